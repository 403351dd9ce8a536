package ru.garvefen.mobilebanksdk.toc.net.dto;

import com.garratro.android.pdk.presenter.dto.MainResponse;

/**
 * The terms and conditions as HTML text.
 */
public class TermsConditionsResponse extends MainResponse {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
