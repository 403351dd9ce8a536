/*
 * Wraps a single account detail object from the server and publishes a one-hour cache lifetime
 * through EXPIRE_TIME.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import ru.garvefen.mobilebanksdk.dto.item.AccountDetail;
import ru.garvefen.mobilebanksdk.net.cache.CacheTime;

public class AccountDetailResponse extends MainResponse {
    public static final long EXPIRE_TIME = CacheTime.HOUR;

    /**
     * Package-private; deserialization fills it through the public setter.
     */
    AccountDetail account;

    public AccountDetail getAccount() {
        return account;
    }

    public void setAccount(AccountDetail account) {
        this.account = account;
    }

}
