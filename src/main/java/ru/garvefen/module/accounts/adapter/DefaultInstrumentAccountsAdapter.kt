/*
 * Adds a check mark to the rows of AccountsAdapter to show which account is the default payment
 * source. updateDefaultSource stores the instrument and redraws the list. getView then takes the
 * row that the superclass built and, when the row's item is an Account with an id, shows the arrow
 * image as a checked or unchecked box. Rows without an account id keep whatever the superclass
 * set.
 */
package ru.garvefen.module.accounts.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector
import ru.garvefen.mobilebanksdk.dto.item.Account
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.AccountListActionUser
import ru.garvefen.module.accounts.R

class DefaultInstrumentAccountsAdapter constructor(context: Context,
                                                   accounts: List<Account>?,
                                                   isForSelect: Boolean,
                                                   isTitleEnabled: Boolean,
                                                   accountListActionUsers: List<AccountListActionUser>?,
                                                   moneyStorageEntry: MoneyStorageEntry?,
                                                   style: StorageSelector.Style) :
        AccountsAdapter(context, accounts, isForSelect, isTitleEnabled, accountListActionUsers, moneyStorageEntry, style) {

    /**
     * Null until updateDefaultSource is called, and while it is null every account row shows the
     * unchecked box.
     */
    private var instrument: DefaultPaymentInstrument? = null

    fun updateDefaultSource(instrument: DefaultPaymentInstrument) {
        this.instrument = instrument

        // Makes getView run again for the visible rows, so their check marks follow the new
        // instrument.
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = super.getView(position, convertView, parent)
        val accountId = (getItem(position) as? Account)?.id

        view.findViewById<ImageView>(R.id.arrow)?.apply {
            if (accountId != null) {
                visibility = View.VISIBLE
            } else {
                // Leaves only the apply block, so the row is still returned, with its arrow left
                // as the superclass or a recycled view set it.
                return@apply
            }
            // A row is checked only if both the type and the id match. An instrument of type
            // ACCOUNT whose id equals this row's id is checked, while an instrument of another
            // type with the same id stays unchecked.
            if (instrument != null && instrument!!.type == OperationSourceType.ACCOUNT && instrument!!.id == accountId) {
                setImageResource(R.drawable.ic_checkbox_dark_blue_on)
            } else {
                setImageResource(R.drawable.ic_checkbox_dark_blue_off)
            }
        }
        return view

    }
}
