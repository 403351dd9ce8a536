/*
 * Carries a user-facing message, which MainResponse copies into its description.
 */
package com.garratro.android.pdk.presenter.dto;

public class ErrorDescription {
    public String userMessage;
}
