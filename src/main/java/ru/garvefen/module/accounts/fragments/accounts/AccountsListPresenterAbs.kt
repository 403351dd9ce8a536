/*
 * Loads the sorted active accounts through AccountsWebService, keeps the ones the optional money
 * storage entry allows, and passes them to the view along with the selection flag, the entry and
 * the style. onResume and updateAccounts both go through requestAccounts and differ only in the
 * cache expiration time they pass. Subclasses supply the click handling.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.inputs.dto.StorageSelector
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.net.cache.CacheTime
import ru.garvefen.mobilebanksdk.utils.addSubscription
import ru.garvefen.module.accounts.AccountPaymentSourceItem
import ru.garvefen.module.accounts.net.AccountsWebService

abstract class AccountsListPresenterAbs(
    private val view: AccountsListContract.View,
    private val moneyStorageEntry: MoneyStorageEntry? = null,
    private val style: StorageSelector.Style = StorageSelector.Style.NORMAL
) : BaseAccountsListPresenter(), AccountsListContract.Presenter {

    /**
     * Open so a subclass can change it; it is passed to showAccounts with every result.
     */
    open val isForSelect: Boolean = false

    override fun onResume() {
        super.onResume()
        view.showProgress {
            view.close()
        }
        requestAccounts(AccountsResponse.EXPIRE_TIME)
    }

    override fun updateAccounts() {
        requestAccounts(CacheTime.ALWAYS_EXPIRED)
    }

    private fun requestAccounts(cacheExpirationTime: Long) {
        // doOnTerminate hides the progress shown in onResume on success and on error alike.
        val observableRequest = AccountsWebService.getSortedActiveAccountsRequest(cacheExpirationTime)
                .doOnTerminate { view.hideProgress() }
        // On failure the view's error handler gets the error, and showAccounts is still called,
        // with null accounts.
        val subscription = observableRequest.subscribe(
                { response -> onAccountsLoadingCompleted(response.accounts) },
                { e -> view.errorHandler.handle(e); onAccountsLoadingCompleted(null) }
        )
        subscription.addSubscription(this)
    }

    private fun onAccountsLoadingCompleted(accounts: List<Account>?) {
        view.showAccounts(filterByMoneyStorageEntry(accounts), isForSelect, moneyStorageEntry, style)
    }

    // Keeps only the accounts the money storage entry allows as a payment source
    private fun filterByMoneyStorageEntry(accounts: List<Account>?): List<Account>? {
        if (accounts == null) return null
        if (moneyStorageEntry == null) return accounts
        val size = accounts.size
        // The input order is kept: of three accounts where the entry allows only the second and
        // third, those two come back in that order.
        val filteredAccounts = ArrayList<Account>(size)
        for (account in accounts) {
            val paymentSourceItem = AccountPaymentSourceItem(account)
            if (moneyStorageEntry.isAllowed(paymentSourceItem)) {
                filteredAccounts.add(account)
            }
        }
        return filteredAccounts
    }

    public override fun onManualInputClick() {
    }
}
