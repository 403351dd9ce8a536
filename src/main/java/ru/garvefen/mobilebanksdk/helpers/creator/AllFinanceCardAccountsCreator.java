/*
 * Cached creator that builds an entry filter from five flags, each on only when equal to 1: cards
 * of all categories, external cards, finance accounts, wallets and manual card input.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class AllFinanceCardAccountsCreator extends CachedCreator {
	private final int card;
	private final int account;
	private final int extCard;
	private final int wallet;
	private final int extCardManualInput;

	public AllFinanceCardAccountsCreator(String[] attrs, int card, int account) {
		// The shorter constructors pass 0 for every omitted flag, which switches those options
		// off.
		this(attrs, card, account, 0);
	}

	public AllFinanceCardAccountsCreator(String[] attrs, int card, int account, int extCard) {
		this(attrs, card, account, extCard, 0, 0);
	}

	public AllFinanceCardAccountsCreator(String[] attrs, int card, int account, int extCard, int wallet, int extCardManualInput) {
		super(attrs);
		this.card = card;
		this.account = account;
		this.extCard = extCard;
		this.wallet = wallet;
		this.extCardManualInput = extCardManualInput;
	}

	@Override
	protected MoneyStorageEntry.Builder createBuilder(String[] attrs) {
		MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
		builder.setAccessAttributes(attrs);

		if (card == 1) {
			builder.addCardCategories(MoneyStorageEntry.CardCategory.ALL());
		}
		// EXTERNAL is added when extCard is 1. Otherwise, if cards are on, it is excluded from the
		// ALL() set added above, so card=1 and extCard=0 gives every category except external.
		if (extCard == 1) {
			builder.addCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);
		} else if (card == 1) {
			builder.excludeCardCategories(MoneyStorageEntry.CardCategory.EXTERNAL);
		}

		if (account == 1) {
			builder.setAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
		}

		// Wallets and manual input are only ever switched on here, and any flag other than 1
		// leaves the builder's setting untouched.
		if (wallet == 1) {
			builder.setWalletsAllowed(true);
		}

		if (extCardManualInput == 1) {
			builder.setCardManualInputAllowed(true);
		}
		return builder;
	}
}
