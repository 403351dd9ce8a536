/*
 * Holds the list of application provider records returned by the server; the list stays null if
 * the response has no providers key.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ApplicationProviderRecord;

public class ApplicationProvidersResponse extends MainResponse {
    private List<ApplicationProviderRecord> providers;

    public List<ApplicationProviderRecord> getProviders() {
        return providers;
    }

    public void setProviders(List<ApplicationProviderRecord> providers) {
        this.providers = providers;
    }
}
