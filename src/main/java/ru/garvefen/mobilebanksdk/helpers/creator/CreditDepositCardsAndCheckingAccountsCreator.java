/*
 * Cached creator combining three flags, each on only when equal to 1: debit, credit and other card
 * types; checking and other accounts; and wallets.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class CreditDepositCardsAndCheckingAccountsCreator extends CachedCreator {
	private final int fromCard;
	private final int fromAccount;
	private final int fromWallet;

	public CreditDepositCardsAndCheckingAccountsCreator(String[] attrs, int fromCard, int fromAccount, int fromWallet) {
		super(attrs);
		this.fromCard = fromCard;
		this.fromAccount = fromAccount;
		this.fromWallet = fromWallet;
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
		builder.setAccessAttributes(attrs);

		if (fromCard == 1) {
			// Only card types are set here; this method adds no card categories and excludes none,
			// unlike the category-based creators.
			builder.addCardTypes(MoneyStorageEntry.CardType.DEBIT, MoneyStorageEntry.CardType.CREDIT, MoneyStorageEntry.CardType.OTHER);
		}

		if (fromAccount == 1) {
			// Deposit accounts are left out: only CHECKING and OTHER account types are set.
			builder.setAccountTypes(MoneyStorageEntry.AccountType.CHECKING, MoneyStorageEntry.AccountType.OTHER);
		}

		if(fromWallet == 1) {
			builder.setWalletsAllowed(true);
		}
		return builder;
	}
}
