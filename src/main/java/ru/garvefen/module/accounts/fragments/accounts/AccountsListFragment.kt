/*
 * Shows a list of accounts in a ListView with pull-to-refresh, and a presenter decides what it
 * lists and what a click does. That presenter is built at runtime from a serializable creator kept
 * in the fragment arguments. The companion factories choose the creator and pack it, the
 * include-titles flag and an optional selection listener into a new fragment. onViewCreated binds
 * the views, routes refresh and item clicks to the presenter, then creates the presenter from the
 * arguments. The presenter calls back through the View contract to fill the adapter, show dialogs,
 * stop the spinner or hand back a chosen item.
 */
package ru.garvefen.module.accounts.fragments.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garratro.android.pdk.presenter.helpers.DialogHelper
import com.garratro.android.pdk.presenter.interfaces.PresenterCreator
import com.garratro.inputs.dto.StorageSelector

import java.io.Serializable

import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.AccountDetail
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener
import ru.garvefen.mobilebanksdk.settings.ModuleProperties
import ru.garvefen.mobilebanksdk.utils.put
import ru.garvefen.module.accounts.R
import ru.garvefen.module.accounts.activity.AccountFullDetailActivity
import ru.garvefen.module.accounts.adapter.AccountsAdapter
import ru.garvefen.module.accounts.fragments.AccountActivationFragment

/**
 * Left open so subclasses can override createAdapter.
 */
open class AccountsListFragment : CommonMBFragment(), AccountsListContract.View {

    /**
     * Assigned only in attachPresenter; the refresh and click listeners read it when they fire,
     * not when they are registered.
     */
    protected lateinit var presenter: AccountsListContract.Presenter
    private lateinit var listView: ListView
    private lateinit var emptyView: View
    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Kept only as a field, not in the arguments bundle, so a fragment the system recreates from
     * its arguments has null here and returnResult takes the activity-result path.
     */
    var itemSelectionListener: PaymentSourceItemSelectionListener? = null
    /**
     * Starts true and is overwritten from the arguments in onViewCreated.
     */
    private var includeTitles = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_accounts_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView(view)

        // The spinner started by the pull gesture is cleared in hideProgress.
        refreshLayout.setOnRefreshListener {
            presenter.updateAccounts()
        }

        // The view-type check runs before the item check, so the manual input row is handled
        // whatever object it holds; any other item that is not an Account is ignored.
        listView.setOnItemClickListener { parent, _, position, _ ->
            val value = parent.adapter.getItem(position)

            // view type 6 is the manual input row
            if (parent.adapter.getItemViewType(position) == AccountsAdapter.VIEW_TYPE_ACCOUNT_MANUAL_INPUT) {
                presenter.onManualInputClick()
            } else if (value is Account) {
                presenter.onAccountClick(value)
            }
        }

