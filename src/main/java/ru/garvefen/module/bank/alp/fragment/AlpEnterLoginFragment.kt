/*
 * Login-entry screen that, once its view exists, fills the saved_login EditText with the login
 * stored by SharedPreferencesHelper. A factory builds an instance whose arguments set the
 * is_complete_login flag to true.
 */
package ru.garvefen.module.bank.alp.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.fragment.EnterLoginFragment
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper
import ru.garvefen.module.bank.alp.R

class AlpEnterLoginFragment : EnterLoginFragment() {

    companion object {
        private const val EXTRA_KEY_IS_COMPLETE_LOGIN = "is_complete_login"

        fun getInstanceForCompleteLogin(): AlpEnterLoginFragment {
            val fragment = AlpEnterLoginFragment()
            val arguments = Bundle()
            arguments.putBoolean(EXTRA_KEY_IS_COMPLETE_LOGIN, true)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the safe cast, the field stays untouched when the layout has no such id or the view
        // there is not an EditText.
        val savedLogin = view.findViewById<View>(R.id.saved_login) as? EditText
        val login = SharedPreferencesHelper.getLogin()
        savedLogin?.setText(login)
    }
}
