/*
 * Reports fingerprint sign-in as active only on API level M or later, and only when ModulesManager
 * returns a FingerprintModule whose isActivated is true; a missing module gives false.
 */
package ru.garvefen.module.fingerprint

import android.os.Build

import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.EnterMethodActivationChecker

class FingerprintEnterMethodActivationChecker : EnterMethodActivationChecker {
    override fun isActive(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false

        val fingerprintModule: FingerprintModule? = ModulesManager.getModule(FingerprintModule::class.java)

        return fingerprintModule?.isActivated ?: false
    }

}
