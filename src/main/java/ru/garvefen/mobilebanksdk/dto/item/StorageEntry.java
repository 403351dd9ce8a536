package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A money source or target as sent to the server: a card, or an account (of a card when both are set).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StorageEntry implements Serializable {
    private String cardId;
    private String accountId;

    public StorageEntry() {
    }

    public StorageEntry(String cardId, String accountId) {
        this.cardId = cardId;
        this.accountId = accountId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
