/*
 * Holds whether cards and accounts may be chosen, plus optional comma-separated type lists for
 * each, and turns them into a MoneyStorageEntry through its Builder. In toMoneyStorageEntry, each
 * allowed kind whose list is blank becomes all types. Otherwise each token is mapped on its own.
 * Card tokens go through mapCardTypes and mapCardType, and account tokens through mapAccountTypes
 * and mapAccountType. A token that matches no constant maps to OTHER, so bad input never throws.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

public class StorageOptionsEntry implements Serializable {
    /**
     * Tokens are split on a bare comma and not trimmed, so "DEBIT, CREDIT" yields " CREDIT", which
     * matches no case and maps to OTHER.
     */
    final private String DIVIDER = ",";
    /**
     * Card and account constants repeat the same strings ("ALL_FINANCE", "CREDIT", "OTHER"), which
     * is fine because each set is only used in its own switch.
     */
    final private String CARDS_ALL = "ALL_FINANCE";
    final private String CARDS_DEBIT = "DEBIT";
    final private String CARDS_CREDIT = "CREDIT";
    final private String CARDS_OTHER = "OTHER";
    final private String ACCOUNT_ALL = "ALL_FINANCE";
    final private String ACCOUNT_CHECKING = "CHECKING";
    final private String ACCOUNT_SAVING = "SAVING";
    final private String ACCOUNT_CREDIT = "CREDIT";
    final private String ACCOUNT_OTHER = "OTHER";

    /**
     * Both flags default to true, so a payload that omits them allows that kind.
     */
    private boolean    cardsAllowed = true;
    /**
     * Null or blank means every card type; otherwise names such as "DEBIT,CREDIT".
     */
    private String    availableCards;
    private boolean    accountsAllowed = true;
    private String    availableAccounts;


    public boolean isCardsAllowed() {
        return cardsAllowed;
    }

    public void setCardsAllowed(boolean value) {
        this.cardsAllowed = value;
    }

    public String getAvailableCards() {
        return availableCards;
    }

    public void setAvailableCards(String value) {
        this.availableCards = value;
    }

    public boolean isAccountsAllowed() {
        return accountsAllowed;
    }

    public void setAccountsAllowed(boolean value) {
        this.accountsAllowed = value;
    }

    public String getAvailableAccounts() {
        return availableAccounts;
    }

    public void setAvailableAccounts(String value) {
        this.availableAccounts = value;
    }

    /**
     * A kind whose flag is false adds nothing to the builder. Tokens are not deduplicated:
     * "DEBIT,ALL_FINANCE" adds DEBIT and then every entry of CardType.ALL(), so DEBIT appears
     * twice.
     */
    @JsonIgnore
    public MoneyStorageEntry toMoneyStorageEntry(String[] accessAttributes) {
        MoneyStorageEntry.Builder builder = new MoneyStorageEntry.Builder();

        // A null array leaves the builder's own access-attribute default in place.
        if(accessAttributes != null) {
            builder.setAccessAttributes(accessAttributes);
        }

        if(isCardsAllowed()) {
            if(StringUtils.isBlank(availableCards)) {
                builder.addCardTypes(MoneyStorageEntry.CardType.ALL());
            } else {
                // For example "DEBIT,OTHER" becomes {DEBIT, OTHER}.
                MoneyStorageEntry.CardType[] cardTypes = mapCardTypes(availableCards.split(DIVIDER));
                builder.addCardTypes(cardTypes);
            }
        }

        if(isAccountsAllowed()) {
            if(StringUtils.isBlank(availableAccounts)) {
                // A blank account list collapses to the single ALL_FINANCE type instead of being
                // expanded the way cards are.
                builder.setAccountTypes(MoneyStorageEntry.AccountType.ALL_FINANCE);
            } else {
                MoneyStorageEntry.AccountType[] accountTypes = mapAccountTypes(availableAccounts.split(DIVIDER));
                builder.setAccountTypes(accountTypes);
            }
        }
        return builder.create();
    }

    @JsonIgnore
    private MoneyStorageEntry.CardType[] mapCardTypes(String[] values) {
        // values.length is only an initial capacity, because an ALL_FINANCE token expands to
        // several entries.
        List<MoneyStorageEntry.CardType> list =  new ArrayList<MoneyStorageEntry.CardType>(values.length);

        for(String cardType : values) {
            list.addAll(mapCardType(cardType));
        }
        return list.toArray(new MoneyStorageEntry.CardType[list.size()]);
    }

    @JsonIgnore
    private List<MoneyStorageEntry.CardType> mapCardType(String cardType){
        // Matching is case-sensitive, so "debit" falls to the default branch.
        switch (cardType){
            case CARDS_ALL:{
                return Arrays.asList(MoneyStorageEntry.CardType.ALL());
            }
            case CARDS_DEBIT:{
                return Collections.singletonList(MoneyStorageEntry.CardType.DEBIT);
            }
            case CARDS_CREDIT:{
                return Collections.singletonList(MoneyStorageEntry.CardType.CREDIT);
            }
            // CARDS_OTHER and any unknown token share this branch and yield OTHER.
            case CARDS_OTHER:
            default:{
                return Collections.singletonList(MoneyStorageEntry.CardType.OTHER);
            }
        }
    }

    @JsonIgnore
    private MoneyStorageEntry.AccountType[] mapAccountTypes(String[] values) {
        List<MoneyStorageEntry.AccountType> list =  new ArrayList<MoneyStorageEntry.AccountType>(values.length);

        for(String accountType : values) {
            list.add(mapAccountType(accountType));
        }
        return list.toArray(new MoneyStorageEntry.AccountType[list.size()]);
    }

    @JsonIgnore
    private MoneyStorageEntry.AccountType mapAccountType(String accountType){
        switch (accountType) {
            // A SAVING token maps to DEPOSIT, not to a type of the same name.
            case ACCOUNT_SAVING:{
                return MoneyStorageEntry.AccountType.DEPOSIT;
            }
            case ACCOUNT_CHECKING:{
                return MoneyStorageEntry.AccountType.CHECKING;
            }
            case ACCOUNT_CREDIT:{
                return MoneyStorageEntry.AccountType.CREDIT;
            }
            case ACCOUNT_ALL:{
                return MoneyStorageEntry.AccountType.ALL_FINANCE;
            }
            case ACCOUNT_OTHER:{
                return MoneyStorageEntry.AccountType.OTHER;
            }
        }
        // Reached only when no case matched, so unknown tokens become OTHER.
        return MoneyStorageEntry.AccountType.OTHER;
    }

}
