/*
 * Supplies the pages for choosing a default payment source, where each page fragment comes from
 * its StorageSelectorUser and is wired to the shared selection listener. Live fragments are
 * tracked by position between instantiateItem and destroyItem. The last chosen instrument is kept
 * so that both existing pages and pages created later show it.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.defaultpayment

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.garratro.inputs.dto.StorageSelector

import java.util.HashMap

import ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector.SourceSelectorPagerAdapter
import ru.garvefen.mobilebanksdk.dto.item.DefaultPaymentInstrument
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser
import ru.garvefen.mobilebanksdk.ui.views.defaultpayment.DefaultSourceListView

class DefaultSourceListPagerAdapter(fm: FragmentManager, storageSelectorUsers: List<StorageSelectorUser>?,
                                    moneyStorageEntry: MoneyStorageEntry?, isNotActiveAllowed: Boolean,
                                    style: StorageSelector.Style?, private val selectListener: PaymentSourceItemSelectionListener): SourceSelectorPagerAdapter(fm, storageSelectorUsers, moneyStorageEntry, isNotActiveAllowed, style) {

    /**
     * Null until updateSelectedDefaultPayment is first called, so pages created before then get no
     * update here.
     */
    private var instrument: DefaultPaymentInstrument? = null
    private val fragments = HashMap<Int, Fragment>()

    override fun getSelectionListFragment(user: StorageSelectorUser, moneyStorageEntry: MoneyStorageEntry, isNotActiveAllowed: Boolean, style: StorageSelector.Style?): Fragment {
        return user.getDefaultPaymentListFragment(moneyStorageEntry, isNotActiveAllowed, style, selectListener)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        // Pages whose fragment is not a DefaultSourceListView stay in the map but are never
        // updated.
        if (instrument != null && fragment is DefaultSourceListView) {
            fragment.updateDefaultSource(instrument as DefaultPaymentInstrument)
        }
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removed before the superclass destroys the page, so later updates skip it.
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun updateSelectedDefaultPayment(instrument: DefaultPaymentInstrument) {
        this.instrument = instrument
        // Only pages currently in the map get the new instrument; pages created later pick it up
        // in instantiateItem.
        for ((_, value) in fragments) {
            val defaultSourceListView = value as? DefaultSourceListView
            defaultSourceListView?.updateDefaultSource(instrument)
        }
    }
}
