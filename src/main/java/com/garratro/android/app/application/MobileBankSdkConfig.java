/*
 * Supplies the banking SDK with this app's settings: the settings activity, a login manager, the
 * main screen's last-open time, the bank flavor and version info. The login manager is taken from
 * the module registry when one is registered there; otherwise one is built on the web service
 * given to the constructor.
 */
package com.garratro.android.app.application;

import ru.garvefen.mobilebank.android.activity.AppSettingsActivity;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.modulity.facilities.authcore.BasicLoginManager;
import ru.garvefen.mobilebanksdk.BankFlavor;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.SdkConfig;
import ru.garvefen.mobilebanksdk.VersionInfo;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.facilities.LoginManager;
import ru.garvefen.mobilebanksdk.net.WebService;

public class MobileBankSdkConfig implements SdkConfig {
    private WebService  service;

    public MobileBankSdkConfig(WebService service) {
        this.service = service;
    }

    @Override
    public Class getAppSettingsActivity() {
        return AppSettingsActivity.class;
    }

    @Override
    public LoginManager getLoginManager() {
        // A registered LoginManager module takes precedence. The fallback is created anew on every
        // call, so callers can't count on getting the same instance twice.
        LoginManager m = ModulesManager.getModule(LoginManager.class);
        if (m == null) {
            m = new BasicLoginManager(service);
        }

        return m;
    }

    @Override
    public long getMainActivityLastOpenTimeMillis() {
        return MainActivity.lastOpenTimeMillis;
    }

    @Override
    public BankFlavor getBankFlavor() {
        return BankFlavor.getCurrentFlavor(BaseBankApplication.getApp().getBankFlavor());
    }

    @Override
    public VersionInfo getVersionInfo() {
        // A new VersionInfo is built on each call, with both version names read from the
        // application context's string resources.
        VersionInfo app = new VersionInfo("1.29.1",
                BaseBankApplication.getContext().getString(R.string.system_versionName),
                BaseBankApplication.getContext().getString(R.string.app_versionName),
                2024111115);

        return app;
    }

}
