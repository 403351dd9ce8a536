/*
 * Adds a language entry to the settings list and refreshes language handling when a session opens.
 * Only authorization does any work; the password-change and registration-start callbacks are
 * empty.
 */
package ru.garvefen.mobilebank.android.common;

import ru.garvefen.mobilebank.android.fragment.settings.LanguageSettingFragment;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;
import ru.garvefen.mobilebanksdk.modulity.listeners.UserEnterListener;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser;
import ru.garvefen.mobilebanksdk.utils.LanguageChangeBroadcastReceiver;

public class LanguageSettingsListItemUser implements SettingsListItemUser, UserEnterListener {

    private final int order;

    /**
     * Defaults to position order 0 in the settings list.
     */
    public LanguageSettingsListItemUser() {
        this(0);
    }

    public LanguageSettingsListItemUser(int order) {
        this.order = order;
    }

    @Override
    public int getSettingsPositionOrder() {
        return order;
    }

    @Override
    public SettingsListItem getSettingsItem() {
        // Each call builds a new item that pairs the language title and icon with
        // LanguageSettingFragment as the screen to open.
        return new SettingsListItem<>(R.string.language,
                R.drawable.ic_settings_language,
                LanguageSettingFragment.class
        );
    }

    @Override
    public void onUserAuthorized() {
        LanguageChangeBroadcastReceiver.doOnSessionOpen();
    }

    @Override
    public void onUserChangePassword(String password) {

    }

    @Override
    public void onUserStartRegistration() {

    }
}
