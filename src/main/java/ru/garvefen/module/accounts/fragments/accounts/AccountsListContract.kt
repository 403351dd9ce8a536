/*
 * Contract between an accounts list screen and its presenter. The View receives accounts, the
 * refresh switch, a selected payment source, account details and message dialogs. The Presenter
 * handles refresh, account clicks and manual input, and it also supplies the default instrument
 * and an optional list of extra actions.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.android.pdk.presenter.interfaces.CommonPresenter
import com.garratro.android.pdk.presenter.interfaces.FragmentCommonView
import com.garratro.inputs.dto.StorageSelector
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser

interface AccountsListContract {

    interface View : FragmentCommonView {

        /**
         * Null accounts means loading failed, as AccountsListByIdPresenter sends on error. The
         * default style is NORMAL.
         */
        fun showAccounts(accounts: List<Account>?,
                         isForSelect: Boolean = false,
                         entry: MoneyStorageEntry?,
                         style: StorageSelector.Style = StorageSelector.Style.NORMAL)

        fun setRefreshEnable(isEnable: Boolean)

        fun returnResult(paymentSourceItem: PaymentSourceItem)

        fun showFullAccountDetails(accountDetail: AccountDetail?)

        fun showOkDialog(message: Int)
    }

    interface Presenter : CommonPresenter {

        fun updateAccounts()

        fun onAccountClick(source: Account)

        fun onManualInputClick()

        fun getDefaultPaymentInstrument(): DefaultPaymentInstrument?

        fun getAccountActions(): List<AccountListActionUser>? {
            // Default for presenters that offer no extra account actions.
            return null
        }
    }
}
