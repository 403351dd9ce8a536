/*
 * Decides whether the terms item appears in the settings list. It fetches the terms text and
 * caches the outcome in isTermsConditionsAvailable, which starts as true. The flag changes only
 * after requestCheckTermsConditionsAvailable is called, and getSettingsItem returns null while the
 * flag is false.
 */
package ru.garvefen.mobilebanksdk.toc.setting;

import android.text.TextUtils;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.errors.ErrorCode;
import ru.garvefen.mobilebanksdk.modulity.facilities.SettingsListItem;
import ru.garvefen.mobilebanksdk.modulity.module.CommonModule;
import ru.garvefen.mobilebanksdk.modulity.module.SettingsListItemUser;
import ru.garvefen.mobilebanksdk.toc.net.TermsConditionsWebService;

import rx.Subscription;

public class TermsConditionsSettingMenuModule implements SettingsListItemUser, CommonModule {

    private final SettingsListItem settingItem = new SettingsListItem<>(R.string.toc_title, R.drawable.ic_settings_toc, TermsConditionsFragment.class);


    private Subscription subscription;
    private boolean isTermsConditionsAvailable = true;
    private int retry = 0;


    public void requestCheckTermsConditionsAvailable() {

        // A request already in flight blocks a new one. doOnTerminate clears the field when the
        // request ends.
        if (subscription != null) return;

        // Counts attempts in the current round. The first call sets 1, and an error triggers a
        // second call that sets 2. A second error fails retry < 2, so the item is hidden and the
        // counter reset.
        retry++;
        subscription = TermsConditionsWebService.getTermsAndConditionsRequest()
                .doOnTerminate(() -> subscription = null)
                .subscribe(response -> {
                    retry = 0;
                    if (response.isSuccess()) {
                        // A successful response with empty text hides the item.
                        isTermsConditionsAvailable = !TextUtils.isEmpty(response.getText());
                    } else {
                        // For a failed response, the item stays only when the result code is
                        // CLIENT_NOT_ACCEPTED_TERMS_OF_USE.
                        isTermsConditionsAvailable = response.getResult() == ErrorCode.CLIENT_NOT_ACCEPTED_TERMS_OF_USE;
                    }
                }, th -> {
                    if (retry < 2) {
                        requestCheckTermsConditionsAvailable();
                    } else {
                        retry = 0;
                        isTermsConditionsAvailable = false;
                    }
                });
    }

    @Override
    public SettingsListItem getSettingsItem() {
        return isTermsConditionsAvailable ? settingItem : null;
    }

    @Override
    public int getSettingsPositionOrder() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
