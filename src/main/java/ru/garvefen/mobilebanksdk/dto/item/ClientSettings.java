/*
 * Carries the client's activation state for credits and deposits, each parsed from its JSON string
 * by the nested enum. Both getters turn a null field into NOT_ACTIVATED_NO_ACCOUNTS, so callers
 * never see null from them.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public class ClientSettings implements Serializable {
    private NonCardAccountsState credits;

    private NonCardAccountsState deposits;

    public enum NonCardAccountsState {
        NOT_ACTIVATED_NO_ACCOUNTS("NOT_ACTIVATED_NO_ACCOUNTS"),
        NOT_ACTIVATED("NOT_ACTIVATED"),
        ACTIVATED_NO_ACCOUNTS("ACTIVATED_NO_ACCOUNTS"),
        ACTIVATED("ACTIVATED");

        private String value;
        private NonCardAccountsState(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString(){
            return value;
        }

        /**
         * Matches the wire string exactly and case-sensitively. Anything else, such as lowercase
         * activated, returns null, which the outer getters then report as
         * NOT_ACTIVATED_NO_ACCOUNTS.
         */
        @JsonCreator
        public static NonCardAccountsState fromString(String text) {
            for (NonCardAccountsState t : NonCardAccountsState.values()) {
                if (t.toString().equals(text)) {
                    return t;
                }
            }
            return null;
        }
    }

    public NonCardAccountsState getCredits() {
        return credits == null ? NonCardAccountsState.NOT_ACTIVATED_NO_ACCOUNTS : credits;
    }

    public void setCredits(NonCardAccountsState credits) {
        this.credits = credits;
    }

    public NonCardAccountsState getDeposits() {
        return deposits == null ? NonCardAccountsState.NOT_ACTIVATED_NO_ACCOUNTS : deposits;
    }

    public void setDeposits(NonCardAccountsState deposits) {
        this.deposits = deposits;
    }
}
