/*
 * Presenter for an account list whose click opens AccountDetailActivity for the tapped account
 * with the flag false. Its actions are every AccountListActionUser module from ModulesManager
 * rather than the contract default. Creator keeps the optional entry and builds the presenter for
 * a given view.
 */
package ru.garvefen.module.accounts.fragments.accounts

import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser
import ru.garvefen.module.accounts.activity.AccountDetailActivity

class DetailsAccountsListPresenter(
    private val view: AccountsListContract.View,
    moneyStorageEntry: MoneyStorageEntry?
) : AccountsListPresenterAbs(view, moneyStorageEntry) {

    override fun onAccountClick(source: Account) {
        // The false flag is the one difference from the history presenter's click.
        val bundle = AccountDetailActivity.createBundleForStart(source, false)
        view.startActivity(AccountDetailActivity::class.java, bundle)
    }

    override fun getAccountActions(): List<AccountListActionUser> {
        // Returns a non-null list, narrowing the nullable base type.
        return ModulesManager.getModules(AccountListActionUser::class.java)
    }

    class Creator(
        private val moneyStorageEntry: MoneyStorageEntry? = null
    ) : PresenterCreator<AccountsListContract.Presenter, AccountsListContract.View> {
        override fun create(view: AccountsListContract.View): AccountsListContract.Presenter {
            return DetailsAccountsListPresenter(view, moneyStorageEntry)
        }
    }
}
