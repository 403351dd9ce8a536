/*
 * Cached creator whose entry allows only DEPOSIT accounts under the given access attributes, with
 * no card options set.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class DepositAccountCreator extends CachedCreator {

	public DepositAccountCreator(String[] attrs) {
		super(attrs);
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		return new MoneyStorageEntry.Builder().setAccountTypes(MoneyStorageEntry.AccountType.DEPOSIT).setAccessAttributes(attrs);
	}
}
