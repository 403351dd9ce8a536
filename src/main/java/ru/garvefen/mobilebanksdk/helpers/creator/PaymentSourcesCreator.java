/*
 * Builds a fresh payment-source entry on every get(), with no builder caching. The current bank
 * flavour picks the card and account types. Flags from the Capabilities singleton then switch
 * cards, accounts, wallets and card categories on or off. getInstance lazily creates one shared
 * instance.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public class PaymentSourcesCreator implements MoneyStorageEntry.Creator {
	private static PaymentSourcesCreator instance;

	/**
	 * The instance is created on the first call and returned on every later one.
	 */
	public static PaymentSourcesCreator getInstance() {
		if (instance == null) {
			instance = new PaymentSourcesCreator();
		}
		return instance;
	}

	@Override
	public MoneyStorageEntry get() {
		final Capabilities capabilities = Capabilities.getInstance();
		MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();
		builder.setAccessAttributes(AccessAttributesSet.PAYMENT_SOURCE);
		// The default branch covers every flavour other than SGB and KASSA and allows all card
		// types and ALL_FINANCE accounts. SGB limits cards to DEBIT and OTHER and accounts to
		// CHECKING and OTHER. KASSA keeps all card types and allows CHECKING, CREDIT and OTHER
		// accounts.
		switch (BankFlavor.current()){
			default:
				builder.addCardTypes(MoneyStorageEntry.CardType.ALL());
				builder.setAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
				break;
			case SGB:
				builder.addCardTypes(MoneyStorageEntry.CardType.DEBIT, MoneyStorageEntry.CardType.OTHER);
				builder.setAccountTypes(MoneyStorageEntry.AccountType.CHECKING, MoneyStorageEntry.AccountType.OTHER);
				break;
			case KASSA:
				builder.addCardTypes(MoneyStorageEntry.CardType.ALL());
				builder.setAccountTypes(MoneyStorageEntry.AccountType.CHECKING, MoneyStorageEntry.AccountType.CREDIT, MoneyStorageEntry.AccountType.OTHER);
				break;
		}
		// These three setters run after the flavour switch whatever the flavour, each passing true
		// only when its capability flag equals 1.
		builder.setCardsAllowed(capabilities.getSupportedFunctions().getPaymentFromCard() == 1);
		builder.setAccountsAllowed(capabilities.getSupportedFunctions().getPaymentFromAccount() == 1);
		builder.setWalletsAllowed(capabilities.getSupportedFunctions().getPaymentFromWallet() == 1);
		// Categories are collected first so that addCardCategories runs once, and only when the
		// list is non-empty. Payment from card 1 and from external card 0 gives REGULAR and
		// VIRTUAL; both 0 leaves the categories unset.
		List<MoneyStorageEntry.CardCategory> cardCategories = new ArrayList<>();
		if (capabilities.getSupportedFunctions().getPaymentFromCard() == 1) {
			cardCategories.add(MoneyStorageEntry.CardCategory.REGULAR);
			cardCategories.add(MoneyStorageEntry.CardCategory.VIRTUAL);
		}
		if (capabilities.getSupportedFunctions().getPaymentFromExternalCard() == 1) {
			cardCategories.add(MoneyStorageEntry.CardCategory.EXTERNAL);
		}
		if (!cardCategories.isEmpty()) {
			builder.addCardCategories(cardCategories.toArray(new MoneyStorageEntry.CardCategory[cardCategories.size()]));
		}
		return builder.create();
	}
}
