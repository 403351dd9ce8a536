/*
 * Describes a completed operation: a recent operation id, a transaction reference, an authid
 * string, whether a template may be saved, and a string map of additional parameters.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.Map;

public class OperationCompleteResponse extends MainResponse {
    private String recentOpId;
    /**
     * transRef and saveTemplateAllowed are protected, so subclasses such as
     * CustomPaymentCompleteResponse can reach them directly.
     */
    protected String transRef;
    /**
     * Defaults to false, so saving a template is disallowed unless the response says otherwise.
     */
    protected boolean saveTemplateAllowed;
    private String authid;
    /**
     * Null when the response omits it, so callers must check before reading entries.
     */
    private Map<String, String> additionalParameters;

    public String getAuthid() {
        return authid;
    }

    public void setAuthid(String authid) {
        this.authid = authid;
    }

    public String getRecentOpId() {
        return recentOpId;
    }

    public void setRecentOpId(String recentOpId) {
        this.recentOpId = recentOpId;
    }

    public Map<String, String> getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(Map<String, String> additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public String getTransRef() {
        return transRef;
    }

    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    public boolean isSaveTemplateAllowed() {
        return saveTemplateAllowed;
    }

    public void setSaveTemplateAllowed(boolean saveTemplateAllowed) {
        this.saveTemplateAllowed = saveTemplateAllowed;
    }
}
