package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows or hides an account. Extra values, such as the contract number or the confirmation
 * password, travel in params.
 */
public class AccountActivationChangeRequest implements Serializable {
    private static final String PASSWORD_PARAM = "userPassword";

    private String id;
    private boolean active;
    private Map<String, String> params;

    public AccountActivationChangeRequest() {
    }

    /**
     * The secure code goes into params under userPassword; a null code is sent as no value.
     */
    public AccountActivationChangeRequest(String id, boolean active, String secureCode) {
        this.id = id;
        this.active = active;
        this.params = new HashMap<>();
        this.params.put(PASSWORD_PARAM, secureCode);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
