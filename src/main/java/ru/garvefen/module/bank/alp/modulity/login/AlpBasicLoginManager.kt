/*
 * Login manager built by injection with the web service that provides the Alp enter-login fragment
 * for completing a login. All other login behaviour comes from BasicLoginManager.
 */
package ru.garvefen.module.bank.alp.modulity.login

import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.BasicLoginManager
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.module.bank.alp.fragment.AlpEnterLoginFragment

class AlpBasicLoginManager @Inject constructor(service: WebService) : BasicLoginManager(service) {
    override fun getFragmentForCompleteLogin(): Fragment {
        // The as cast throws ClassCastException at runtime if the returned instance is not a
        // Fragment.
        return AlpEnterLoginFragment.getInstanceForCompleteLogin() as Fragment
    }
}
