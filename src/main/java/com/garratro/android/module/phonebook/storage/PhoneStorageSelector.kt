package com.garratro.android.module.phonebook.storage

import androidx.fragment.app.Fragment
import com.garratro.android.module.phonebook.R
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.dto.StorageSelectorTypes
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser
import rx.Observable

/**
 * Serves the PHONE storage: transfers to a phone number (MoneyStorageEntry.isByPhoneNumberAllowed).
 */
class PhoneStorageSelector : StorageSelectorUser {

    override fun getFragmentTitleResID(): Int = R.string.phone_number

    override fun getTypes(): List<StorageSelectorTypes> = listOf(StorageSelectorTypes.PHONE)

    override fun getDefaultPaymentListFragment(moneyStorageEntry: MoneyStorageEntry, preselected: Boolean, style: StorageSelector.Style, itemSelectorFragmentListener: PaymentSourceItemSelectionListener): Fragment? {
        // A phone number is never a default payment instrument, and that setting asks no PHONE page.
        return null
    }

    override fun getSelectionListFragment(moneyStorageEntry: MoneyStorageEntry, preselected: Boolean, style: StorageSelector.Style): Fragment =
        PhoneNumberSelectFragment()

    override fun getSelectionListFragment(storages: PreDefinedMoneyStorages<*>, moneyStorageEntry: MoneyStorageEntry): Fragment? {
        if (!getTypes().contains(storages.type)) {
            return null
        }
        return PhoneNumberSelectFragment()
    }

    /**
     * Where a phone number is allowed, an empty number field is preset.
     */
    override fun getPresetPaymentSourceItem(moneyStorageEntry: MoneyStorageEntry): Observable<PaymentSourceItem> =
        Observable.just(if (moneyStorageEntry.isByPhoneNumberAllowed) PhonePaymentSourceItem() else null)

    override fun getPaymentSourceItem(moneyStorage: MoneyStorage): Observable<PaymentSourceItem>? {
        if (!getTypes().contains(moneyStorage.type)) {
            return null
        }
        return Observable.just(PhonePaymentSourceItem(moneyStorage.id))
    }
}
