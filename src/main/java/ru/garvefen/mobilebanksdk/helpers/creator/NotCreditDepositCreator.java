/*
 * Cached creator for cards and accounts that are neither credit nor deposit, plus optional wallets
 * and external cards. Four flags each count as on only when equal to 1.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class NotCreditDepositCreator extends CachedCreator {
	private final int fromCard;
	private final int fromAccount;
	private final int fromWallet;
	private final int fromExternal;

	public NotCreditDepositCreator(String[] attrs, int fromCard, int fromAccount, int fromWallet) {
		// The four-argument form passes 0 for fromExternal.
		this(attrs, fromCard, fromAccount, fromWallet, 0);
	}

	public NotCreditDepositCreator(String[] attrs, int fromCard, int fromAccount, int fromWallet, int fromExternal) {
		super(attrs);
		this.fromCard = fromCard;
		this.fromAccount = fromAccount;
		this.fromWallet = fromWallet;
		this.fromExternal = fromExternal;
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
		builder.setAccessAttributes(attrs);

		if (fromCard == 1) {
			builder.addCardTypes(MoneyStorageEntry.CardType.DEBIT, MoneyStorageEntry.CardType.OTHER);
			// Unlike NotCreditCreator, no ALL() categories are added. When fromCard and
			// fromExternal are both 1, this method first excludes EXTERNAL and later adds it.
			builder.excludeCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);

		}

		if (fromAccount == 1) {
			// Accounts are CHECKING and OTHER, leaving out CREDIT and DEPOSIT.
			builder.setAccountTypes(MoneyStorageEntry.AccountType.CHECKING, MoneyStorageEntry.AccountType.OTHER);
		}

		if(fromWallet == 1) {
			builder.setWalletsAllowed(true);
		}

		if (fromExternal == 1) {
			builder.addCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);
		}
		return builder;
	}
}
