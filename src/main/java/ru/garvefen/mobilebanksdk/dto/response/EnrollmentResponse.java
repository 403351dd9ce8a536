/*
 * Describes an enrollment result: an enrollment step, a list of error details and a login string.
 * It is Serializable and skips unknown JSON keys.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;
import com.garratro.inputs.dto.ErrorDetails;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.EnrollmentStep;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollmentResponse extends MainResponse implements Serializable{
    private EnrollmentStep step;
    /**
     * Starts as an empty mutable list, so callers get no details rather than null when the key is
     * absent.
     */
    private List<ErrorDetails> details = new ArrayList<>();
    /**
     * Empty by default rather than null.
     */
    private String loginToStore = "";

    public EnrollmentStep getStep() {
        return step;
    }

    public void setStep(EnrollmentStep step) {
        this.step = step;
    }

    public List<ErrorDetails> getDetails() {
        return details;
    }

    public void setDetails(List<ErrorDetails> details) {
        this.details = details;
    }

    public String getLoginToStore() {
        return loginToStore;
    }

    public void setLoginToStore(String loginToStore) {
        this.loginToStore = loginToStore;
    }
}
