/*
 * Makes the login entry module open with the Alp login fragment, returning its class so the caller
 * creates the instance.
 */
package ru.garvefen.module.bank.alp.modulity.login

import androidx.fragment.app.Fragment
import ru.garvefen.mobilebank.android.modulity.module.LoginEnterModule
import ru.garvefen.module.bank.alp.fragment.AlpLoginFragment

class AlpLoginEnterModule : LoginEnterModule() {
    override fun getFirstFragment(): Class<out Fragment> = AlpLoginFragment::class.java
}
