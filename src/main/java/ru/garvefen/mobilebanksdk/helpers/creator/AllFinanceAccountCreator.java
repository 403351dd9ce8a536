/*
 * Cached creator whose entry allows account type ALL_FINANCE under the given access attributes and
 * sets no card options.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class AllFinanceAccountCreator extends CachedCreator {

	public AllFinanceAccountCreator(String[] attrs) {
		super(attrs);
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		return new MoneyStorageEntry.Builder().setAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE).setAccessAttributes(attrs);
	}
}
