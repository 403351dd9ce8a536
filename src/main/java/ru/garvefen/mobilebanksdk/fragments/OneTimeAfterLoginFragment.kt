/*
 * Base for an enter screen shown once per user after login. Finishing login first records the
 * stored login as shown under preferencesKey. It then either starts the next after-login step
 * through the flow factory or falls back to the parent's completion.
 */
package ru.garvefen.mobilebanksdk.fragments

import com.garratro.android.pdk.presenter.interfaces.Callback

import ru.garvefen.mobilebanksdk.BaseBankApplication
import ru.garvefen.mobilebanksdk.helpers.AfterLoginPreferencesHelper
import ru.garvefen.mobilebanksdk.helpers.ModulesManagerHelper
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper

abstract class OneTimeAfterLoginFragment : EnterFragment() {

    abstract var preferencesKey: String

    override fun completeLogin(onCancel: Callback) {
        markShownToUser()
        if (!navigateNext()) {
            super.completeLogin(onCancel)
        }
    }

    /**
     * Returns true only when another after-login fragment exists and navigation to the after-login
     * step has begun, so the caller skips its own completion.
     */
    fun navigateNext(): Boolean {
        //получаем первый фрагмент
        return if (ModulesManagerHelper.getNextAfterLoginOptionFragment(false) != null) {
            val key = "after.login.step"
            BaseBankApplication.getApp().flowFactory.execute(this, "module.main", key)
            true
        } else {
            false
        }
    }

    fun markShownToUser() {
        val login = SharedPreferencesHelper.getLogin()!!
        AfterLoginPreferencesHelper.addUserToShownAfterLoginList(preferencesKey, login)
    }

    companion object {
        const val EXTRA_PREF_KEY = "extra_pref_key"
        const val EXTRA_KEY_PASSWORD = "password"
    }
}
