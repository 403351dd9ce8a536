package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.ModulesV1_0Response;

import java.util.List;

/**
 * Reasons a client may give for moving the collection date.
 */
public class ReasonModifyCollectionDateResponse extends ModulesV1_0Response {
    private List<String> reasons;

    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }
}
