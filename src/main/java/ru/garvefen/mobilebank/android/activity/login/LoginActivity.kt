/*
 * Login screen with a tab bar: during setup it binds the tab menu from TabMenuFactory to the
 * view_menu layout, and that menu opens the default tab whenever the back stack empties.
 */
package ru.garvefen.mobilebank.android.activity.login

import android.view.View
import android.widget.LinearLayout
import ru.garvefen.mobilebank.android.R
import ru.garvefen.mobilebank.android.di.TabMenuFactory
import ru.garvefen.mobilebank.android.modulity.facilities.tabmenu.TabMenu

open class LoginActivity : BaseLoginActivity() {
    private var viewMenu: LinearLayout? = null
    private val tabMenu: TabMenu = TabMenuFactory.getTabMenu()

    override val layoutId: Int
        get() = R.layout.activity_login

    override fun openDefaultTab() {
        tabMenu.openDefaultTab()
    }

    override fun initAdditionalView() {
        viewMenu = findViewById(R.id.view_menu)
        tabMenu.initTabBar(viewMenu, this)
    }

    protected fun showMenu(isShow: Boolean) {
        // GONE also frees the space the menu takes in the layout.
        viewMenu?.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
