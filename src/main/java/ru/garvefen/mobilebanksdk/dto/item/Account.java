package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.garratro.inputs.dto.AccessAttributesOwner;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

/**
 * A client's account as the accounts list returns it. type and active come as numeric codes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Account implements Serializable, AccessAttributesOwner {

    public static final int STATUS_VALID = 0;

    public enum Type implements Serializable {
        CHECKING(1),
        DEPOSIT(2),
        CREDIT(3),
        LOYALTY(4);

        private final int code;

        Type(int code) {
            this.code = code;
        }

        /**
         * An unknown code returns null.
         */
        @JsonCreator
        public static Type fromInt(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }

        @JsonValue
        public int toInt() {
            return code;
        }
    }

    /**
     * Whether the client has attached the account to the application (shown in the lists).
     */
    public enum Active implements Serializable {
        NO(0),
        YES(1);

        private final int code;

        Active(int code) {
            this.code = code;
        }

        /**
         * Any code but 0 means attached.
         */
        @JsonCreator
        public static Active fromInt(int code) {
            return code == NO.code ? NO : YES;
        }

        @JsonValue
        public int toInt() {
            return code;
        }
    }

    private String id;
    private String name;
    private String number;
    private BigDecimal balance;
    private String currency;
    private Type type;
    private int status;
    /**
     * An account whose record has no "active" flag is attached.
     */
    private Active active = Active.YES;
    @JsonProperty("isDebitAllowed")
    private int isDebitAllowed = 1;
    private List<String> accessAttributes;

    /**
     * Only the valid status code makes an account usable.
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Active getActive() {
        return active;
    }

    public void setActive(Active active) {
        this.active = active;
    }

    @JsonIgnore
    public boolean isDebitAllowed() {
        return isDebitAllowed == 1;
    }

    @JsonProperty("isDebitAllowed")
    public void setIsDebitAllowed(int isDebitAllowed) {
        this.isDebitAllowed = isDebitAllowed;
    }

    @Override
    public List<String> getAccessAttributes() {
        return accessAttributes;
    }

    public void setAccessAttributes(List<String> accessAttributes) {
        this.accessAttributes = accessAttributes;
    }

    /**
     * Orders accounts by type: checking, deposit, credit, loyalty, then those of unknown type.
     */
    public static class AccountTypeComparator implements Comparator<Account>, Serializable {
        @Override
        public int compare(Account lhs, Account rhs) {
            return Integer.compare(rank(lhs), rank(rhs));
        }

        private static int rank(Account account) {
            return account.getType() == null ? Integer.MAX_VALUE : account.getType().ordinal();
        }
    }
}
