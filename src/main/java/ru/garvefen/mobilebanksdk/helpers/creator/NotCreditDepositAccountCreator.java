/*
 * Cached creator whose entry allows only CHECKING accounts under the given access attributes, with
 * no card options set.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class NotCreditDepositAccountCreator extends CachedCreator {

	public NotCreditDepositAccountCreator(String[] attrs) {
		super(attrs);
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		return new MoneyStorageEntry.Builder().setAccessAttributes(attrs).setAccountTypes(MoneyStorageEntry.AccountType.CHECKING);
	}
}
