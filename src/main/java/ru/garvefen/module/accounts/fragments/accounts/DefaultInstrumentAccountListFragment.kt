/*
 * Account list fragment whose adapter marks the default payment instrument. createAdapter builds
 * the adapter, keeps it in a field and seeds it with the presenter's default instrument.
 * updateDefaultSource forwards later changes to that stored adapter and does nothing before one
 * exists. newInstance packs a presenter creator and the include-titles flag into the fragment
 * arguments.
 */
package ru.garvefen.module.accounts.fragments.accounts

import android.content.Context
import android.os.Bundle
import com.garratro.inputs.dto.StorageSelector
import java.io.Serializable
import kotlin.jvm.JvmStatic
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener
import ru.garvefen.mobilebanksdk.ui.views.defaultpayment.DefaultSourceListView
import ru.garvefen.module.accounts.adapter.AccountsAdapter
import ru.garvefen.module.accounts.adapter.DefaultInstrumentAccountsAdapter

class DefaultInstrumentAccountListFragment : AccountsListFragment(), DefaultSourceListView {
    private var adapter: DefaultInstrumentAccountsAdapter? = null


    override fun updateDefaultSource(instrument: DefaultPaymentInstrument) {
        this.adapter?.updateDefaultSource(instrument)
    }

    override fun createAdapter(
        accounts: List<Account>?,
        forSelect: Boolean,
        includeTitles: Boolean,
        accountActions: List<AccountListActionUser>?,
        moneyStorageEntry: MoneyStorageEntry?,
        style: StorageSelector.Style
    ): AccountsAdapter {

        // Requires the fragment to be attached to an activity; otherwise this throws.
        val context: Context = activity!!
        this.adapter = DefaultInstrumentAccountsAdapter(context, accounts, forSelect, includeTitles, accountActions, moneyStorageEntry, style
        )
        // Null when the session default is missing or is not an account, and then nothing is
        // marked.
        val item: DefaultPaymentInstrument? = presenter.getDefaultPaymentInstrument()
        if (item != null) {
            this.adapter?.updateDefaultSource(item)
        }
        // Not null here, since it was assigned just above.
        return this.adapter!!
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            moneyStorageEntry: MoneyStorageEntry? = null,
            isNotActiveAllowed: Boolean = false,
            itemSelectionListener: PaymentSourceItemSelectionListener,
            style: StorageSelector.Style = StorageSelector.Style.NORMAL
        ): AccountsListFragment {
            val creator =
                SelectAccountsListPresenter.Creator(moneyStorageEntry, isNotActiveAllowed, style
                )
            val arguments = Bundle()
            // The creator is stored under the presenter_creator key, and the cast throws if it is
            // not Serializable.
            arguments.putSerializable("presenter_creator", creator as Serializable)
            // Titles are always included for this list.
            arguments.putBoolean(AccountsListFragment.Companion.EXTRA_KEY_INCLUDE_TITLES, true)
            val fragment = DefaultInstrumentAccountListFragment()
            fragment.arguments = arguments
            // The listener is set on the instance, not in the arguments.
            fragment.itemSelectionListener = itemSelectionListener
            return fragment
        }
    }
}
