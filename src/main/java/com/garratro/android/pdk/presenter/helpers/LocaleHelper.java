package com.garratro.android.pdk.presenter.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: a saved language ("ru", "en_US" or "en-us") becomes a Locale, and a Locale
 * is applied to a context's resources.
 */
public class LocaleHelper {

    public static Locale createLocale(String language) {
        if (language == null) {
            return new Locale("");
        }
        String[] parts = language.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) : new Locale(parts[0]);
    }

    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Updates the context's own resources too, so callers that keep the context see the language;
     * the returned context is the one to attach.
     */
    @SuppressWarnings("deprecation")
    public static Context setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
