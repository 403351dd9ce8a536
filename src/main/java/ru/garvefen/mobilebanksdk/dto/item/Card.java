/*
 * Jackson-bound card from the cards list. The server codes for status and activation are kept as
 * ints and checked only at source level by the IntDef annotations, while type and category are
 * enums. isEmpty marks the placeholder made by createEmptyCard, and isStateActive and
 * isDebitAllowed derive booleans that stay out of the JSON. The two comparators sort card lists,
 * either into type and category groups or by activation. Unknown JSON fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import androidx.annotation.IntDef;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garratro.inputs.dto.AccessAttributesOwner;
import com.garratro.inputs.dto.Identifiable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A client's card as the cards list returns it. status holds the server's card status code (see
 * {@link Status}), active whether the card is activated (see {@link ActivatedStatus}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Card implements Serializable, AccessAttributesOwner, Identifiable {

    public static final int STATUS_VALID = 0;
    public static final int STATUS_INVALID_PIN_LIMIT = 1;
    public static final int STATUS_FRAUD_BLOCK = 10;
    public static final int STATUS_NOT_ACTIVATED = 12;
    public static final int STATUS_TEMP_BLOCK = 20;
    public static final int STATUS_PERM_BLOCK = 21;
    public static final int STATUS_EXPIRED = 99;

    public static final int NOT_ACTIVATED = 0;
    public static final int ACTIVATED = 1;

    /**
     * SOURCE retention means lint checks these sets in source only; at runtime, and in what
     * Jackson reads, status can be any int, such as 5.
     */
    @IntDef({STATUS_VALID, STATUS_INVALID_PIN_LIMIT, STATUS_FRAUD_BLOCK, STATUS_NOT_ACTIVATED,
            STATUS_TEMP_BLOCK, STATUS_PERM_BLOCK, STATUS_EXPIRED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    @IntDef({NOT_ACTIVATED, ACTIVATED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivatedStatus {
    }

    /**
     * fromString reads this type from a string. A field missing from the JSON keeps the type null,
     * which TypeComparator ranks like UNKNOWN.
     */
    public enum Type implements Serializable {
        DEBIT, CREDIT, UNKNOWN;

        /**
         * Any other name, and null, read as UNKNOWN.
         */
        @JsonCreator
        public static Type fromString(String type) {
            for (Type value : values()) {
                // The match ignores case, so "debit" and "Debit" both read as DEBIT.
                // equalsIgnoreCase on null is false, which is how null reaches UNKNOWN.
                if (value.name().equalsIgnoreCase(type)) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * toString() is the name the cards request sends as a category filter.
     */
    public enum Category implements Serializable {
        REGULAR, VIRTUAL, EXTERNAL
    }

    private String id;
    private String name;
    private String number;
    private String embossedName;
    private String expDate;
    private String brand;
    private BigDecimal balance;
    private String currency;
    private Type type;
    private Category category;
    /**
     * The default 0 is STATUS_VALID, so a card whose record lacks a status counts as usable.
     */
    @Status
    private int status;
    /**
     * The default 0 is NOT_ACTIVATED when the record lacks the flag.
     */
    @ActivatedStatus
    private int active;
    /**
     * Defaults to 1 (debit allowed) when absent. The field itself carries the JSON name because
     * Jackson ignores the boolean getter.
     */
    @JsonProperty("isDebitAllowed")
    private int isDebitAllowed = 1;
    private boolean pinNotSet;
    /**
     * Starts as an empty list, so the getter returns non-null unless a caller or an explicit JSON
     * null sets null.
     */
    private List<String> linkedAccounts = new ArrayList<>();
    private List<String> accessAttributes;

    /**
     * A card with no id: the placeholder shown while there are no cards.
     */
    public static Card createEmptyCard() {
        // Every field stays at its default, so the id is null and isEmpty reports true.
        return new Card();
    }

    @JsonIgnore
    public boolean isEmpty() {
        return id == null || id.isEmpty();
    }

    /**
     * Only a card with the valid status code can be used; any block, limit or expiry makes it
     * inactive.
     */
    @JsonIgnore
    public boolean isStateActive() {
        return status == STATUS_VALID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmbossedName() {
        return embossedName;
    }

    public void setEmbossedName(String embossedName) {
        this.embossedName = embossedName;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    @Status
    public int getStatus() {
        return status;
    }

    public void setStatus(@Status int status) {
        this.status = status;
    }

    @ActivatedStatus
    public int getActive() {
        return active;
    }

    public void setActive(@ActivatedStatus int active) {
        this.active = active;
    }

    @JsonIgnore
    public boolean isDebitAllowed() {
        // Only exactly 1 allows debit; 0 or any other code gives false.
        return isDebitAllowed == 1;
    }

    @JsonProperty("isDebitAllowed")
    public void setIsDebitAllowed(int isDebitAllowed) {
        this.isDebitAllowed = isDebitAllowed;
    }

    public boolean isPinNotSet() {
        return pinNotSet;
    }

    public void setPinNotSet(boolean pinNotSet) {
        this.pinNotSet = pinNotSet;
    }

    public List<String> getLinkedAccounts() {
        return linkedAccounts;
    }

    public void setLinkedAccounts(List<String> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    @Override
    public List<String> getAccessAttributes() {
        return accessAttributes;
    }

    public void setAccessAttributes(List<String> accessAttributes) {
        this.accessAttributes = accessAttributes;
    }

    /**
     * Groups cards as the list titles them: regular cards by type (debit, credit, unknown), then
     * virtual, then external ones. The sort is stable, so each group keeps its own order.
     */
    public static class TypeComparator implements Comparator<Card>, Serializable {
        @Override
        public int compare(Card lhs, Card rhs) {
            return Integer.compare(rank(lhs), rank(rhs));
        }

        private static int rank(Card card) {
            Category category = card.getCategory() == null ? Category.REGULAR : card.getCategory();
            if (category != Category.REGULAR) {
                // Non-regular cards rank after every type rank. Type has three constants, so
                // VIRTUAL (ordinal 1) ranks 3 + 1 = 4 and EXTERNAL (ordinal 2) ranks 5, and rank 3
                // is never used. Adding a Type constant shifts this offset with it.
                return Type.values().length + category.ordinal();
            }
            // Regular cards, including those with a null category, rank by type ordinal: DEBIT 0,
            // CREDIT 1, UNKNOWN 2. A null type is ranked as UNKNOWN.
            return card.getType() == null ? Type.UNKNOWN.ordinal() : card.getType().ordinal();
        }
    }

    /**
     * Activated cards first.
     */
    public static class CardActiveComparator implements Comparator<Card>, Serializable {
        @Override
        public int compare(Card lhs, Card rhs) {
            // The arguments are swapped so the higher code sorts first: ACTIVATED (1) comes before
            // NOT_ACTIVATED (0), and any larger int would go before both.
            return Integer.compare(rhs.getActive(), lhs.getActive());
        }
    }
}
