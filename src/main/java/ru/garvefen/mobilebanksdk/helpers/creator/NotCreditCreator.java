/*
 * Cached creator that selects non-credit cards and accounts, driven by three flags that are on
 * only when equal to 1: cards, accounts and external cards.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class NotCreditCreator extends CachedCreator {
	private final int fromCard;
	private final int fromAccount;
	private final int fromExtCard;

	public NotCreditCreator(String[] attrs, int fromCard, int fromAccount) {
		// The three-argument form passes 0 for fromExtCard, so external cards are excluded
		// whenever cards are on.
		this(attrs, fromCard, fromAccount, 0);
	}

	public NotCreditCreator(String[] attrs, int fromCard, int fromAccount, int fromExtCard) {
		super(attrs);
		this.fromCard = fromCard;
		this.fromAccount = fromAccount;
		this.fromExtCard = fromExtCard;
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
		builder.setAccessAttributes(attrs);

		// Cards are limited to the DEBIT and OTHER types, with every category added and then
		// narrowed by the external check below.
		if (fromCard == 1) {
			builder.addCardTypes(MoneyStorageEntry.CardType.DEBIT, MoneyStorageEntry.CardType.OTHER);
			builder.addCardCategories(MoneyStorageEntry.CardCategory.ALL());
		}
		if (fromExtCard == 1) {
			builder.addCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);
		} else if (fromCard == 1) {
			builder.excludeCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);
		}

		// Accounts leave out CREDIT and keep CHECKING, DEPOSIT and OTHER.
		if (fromAccount == 1) {
			builder.setAccountTypes(MoneyStorageEntry.AccountType.CHECKING, MoneyStorageEntry.AccountType.DEPOSIT, MoneyStorageEntry.AccountType.OTHER);
		}
		return builder;
	}
}
