/*
 * Holds one public string constant, TOKEN, for other code.
 */
package ru.garvefen.mobilebanksdk.service;

public class RegistrationIntentServiceEvent {
    public static final String TOKEN = "ru.garvefen.mobilebank.android.token";
}
