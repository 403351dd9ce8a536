/*
 * Money storage selection for payment sources: a title resource, list fragments built from a
 * storage entry or from predefined storages, Observables resolving a preset or a given storage's
 * payment source item, and the selector types it serves.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

import com.garratro.inputs.dto.StorageSelector;
import com.garratro.inputs.dto.StorageSelectorTypes;

import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages;

import rx.Observable;

public interface StorageSelectorUser {
    int getFragmentTitleResID();
    /**
     * Only this factory also receives a PaymentSourceItemSelectionListener.
     */
    Fragment getDefaultPaymentListFragment(MoneyStorageEntry moneyStorageEntry, boolean preselected, StorageSelector.Style style, PaymentSourceItemSelectionListener itemSelectorFragmentListener);
    Fragment getSelectionListFragment(MoneyStorageEntry moneyStorageEntry, boolean preselected, StorageSelector.Style style);
    Fragment getSelectionListFragment(PreDefinedMoneyStorages storages, MoneyStorageEntry moneyStorageEntry);
    /**
     * Both lookups return RxJava 1 Observables, from the rx package, rather than plain values.
     */
    Observable<PaymentSourceItem> getPresetPaymentSourceItem(MoneyStorageEntry moneyStorageEntry);
    Observable<PaymentSourceItem> getPaymentSourceItem(MoneyStorage moneyStorage);
    List<StorageSelectorTypes> getTypes();
}
