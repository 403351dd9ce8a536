/*
 * Activity target with optional extras and flags, each left off the Intent when null; every apply
 * sets one field and returns this.
 */
package com.garratro.android.pdk.flow.navagator

import android.os.Bundle

class ActivityNavigatorIntent(
    var clazz: Class<*>,
    var bundle: Bundle? = null,
    var flags: Int? = null
) {
    fun apply(flags: Int): ActivityNavigatorIntent {
        this.flags = flags
        return this
    }

    fun apply(bundle: Bundle): ActivityNavigatorIntent {
        this.bundle = bundle
        return this
    }
}
