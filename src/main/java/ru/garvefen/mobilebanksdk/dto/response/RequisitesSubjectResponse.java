package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

/**
 * The subject line for the e-mail that sends a product's requisites.
 */
public class RequisitesSubjectResponse extends MainResponse {
    private String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
