/*
 * Account-selection presenter on top of AccountsListPresenterAbs, always in selection mode. A
 * tapped account is returned to the view only if it is active or inactive accounts are allowed;
 * otherwise a blocked-account dialog is shown. Manual input returns an
 * OtherAccountPaymentSourceItem whose length limit comes from the storage entry.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.StorageSelector

import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.module.accounts.AccountPaymentSourceItem
import ru.garvefen.module.accounts.OtherAccountPaymentSourceItem
import ru.garvefen.module.accounts.R

internal class SelectAccountsListPresenter(
    private val view: AccountsListContract.View,
    private val moneyStorageEntry: MoneyStorageEntry?,
    private val isNotActiveAllowed: Boolean,
    style: StorageSelector.Style,
) : AccountsListPresenterAbs(view, moneyStorageEntry, style) {

    override val isForSelect = true

    override fun onAccountClick(source: Account) {
        // For example, an inactive account with isNotActiveAllowed false shows the error dialog
        // and returns nothing.
        if (source.isStateActive || isNotActiveAllowed) {
            returnResult(source)
        } else {
            view.showOkDialog(R.string.error_account_blocked)
        }
    }

    override fun onManualInputClick() {
        // Without an entry the limit passed is Int.MAX_VALUE.
        view.returnResult(OtherAccountPaymentSourceItem(moneyStorageEntry?.accountNumberMaxLength ?: Int.MAX_VALUE))
    }

    private fun returnResult(source: Account) {
        view.returnResult(AccountPaymentSourceItem(source))
    }

    /**
     * Defaults are no entry and no inactive accounts, so only style must be supplied.
     */
    internal class Creator(
        private val moneyStorageEntry: MoneyStorageEntry? = null,
        private val isNotActiveAllowed: Boolean = false,
        private val style: StorageSelector.Style
    ) : PresenterCreator<AccountsListContract.Presenter, AccountsListContract.View> {

        override fun create(view: AccountsListContract.View): AccountsListContract.Presenter {
            return SelectAccountsListPresenter(view, moneyStorageEntry, isNotActiveAllowed, style)
        }
    }
}
