/*
 * Shows a fixed list of accounts passed in at construction and returns the tapped one to the
 * calling activity. If a storage entry is given, AccountStorageValidator first narrows the list to
 * the accounts allowed for it. On view creation the presenter turns refresh off and shows the list
 * in selection mode. A click wraps the account in AccountPaymentSourceItem, puts it in a result
 * Intent, sets RESULT_OK and closes the activity. Manual input and refresh requests are ignored.
 */
package ru.garvefen.module.accounts.fragments.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator

import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.helpers.AccountStorageValidator
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.utils.put
import ru.garvefen.module.accounts.AccountPaymentSourceItem

/**
 * Презентер списка заранее заданных аккаунтов, из которого выбирается аккаунт
 */
internal class PreDefinedAccountsListPresenter(
    private val view: AccountsListContract.View,
    private val preDefinedMoneyStorages: PreDefinedMoneyStorages<Account>,
    private val moneyStorageEntry: MoneyStorageEntry?
) : BaseAccountsListPresenter(), AccountsListContract.Presenter {

    override fun onViewCreated() {
        super.onViewCreated()

        view.run {
            // Refresh is turned off because the list comes only from the constructor and
            // updateAccounts does nothing.
            setRefreshEnable(false)
            val accounts = preDefinedMoneyStorages.storages
            val validator = AccountStorageValidator()
            // With no entry the full list is shown. With an entry, only the accounts the validator
            // allows are kept, in their original order. For example, three accounts with one
            // rejected show two, and the list can end up empty.
            val filteredAccounts = moneyStorageEntry?.let { entry ->
                val tempList = mutableListOf<Account>()
                accounts.forEach { account ->
                    if (validator.isAllowed(entry, account)) tempList.add(account)
                }
                tempList
            } ?: accounts

            // The predefined accounts are shown for selection.
            showAccounts(accounts = filteredAccounts, isForSelect = true, null)
        }
    }

    override fun onAccountClick(source: Account) {
        returnResult(source)
    }

    private fun returnResult(source: Account) {
        val intent = Intent()
        // The item is put into a Bundle through the put helper, and that bundle becomes the intent
        // extras, so the caller reads it under PaymentSourceItemAbs.EXTRA_KEY.
        intent.putExtras(Bundle().also {
            it.put(PaymentSourceItemAbs.EXTRA_KEY, AccountPaymentSourceItem(source))
        })
        // The result is set before closeActivity so it is already in place when the screen closes.
        view.setResult(Activity.RESULT_OK, intent)
        view.closeActivity()
    }

    override fun onManualInputClick() {
        // do nothing
    }

    override fun updateAccounts() {} // do nothing

    /**
     * Keeps the storages and the entry so a presenter can be built once its view exists.
     */
    internal class Creator(
        private val preDefinedMoneyStorages: PreDefinedMoneyStorages<Account>,
        private val moneyStorageEntry: MoneyStorageEntry?
    ) : PresenterCreator<AccountsListContract.Presenter, AccountsListContract.View> {

        override fun create(view: AccountsListContract.View): AccountsListContract.Presenter {
            return PreDefinedAccountsListPresenter(
                view = view,
                preDefinedMoneyStorages = preDefinedMoneyStorages,
                moneyStorageEntry = moneyStorageEntry
            )
        }
    }
}
