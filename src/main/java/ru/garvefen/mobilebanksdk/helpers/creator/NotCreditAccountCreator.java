/*
 * Cached creator whose entry allows CHECKING, DEPOSIT and OTHER account types, so it leaves out
 * CREDIT, and sets no card options.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class NotCreditAccountCreator extends CachedCreator {

	public NotCreditAccountCreator(String[] attrs) {
		super(attrs);
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		return new MoneyStorageEntry.Builder()
				.setAccessAttributes(attrs)
				.setAccountTypes(MoneyStorageEntry.AccountType.CHECKING, MoneyStorageEntry.AccountType.DEPOSIT, MoneyStorageEntry.AccountType.OTHER);
	}
}
