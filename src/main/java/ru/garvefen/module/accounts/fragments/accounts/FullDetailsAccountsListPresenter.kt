/*
 * Presenter for an account list whose click fetches the account by id from WebService and shows
 * its full details in the view instead of opening a screen. The progress is shown before the
 * request and hidden on every outcome. Account actions come from all AccountListActionUser
 * modules, and Creator builds the presenter for a view.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser
import ru.garvefen.mobilebanksdk.net.WebService

class FullDetailsAccountsListPresenter(
    private val view: AccountsListContract.View,
    moneyStorageEntry: MoneyStorageEntry?
) : AccountsListPresenterAbs(view, moneyStorageEntry) {

    override fun onAccountClick(source: Account) {
        // Null here, so unlike onResume no callback is given with this progress.
        view.showProgress(null)
        val request = WebService.getAccountRequest(source.id)
        addSubscription(
            request.subscribe(
                { response ->
                    view.hideProgress()
                    // A response that arrives unsuccessful goes to the error handler as a
                    // response; a thrown error goes to it as an exception.
                    if (response.isSuccess) {
                        val account = response.account
                        view.showFullAccountDetails(account)
                    } else view.errorHandler.handle(response)
                },
                { e ->
                    view.hideProgress()
                    view.errorHandler.handle(e)
                }
            )
        )
    }

    override fun getAccountActions(): List<AccountListActionUser> {
        return ModulesManager.getModules(AccountListActionUser::class.java)
    }

    class Creator(
        private val moneyStorageEntry: MoneyStorageEntry? = null
    ) : PresenterCreator<AccountsListContract.Presenter, AccountsListContract.View> {
        override fun create(view: AccountsListContract.View): AccountsListContract.Presenter {
            return FullDetailsAccountsListPresenter(view, moneyStorageEntry)
        }
    }
}
