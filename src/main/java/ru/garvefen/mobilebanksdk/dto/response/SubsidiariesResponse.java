/*
 * Response holder adding one list of Subsidiary to MainResponse; the list is kept as the setter
 * received it and returned as is.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.Subsidiary;

/**
 * The bank's subsidiaries; code is what transfer parameters carry.
 */
public class SubsidiariesResponse extends MainResponse {
    private List<Subsidiary> subsidiaries;

    public List<Subsidiary> getSubsidiaries() {
        return subsidiaries;
    }

    public void setSubsidiaries(List<Subsidiary> subsidiaries) {
        this.subsidiaries = subsidiaries;
    }
}
