/*
 * Treats the login-by-pass enter method as active whenever SharedPreferencesHelper reports it
 * enabled, and reads the flag on every call.
 */
package ru.garvefen.mobilebank.android.modulity.module

import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper
import ru.garvefen.mobilebanksdk.modulity.module.EnterMethodActivationChecker

class LoginByPassEnterMethodActivationChecker : EnterMethodActivationChecker{
    override fun isActive(): Boolean =
        SharedPreferencesHelper.isLoginByPassEnabled()
}
