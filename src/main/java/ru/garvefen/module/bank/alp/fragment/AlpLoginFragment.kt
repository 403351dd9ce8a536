package ru.garvefen.module.bank.alp.fragment

import ru.garvefen.mobilebank.android.fragment.login.LoginFragment

/**
 * First login screen of the alp build (AlpLoginEnterModule): the app's login screen and its
 * LoginPresenter, as LoginEnterModule opens them in the other builds.
 */
class AlpLoginFragment : LoginFragment()
