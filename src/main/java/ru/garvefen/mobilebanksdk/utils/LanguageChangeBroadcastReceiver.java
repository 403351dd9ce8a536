package ru.garvefen.mobilebanksdk.utils;

import java.util.Locale;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.net.WebService;

/**
 * Tells the server the language the app shows, so that texts the server sends during the session
 * come in that language.
 */
public class LanguageChangeBroadcastReceiver {

    /**
     * Sends the app's current locale when a session opens. A failed request changes nothing for
     * the user, so its error is dropped.
     */
    public static void doOnSessionOpen() {
        Locale locale = BaseBankApplication.getLocale();
        WebService.getUpdateLocaleRequest(locale.getLanguage(), locale.toString())
                .onErrorReturn(throwable -> null)
                .subscribe();
    }
}
