/*
 * Property delegate that reads a raw resource as UTF-8 text through the application context on the
 * first read, then caches it. The read time is logged through TimingLogger, and setValue replaces
 * the cached text, so later reads skip the resource entirely.
 */
package ru.garvefen.mobilebanksdk.utils

import android.util.TimingLogger
import androidx.annotation.RawRes
import kotlin.reflect.KProperty
import ru.garvefen.mobilebanksdk.BaseBankApplication

class Raw(@RawRes val rawRes: Int) {

    private var value: String? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {

        if (value == null) {
            val timingLogger = TimingLogger("Raw", "readRaw")
            value = readRaw()
            timingLogger.dumpToLog()
        }

        return value!!
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        this.value = value
    }

    private fun readRaw(): String {
        return BaseBankApplication.getContext().resources.openRawResource(rawRes).bufferedReader(Charsets.UTF_8).use{ it.readText() }
    }
}
