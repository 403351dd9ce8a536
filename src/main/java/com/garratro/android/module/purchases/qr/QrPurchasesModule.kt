/*
 * Registers QR purchases both as a payment scenario and as a main menu entry, and both lead to
 * QrPurchaseActivity. The menu item is built from getTitle and getIcon each time it is requested,
 * so a subclass that overrides either one changes the entry without touching getMainMenuItem.
 */
package com.garratro.android.module.purchases.qr

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garratro.android.module.purchases.qr.activity.QrPurchaseActivity
import com.garratro.android.purchases.qr.R
import ru.garvefen.mobilebanksdk.modulity.facilities.MainMenuItem
import ru.garvefen.mobilebanksdk.modulity.module.MainMenuItemUser
import ru.garvefen.mobilebanksdk.modulity.module.PaymentScenarioUser

open class QrPurchasesModule : PaymentScenarioUser, MainMenuItemUser {

    override fun getActivityClass(): Class<QrPurchaseActivity> {
        return QrPurchaseActivity::class.java
    }

    override fun getMainMenuItem(): MainMenuItem<QrPurchaseActivity> =
        MainMenuItem( getTitle(), getIcon(), QrPurchaseActivity::class.java )

    @StringRes
    open fun getTitle(): Int {
        return R.string.purchases
    }

    @DrawableRes
    open fun getIcon(): Int {
        return R.drawable.ic_sidebar_purchase
    }

    companion object {
        private const val SCENARIO_TYPE = "PurchaseByQR"
        /**
         * Public because QrPurchaseActivity passes it to the provider lookup; SCENARIO_TYPE stays
         * private and reaches callers only through getScenarioType.
         */
        const val MAPPED_ID = "purchaseByQR"
    }

    override fun getScenarioType(): String =
        SCENARIO_TYPE

    override fun getMenuVisibilityKey(): String =
        "module.purchase.qr.menu"

    override fun getMainMenuPositionOrder(): Int =
        600
}
