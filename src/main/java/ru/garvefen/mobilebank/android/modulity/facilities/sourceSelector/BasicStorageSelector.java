/*
 * Hands money-storage selection to StorageSelectorActivity and resolves payment source items by
 * asking every module registered as StorageSelectorUser. The screen work is done by the activity's
 * static factories, and this class only forwards its arguments to them. For lookups, the modules'
 * observables are merged, null items are dropped and the first remaining item wins, so whichever
 * module emits first decides the result. When no module emits, getPaymentSourceItem falls back to
 * an item built by hand from the storage's type and id, while getPresetPaymentSourceItem yields
 * null.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.garratro.inputs.dto.StorageSelector;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.HistoryStorageSelector;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages;
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser;
import ru.garvefen.module.accounts.OtherAccountPaymentSourceItem;
import ru.garvefen.module.cards.OtherCardPaymentSourceItem;

import rx.Observable;
import rx.Single;

public class BasicStorageSelector implements StorageSelector, HistoryStorageSelector {
    /**
     * Opens the history variant of the selector directly; the title resource is turned into a
     * string inside the activity's start helper.
     */
    @Override
    public void startForHistory(Context context, MoneyStorageEntry moneyStorageEntry, @StringRes int titleRes) {
        StorageSelectorActivity.startForHistory(context, moneyStorageEntry, titleRes);
    }

    @Override
    public Intent createIntentForSelect(Context context, MoneyStorageEntry moneyStorageEntry, String title,
                                        boolean isNotActiveAllowed, Style style) {
        return StorageSelectorActivity.createIntentForSelect(context, moneyStorageEntry, title, isNotActiveAllowed, style);
    }

    @Override
    public Intent createIntentForSelect(Context context, List<PreDefinedMoneyStorages<?>> preDefinedMoneyStorages, MoneyStorageEntry moneyStorageEntry, String title) {
        return StorageSelectorActivity.createIntentForSelect(context, preDefinedMoneyStorages, moneyStorageEntry, title);
    }

    @Override
    public Observable<PaymentSourceItem> getPaymentSourceItem(MoneyStorage moneyStorage) {
        final List<StorageSelectorUser> toSource = ModulesManager.getModules(StorageSelectorUser.class);
        final List<Observable<PaymentSourceItem>> sources = new ArrayList<>(toSource.size());
        for (StorageSelectorUser selectorUser : toSource) {
            final Observable<PaymentSourceItem> paymentSourceItem = selectorUser.getPaymentSourceItem(moneyStorage);
            // A module that does not handle this storage may return null instead of an observable,
            // and such modules are left out of the merge.
            if (paymentSourceItem != null) {
                sources.add(paymentSourceItem);
            }
        }
        // take(1) ends the merged stream at the first non-null item, so later module results are
        // ignored; if the stream completes empty, the default is emitted instead. The default is
        // built here, when the chain is assembled, so createManualSourceItem runs even when a
        // module answers.
        return Observable.merge(sources)
                .filter((s)->s!=null)
                .take(1)
                .defaultIfEmpty(createManualSourceItem(moneyStorage));
    }

    /**
     * Builds a fallback item keyed only by the storage id. For example, for a CARD storage with id
     * "X" and no module result, the caller gets an OtherCardPaymentSourceItem whose values map
     * holds cardNumber = "X". A null storage, a null type or any type other than the four listed
     * gives null.
     */
    private PaymentSourceItem createManualSourceItem(MoneyStorage moneyStorage) {
        if (moneyStorage != null && moneyStorage.getType() != null) {
            switch (moneyStorage.getType()) {
                case ACCOUNT:
                case LINKED_ACCOUNT: {
                    final OtherAccountPaymentSourceItem paymentSourceItem = new OtherAccountPaymentSourceItem();
                    paymentSourceItem.getValues().put("accountNumber", moneyStorage.getId());
                    return paymentSourceItem;
                }
                case CARD:
                case LINKED_EXTERNAL_CARD: {
                    final OtherCardPaymentSourceItem paymentSourceItem = new OtherCardPaymentSourceItem();
                    paymentSourceItem.getValues().put("cardNumber", moneyStorage.getId());
                    return paymentSourceItem;
                }
            }
        }
        return null;
    }

    @Override
    public Single<PaymentSourceItem> getPresetPaymentSourceItem(MoneyStorageEntry moneyStorageEntry) {
        // A null entry is replaced by a builder-default entry, so every module gets a non-null
        // argument.
        if (moneyStorageEntry == null) {
            moneyStorageEntry = new MoneyStorageEntry.Builder().create();
        }
        final List<StorageSelectorUser> toSource = ModulesManager.getModules(StorageSelectorUser.class);
        final List<Observable<PaymentSourceItem>> sources = new ArrayList<>(toSource.size());
        for (StorageSelectorUser selectorUser : toSource) {
            sources.add(selectorUser.getPresetPaymentSourceItem(moneyStorageEntry));
        }
        // Unlike getPaymentSourceItem there is no manual fallback: when no module yields a
        // non-null item, the Single carries null.
        return Observable.merge(sources)
                .filter((s)->s!=null)
                .take(1)
                .defaultIfEmpty(null)
                .toSingle();
    }
}
