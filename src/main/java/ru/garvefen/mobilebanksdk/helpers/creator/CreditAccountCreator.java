/*
 * Cached creator whose entry allows only CREDIT accounts under the given access attributes, with
 * no card options set.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class CreditAccountCreator extends CachedCreator {

	public CreditAccountCreator(String[] attrs) {
		super(attrs);
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		return new MoneyStorageEntry.Builder().setAccountTypes(MoneyStorageEntry.AccountType.CREDIT).setAccessAttributes(attrs);
	}
}
