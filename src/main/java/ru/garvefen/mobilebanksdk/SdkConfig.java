/*
 * Declares the values an application supplies to the SDK, such as its bank flavor, version data
 * and login manager.
 */
package ru.garvefen.mobilebanksdk;

import ru.garvefen.mobilebanksdk.modulity.facilities.LoginManager;

public interface SdkConfig {

    BankFlavor getBankFlavor();

    long getMainActivityLastOpenTimeMillis();

    VersionInfo getVersionInfo();

    Class getAppSettingsActivity();

    LoginManager getLoginManager();
}