        // includeTitles is read from the arguments only after this call, so a showAccounts made
        // while the presenter is being created still sees the field's current value, true by
        // default.
        attachPresenter()
        val arguments = getArguments()
        // With no arguments, or no such key, the current value is kept.
        includeTitles = arguments?.getBoolean(EXTRA_KEY_INCLUDE_TITLES, includeTitles) ?: includeTitles
    }

    private fun bindView(view: View) {
        listView = view.findViewById(R.id.list)
        emptyView = view.findViewById(R.id.empty)
        refreshLayout = view.findViewById(R.id.refresh_layout)
    }

    private fun attachPresenter() {
        val arguments = getArguments()
        // Without arguments there is no creator, so the fragment closes and presenter stays
        // unassigned.
        if (arguments == null) {
            close()
            return
        }
        // The key matches the one newInstance writes. Generic types are erased, so the safe cast
        // checks only for PresenterCreator; any other type yields null and also closes the
        // fragment.
        @Suppress("UNCHECKED_CAST")
        val creator = arguments.getSerializable("presenter_creator")
                as? PresenterCreator<AccountsListContract.Presenter, AccountsListContract.View>
        if (creator == null) {
            close()
            return
        }

        // The fragment passes itself as the View the presenter will call back.
        val newPresenter = creator.create(this) as AccountsListContract.Presenter
        presenter = newPresenter
        acceptToLifecycle(presenter)
    }

    override fun showAccounts(accounts: List<Account>?, isForSelect: Boolean,
                              moneyStorageEntry: MoneyStorageEntry?, style: StorageSelector.Style) {
        // A new adapter is built on every call with the presenter's current action list.
        val adapter = createAdapter(
                accounts, isForSelect, includeTitles,
                presenter.getAccountActions(), moneyStorageEntry, style)
        listView.adapter = adapter
        // adapter.count counts every row the adapter produces, not just accounts, so a null or
        // empty list still hides the empty view if the adapter adds other rows.
        emptyView.visibility = if (adapter.count == 0) View.VISIBLE else View.GONE
        // Makes onPrepareOptionsMenu run again against the new row count.
        activity?.invalidateOptionsMenu()
    }

    override fun showFullAccountDetails(accountDetail: AccountDetail?) {
        AccountFullDetailActivity.start(activity, accountDetail)
    }

    /**
     * Hook for subclasses to supply their own adapter; it receives the fragment's includeTitles
     * rather than a presenter value.
     */
    protected open fun createAdapter(accounts: List<Account>?, forSelect: Boolean, includeTitles: Boolean,
                                     accountActions: List<AccountListActionUser>?,
                                     moneyStorageEntry: MoneyStorageEntry?,
                                     style: StorageSelector.Style): AccountsAdapter {
        return AccountsAdapter(activity, accounts, forSelect,
                includeTitles, accountActions, moneyStorageEntry, style)
    }

    override fun showOkDialog(message: Int) {
        DialogHelper.showOkDialog(context, -1, message, null)
    }

    override fun hideProgress() {
        super.hideProgress()
        // Clears the pull-to-refresh spinner as well as the base progress.
        refreshLayout.isRefreshing = false
    }

    override fun setRefreshEnable(isEnable: Boolean) {
        refreshLayout.isEnabled = isEnable
    }

    override fun returnResult(paymentSourceItem: PaymentSourceItem) {
        // A listener given by newViewInstance takes priority, and the hosting activity stays open.
        val listener = itemSelectionListener
        if (listener != null) {
            listener.onSourceItemSelected(paymentSourceItem)
        } else {
            val intent = Intent()
            val bundle = Bundle()
            // The cast throws ClassCastException if the item is not Serializable.
            bundle.put(PaymentSourceItemAbs.EXTRA_KEY, paymentSourceItem as Serializable)
            intent.putExtras(bundle)
            // Result is RESULT_OK with the item under PaymentSourceItemAbs.EXTRA_KEY, then the
            // activity closes.
            setResult(Activity.RESULT_OK, intent)
            closeActivity()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.deposits_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val menuItem = menu.findItem(R.id.change)
        // Shown only when the list has at least one row of any kind and module properties allow
        // attaching accounts.
        menuItem.isVisible = listView.count != 0 && ModuleProperties.isAccountsAttachingEnable()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.change) {
            replace(AccountActivationFragment.newInstance(), true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Shared by newInstance, which writes it, and onViewCreated, which reads it.
         */
        val EXTRA_KEY_INCLUDE_TITLES = "include_titles"

        /**
         * The details and full-details factories pass includeTitles through; every other factory
         * uses newInstance's default of true.
         */
        @JvmStatic
        @JvmOverloads
        fun newDetailsInstance(moneyStorageEntry: MoneyStorageEntry? = null,
                               includeTitles: Boolean = true): AccountsListFragment {
            val creator = DetailsAccountsListPresenter.Creator(moneyStorageEntry)
            return newInstance(creator, includeTitles)
        }

        @JvmStatic
        @JvmOverloads
        fun newFullDetailsInstance(moneyStorageEntry: MoneyStorageEntry? = null,
                                   includeTitles: Boolean = true): AccountsListFragment {
            val creator = FullDetailsAccountsListPresenter.Creator(moneyStorageEntry)
            return newInstance(creator, includeTitles)
        }

        @JvmStatic
        @JvmOverloads
        fun newHistoryInstance(moneyStorageEntry: MoneyStorageEntry? = null) =
                newInstance(HistoryAccountsListPresenter.Creator(moneyStorageEntry))

        /**
         * No listener is set, so a selection is returned as an activity result and closes the
         * activity.
         */
        @JvmStatic
        @JvmOverloads
        fun newSelectInstance(moneyStorageEntry: MoneyStorageEntry? = null,
                              isNotActiveAllowed: Boolean = false,
                              style: StorageSelector.Style = StorageSelector.Style.NORMAL): AccountsListFragment {
            val creator = SelectAccountsListPresenter.Creator(moneyStorageEntry, isNotActiveAllowed, style)
            return newInstance(creator)
        }

        /**
         * Uses the same presenter as newSelectInstance, but with titles on and a listener, so
         * returnResult calls the listener instead of finishing the activity.
         */
        @JvmStatic
        fun newViewInstance(moneyStorageEntry: MoneyStorageEntry?,
                            isNotActiveAllowed: Boolean,
                            selectListener: PaymentSourceItemSelectionListener,
                            style: StorageSelector.Style): AccountsListFragment {
            val creator = SelectAccountsListPresenter.Creator(moneyStorageEntry, isNotActiveAllowed, style)
            return newInstance(creator, true, selectListener)
        }

        /**
         * Falls through the overloads below to the four-argument form, with isNotActiveAllowed
         * false and style NORMAL.
         */
        @JvmStatic
        fun newViewInstance(entry: MoneyStorageEntry?,
                            selectListener: PaymentSourceItemSelectionListener) =
                newViewInstance(entry, false, selectListener)

        @JvmStatic
        fun newViewInstance(entry: MoneyStorageEntry?,
                            isNotActiveAllowed: Boolean,
                            selectListener: PaymentSourceItemSelectionListener) =
                newViewInstance(entry, isNotActiveAllowed, selectListener, StorageSelector.Style.NORMAL)

        @JvmStatic
        fun newViewInstance(selectListener: PaymentSourceItemSelectionListener) =
                newViewInstance(null, isNotActiveAllowed = false, selectListener = selectListener)

        /**
         * The strings are handed to AccountsListByIdPresenter.Creator, which builds the presenter
         * for this list.
         */
        @JvmStatic
        fun newCustomListInstance(accounts: List<String>): AccountsListFragment {
            val creator = AccountsListByIdPresenter.Creator(accounts)
            return newInstance(creator)
        }

        @JvmStatic
        fun newPreDefinedListInstance(preDefinedMoneyStorages: PreDefinedMoneyStorages<Account>,
                                      moneyStorageEntry: MoneyStorageEntry?): AccountsListFragment {
            val creator = PreDefinedAccountsListPresenter.Creator(preDefinedMoneyStorages, moneyStorageEntry)
            return newInstance(creator)
        }

        /**
         * The creator must be Serializable; otherwise the cast throws before the fragment is
         * built.
         */
        private fun newInstance(creator: PresenterCreator<AccountsListContract
        .Presenter, AccountsListContract.View>, includeTitles: Boolean = true,
                                itemSelectionListener: PaymentSourceItemSelectionListener? = null): AccountsListFragment {
            val arguments = Bundle()
            arguments.putSerializable("presenter_creator", creator as Serializable)
            arguments.putBoolean(EXTRA_KEY_INCLUDE_TITLES, includeTitles)
            val accountsListFragment = AccountsListFragment()
            accountsListFragment.arguments = arguments

            accountsListFragment.itemSelectionListener = itemSelectionListener

            return accountsListFragment
        }
    }
}
