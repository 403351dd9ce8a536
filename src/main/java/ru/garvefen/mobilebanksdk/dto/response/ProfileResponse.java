/*
 * Profile data on top of MainResponse: identity strings, avatar resource id, last login time,
 * institute, client settings, regions and access attributes. Login, name, email, phone and access
 * attributes have getters only, so nothing in this class can change them after the object is
 * filled. Every other field has both a getter and a setter and is stored exactly as passed.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ClientSettings;
import ru.garvefen.mobilebanksdk.dto.item.Institute;

/**
 * The signed-in client's profile. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileResponse extends MainResponse {
    private String actorId;
    private String clientLogin;
    private String clientName;
    private String clientEmail;
    private String clientPhone;
    private String resourceAvatarId;
    private Date lastLoginDatetime;
    /**
     * 0 allows financial operations; any other value disables them.
     */
    private int financialOperationsDisabled;
    private Institute institute;
    private ClientSettings clientSettings;
    private List<String> regions;
    private List<String> accessAttributes;

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getClientLogin() {
        return clientLogin;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public String getResourceAvatarId() {
        return resourceAvatarId;
    }

    public void setResourceAvatarId(String resourceAvatarId) {
        this.resourceAvatarId = resourceAvatarId;
    }

    public Date getLastLoginDatetime() {
        return lastLoginDatetime;
    }

    public void setLastLoginDatetime(Date lastLoginDatetime) {
        this.lastLoginDatetime = lastLoginDatetime;
    }

    /**
     * Turns the int code into a boolean by comparing with zero: 0, which is also the value when
     * nothing was set, gives false (operations allowed), while 1 or 2 gives true.
     */
    public boolean isFinancialOperationsDisabled() {
        return financialOperationsDisabled != 0;
    }

    /**
     * Takes the raw int code; the getter reads it only as zero versus non-zero.
     */
    public void setFinancialOperationsDisabled(int financialOperationsDisabled) {
        this.financialOperationsDisabled = financialOperationsDisabled;
    }

    public Institute getInstitute() {
        return institute;
    }

    public void setInstitute(Institute institute) {
        this.institute = institute;
    }

    public ClientSettings getClientSettings() {
        return clientSettings;
    }

    public void setClientSettings(ClientSettings clientSettings) {
        this.clientSettings = clientSettings;
    }

    public List<String> getRegions() {
        return regions;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this response.
     */
    public List<String> getAccessAttributes() {
        return accessAttributes;
    }
}
