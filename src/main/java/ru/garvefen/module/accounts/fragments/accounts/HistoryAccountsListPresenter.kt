/*
 * Presenter for an account list whose click opens AccountDetailActivity with the flag true. It
 * keeps the base account actions from the contract default, and Creator builds it for a view with
 * the optional entry.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.module.accounts.activity.AccountDetailActivity

class HistoryAccountsListPresenter(
    private val view: AccountsListContract.View,
    moneyStorageEntry: MoneyStorageEntry?
) : AccountsListPresenterAbs(view, moneyStorageEntry) {

    override fun onAccountClick(source: Account) {
        // The inherited onResume still loads and filters the list before any click.
        val bundle = AccountDetailActivity.createBundleForStart(source, true)
        view.startActivity(AccountDetailActivity::class.java, bundle)
    }

    class Creator(
        private val moneyStorageEntry: MoneyStorageEntry? = null
    ) : PresenterCreator<AccountsListContract.Presenter, AccountsListContract.View> {
        override fun create(view: AccountsListContract.View): AccountsListContract.Presenter {
            return HistoryAccountsListPresenter(view, moneyStorageEntry)
        }
    }
}
