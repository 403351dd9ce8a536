/*
 * Keeps whether the user accepted the terms and conditions as one boolean in a private
 * SharedPreferences file, opened through the context from BaseBankApplication. Reads give false
 * until updateTermsAndConditionsAccepted has stored a value, and apply writes to disk
 * asynchronously.
 */
package ru.garvefen.mobilebanksdk.toc;

import android.content.Context;
import android.content.SharedPreferences;

import ru.garvefen.mobilebanksdk.BaseBankApplication;

public class TermsConditionsPreference {

    private static final String TOC_PREFS = "toc_prefs";
    private static final String KEY_TOC_ACCEPTED = "terms_conditions_accepted";

    private static SharedPreferences getSP(String name) {
        return BaseBankApplication.getContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean isTermsAndConditionsAccepted() {
        return getSP(TOC_PREFS).getBoolean(KEY_TOC_ACCEPTED, false);
    }

    public static void updateTermsAndConditionsAccepted(boolean accepted) {
        SharedPreferences.Editor editor = getSP(TOC_PREFS).edit();
        editor.putBoolean(KEY_TOC_ACCEPTED, accepted);
        editor.apply();
    }
}
