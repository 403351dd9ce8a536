/*
 * Presenter that loads a fixed list of accounts by id and gives them to the list view. On each
 * resume it shows progress and then requests the accounts, while updateAccounts requests them
 * again without showing progress. Each request gathers one response per id into a single list,
 * hides the progress and passes the list to showAccounts, or null if loading failed. Creator lets
 * the presenter framework build the presenter with the id list.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.net.WebService
import ru.garvefen.mobilebanksdk.utils.addSubscription
import ru.garvefen.module.accounts.activity.AccountDetailActivity
import rx.Observable

class AccountsListByIdPresenter(private val view: AccountsListContract.View,
                                private val accountsId: List<String>) : BaseAccountsListPresenter(), AccountsListContract.Presenter {

    override fun onResume() {
        super.onResume()

        view.showProgress { view.close() }

        requestAccounts()
    }

    override fun updateAccounts() {
        requestAccounts()
    }

    override fun onManualInputClick() {
    }

    override fun onAccountClick(source: Account) {
        val bundle = AccountDetailActivity.createBundleForStart(source, false)
        view.startActivity(AccountDetailActivity::class.java, bundle)
    }

    // Requests every account separately and collects the responses into one list
    private fun requestAccounts() {
        // merge emits the responses in the order they arrive, not in accountsId order, and toList
        // waits for all of them. An empty id list completes at once and shows an empty list.
        Observable.merge(accountsId.map { WebService.getAccountRequest(it) })
                .toList()
                .doOnTerminate {
                    // doOnTerminate runs on both completion and error, so the progress is hidden
                    // in either case.
                    view.hideProgress()
                }
                .subscribe({
                               onAccountsLoadingCompleted(it!!.map { response -> response.account })
                           }, {
                               // A single failed request fails the whole merge, so no partial list
                               // is shown.
                               view.errorHandler.handle(it)
                               onAccountsLoadingCompleted(null)
                           })
                .addSubscription(this)
    }

    private fun onAccountsLoadingCompleted(accounts: List<Account>?) {
        // Passes true for isForSelect and no entry, so style falls back to NORMAL.
        view.showAccounts(accounts, true, null)
    }

    class Creator(private val accounts: List<String>) : PresenterCreator<AccountsListContract.Presenter, AccountsListContract.View> {

        override fun create(view: AccountsListContract.View): AccountsListContract.Presenter {
            return AccountsListByIdPresenter(view, accounts)
        }
    }
}
