/*
 * Maps institution settings from a flat JSON object whose keys are dotted setting names onto typed
 * fields. The fields cover a support phone, a card token server path, and boolean switches for
 * saving external cards, downloading and sending receipts, charges status and chats. @JsonProperty
 * on each field binds its key, so the Java names need not match the JSON.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class InstituteSettingsResponse extends MainResponse {

    @JsonProperty("service.page.login.label.supportPhone")
    private String phone;

    /**
     * Every boolean switch stays false when its key is missing from the response.
     */
    @JsonProperty("service.op.external.card.save.as.separate.operation")
    private boolean isAddExternalCardAsSeparateOperationEnabled;

    @JsonProperty("service.op.external.card.save.after.execute")
    private boolean isAddExternalCardAfterExecuteEnabled;

    @JsonProperty("service.security.card.token.provider.path")
    private String tokenServerPath;

    @JsonProperty("service.setting.receipt.downloading.enabled")
    private boolean isDownloadReceiptEnabled;

    @JsonProperty("service.setting.receipt.sending.enabled")
    private boolean isSendReceiptEnabled;

    @JsonProperty("service.setting.charges.status.enabled")
    private boolean isChargesStatusEnabled;

    @JsonProperty("service.chats.mobile.enable")
    private boolean isChatEnabled;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public boolean isAddExternalCardAsSeparateOperationEnabled() {
        return isAddExternalCardAsSeparateOperationEnabled;
    }

    public void setAddExternalCardAsSeparateOperationEnabled(boolean isAddExternalCardAsSeparateOperationEnabled) {
        this.isAddExternalCardAsSeparateOperationEnabled = isAddExternalCardAsSeparateOperationEnabled;
    }

    public boolean isAddExternalCardAfterExecuteEnabled() {
        return isAddExternalCardAfterExecuteEnabled;
    }

    public void setAddExternalCardAfterExecuteEnabled(boolean isAddExternalCardAfterExecuteEnabled) {
        this.isAddExternalCardAfterExecuteEnabled = isAddExternalCardAfterExecuteEnabled;
    }

    public String getTokenServerPath() {
        return tokenServerPath;
    }

    public void setTokenServerPath(String tokenServerPath) {
        this.tokenServerPath = tokenServerPath;
    }

    public boolean isDownloadReceiptEnabled() {
        return isDownloadReceiptEnabled;
    }

    public void setDownloadReceiptEnabled(boolean downloadReceiptEnabled) {
        isDownloadReceiptEnabled = downloadReceiptEnabled;
    }

    public boolean isSendReceiptEnabled() {
        return isSendReceiptEnabled;
    }

    public void setSendReceiptEnabled(boolean sendingReceiptEnabled) {
        isSendReceiptEnabled = sendingReceiptEnabled;
    }

    /**
     * This flag and isChatEnabled have no setters, so deserialization fills them only through
     * their annotated fields.
     */
    public boolean isChargesStatusEnabled() {
        return isChargesStatusEnabled;
    }

    public boolean isChatEnabled() {
        return isChatEnabled;
    }
}
