package ru.garvefen.module.bank.alp

import ru.garvefen.mobilebanksdk.BankFlavor
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule

/**
 * The alp bank's own module entry in ModulesManagerImpl. Its features are the other alp classes
 * registered beside it (AlpLoginEnterModule, AlpMainMenuUser, AlpMessagesModule, AlpCardlessModule,
 * AlpBankPointTypeList, ZakatQrPurchasesModule, AlpFlowUser); it is active in the alp flavor only.
 */
class AlpModule : CommonModule {

    override fun isEnabled(): Boolean = BankFlavor.current() == BankFlavor.ALP
}
