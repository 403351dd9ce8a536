/*
 * Holds the account list from a server response; Jackson fills it through setAccounts and skips
 * JSON fields that match no property.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountsResponse extends MainResponse {
    /**
     * The cached account list lives for CacheTime.HOUR.
     */
    public static final long EXPIRE_TIME = CacheTime.HOUR;

    /**
     * Null when the body has no accounts field, so callers of getAccounts must check for null.
     */
    private List<Account> accounts;

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }
}
