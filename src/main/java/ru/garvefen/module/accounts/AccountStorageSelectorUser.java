/*
 * Offers accounts as payment sources for money-storage selectors, and handles only the ACCOUNT
 * type. Lookups ask AccountsWebService for the sorted active accounts and wrap matches in
 * AccountPaymentSourceItem, while selection screens come from the accounts list fragments. The
 * preset path chains two mapping functions. The first picks the first account allowed for the
 * entry. The second falls back to OtherAccountPaymentSourceItem when manual input is allowed for a
 * target entry.
 */
package ru.garvefen.module.accounts;

import androidx.fragment.app.Fragment;

import com.garratro.inputs.dto.StorageSelector;
import com.garratro.inputs.dto.StorageSelectorTypes;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.response.AccountsResponse;
import ru.garvefen.mobilebanksdk.helpers.AccessAttributesHelper;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PreDefinedMoneyStorages;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentSourceItemSelectionListener;
import ru.garvefen.mobilebanksdk.modulity.module.StorageSelectorUser;
import ru.garvefen.mobilebanksdk.utils.AccountsUtils;
import ru.garvefen.module.accounts.fragments.accounts.AccountsListFragment;
import ru.garvefen.module.accounts.fragments.accounts.DefaultInstrumentAccountListFragment;
import ru.garvefen.module.accounts.net.AccountsWebService;

import rx.Observable;
import rx.functions.Func1;

public class AccountStorageSelectorUser implements StorageSelectorUser, CommonModule {
	@Override
	public List<StorageSelectorTypes> getTypes() {
		return Collections.singletonList(StorageSelectorTypes.ACCOUNT);
	}

	@Override
	public Observable<PaymentSourceItem> getPaymentSourceItem(final MoneyStorage moneyStorage) {
		// Returns a plain null, not an empty Observable, for non-account storages, so callers must
		// check the result before subscribing.
		if (!getTypes().contains(moneyStorage.getType())) return null;

		return AccountsWebService.getSortedActiveAccountsRequest(AccountsResponse.EXPIRE_TIME)
				.map(accountsResponse -> {
					// The Observable emits null when no account in the response matches the
					// storage id.
					Account account = AccountsUtils.find(moneyStorage.getId(), accountsResponse.getAccounts());
					if (account != null) {
						return new AccountPaymentSourceItem(account);
					}
					return null;
				});
	}

	@Override
	public Fragment getSelectionListFragment(MoneyStorageEntry entry, boolean isFragmentFirst, StorageSelector.Style style) {
		return AccountsListFragment.newSelectInstance(entry, isFragmentFirst, style);
	}

	@Override
	public Fragment getDefaultPaymentListFragment(MoneyStorageEntry entry, boolean isFragmentFirst, StorageSelector.Style style, PaymentSourceItemSelectionListener listener) {
		return DefaultInstrumentAccountListFragment.newInstance(entry, isFragmentFirst, listener);
	}

	@Override
	public Fragment getSelectionListFragment(PreDefinedMoneyStorages allowedIds, MoneyStorageEntry entry) {
		// Same type guard as above: a non-account predefined list gets null instead of a fragment.
		if (!getTypes().contains(allowedIds.getType())) return null;
		return AccountsListFragment.newPreDefinedListInstance(allowedIds, entry);
	}

	@Override
	public Observable<PaymentSourceItem> getPresetPaymentSourceItem(MoneyStorageEntry moneyStorageEntry) {
		// Starts from an Observable of null so the manual-input step below still has a value to
		// replace when accounts are not allowed for this entry.
		Observable<PaymentSourceItem> paymentSourceItemObservable = Observable.just(null);
		if(moneyStorageEntry.isAccountsAllowed()) {
			paymentSourceItemObservable = AccountsWebService.getSortedActiveAccountsRequest(AccountsResponse.EXPIRE_TIME)
					.map(mapFuncFirstValidCard(moneyStorageEntry));
		}
		// Applied after the account lookup, so a real allowed account always wins.
		// OtherAccountPaymentSourceItem appears only when the lookup produced null. For example,
		// on a TARGET entry with manual input, accounts allowed but none passing isAllowed gives
		// OtherAccountPaymentSourceItem.
		if(moneyStorageEntry.isAccountManualInputAllowed() && moneyStorageEntry.getStorageType() == MoneyStorageEntry.StorageType.TARGET) {
			paymentSourceItemObservable = paymentSourceItemObservable.map(mapFuncManualInputAccount(moneyStorageEntry));
		}
		return paymentSourceItemObservable;
	}

	/**
	 * Walks the accounts in the order the sorted request returned them and returns the first one
	 * whose item is allowed for the entry. An empty list or no match yields null.
	 */
	private Func1<AccountsResponse, PaymentSourceItem> mapFuncFirstValidCard(final MoneyStorageEntry entry) {
		return accountsResponse -> {
			PaymentSourceItem paymentSourceItem;
			for (Account account : accountsResponse.getAccounts()) {
				paymentSourceItem = new AccountPaymentSourceItem(account);
				if (paymentSourceItem.isAllowed(entry)) {
					return paymentSourceItem;
				}
			}
			return null;
		};
	}

	private Func1<PaymentSourceItem, PaymentSourceItem> mapFuncManualInputAccount(final MoneyStorageEntry entry) {
		return paymentSourceItem -> {
			if(paymentSourceItem != null) {
				return paymentSourceItem;
			}
			return new OtherAccountPaymentSourceItem();
		};
	}

	@Override
	public int getFragmentTitleResID() {
		return R.string.accounts;
	}

	@Override
	public boolean isEnabled() {
		// Needs only the "accounts" attribute, unlike the history selector.
		return AccessAttributesHelper.isAllowed("accounts");
	}
}
