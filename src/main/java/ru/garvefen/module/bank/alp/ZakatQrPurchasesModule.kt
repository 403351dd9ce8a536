/*
 * Presents the shared QR purchases module as a zakat purchase entry by overriding its title,
 * sidebar icon, menu visibility key and main menu position.
 */
package ru.garvefen.module.bank.alp

import com.garratro.android.module.purchases.qr.QrPurchasesModule

class ZakatQrPurchasesModule : QrPurchasesModule() {
    override fun getTitle(): Int {
        return R.string.alp_home_purchases_zakat
    }

    override fun getIcon(): Int {
        return R.drawable.ic_sidebar_zakat_qr_purchase
    }

    override fun getMenuVisibilityKey(): String {
        return "module.purchase.qr.zakat.menu"
    }

    override fun getMainMenuPositionOrder(): Int {
        return 601
    }

}
