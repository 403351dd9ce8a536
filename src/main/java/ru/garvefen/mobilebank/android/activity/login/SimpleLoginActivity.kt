/*
 * Login screen without a tab bar whose default content is EnterRoutingFragment, opened during
 * setup and again whenever the back stack empties.
 */
package ru.garvefen.mobilebank.android.activity.login

import androidx.fragment.app.Fragment
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.fragment.EnterRoutingFragment

class SimpleLoginActivity : BaseLoginActivity() {
    override val layoutId: Int
        get() = R.layout.activity_simple_login

    override fun initAdditionalView() {
        openDefaultTab()
    }

    override fun openDefaultTab() {
        val fragment = Fragment.instantiate(this, EnterRoutingFragment::class.java.name)
        openFragment(fragment)
    }
}
