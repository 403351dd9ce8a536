/*
 * Holds four version values given at construction: a version name, a system version name, an app
 * version name and an integer app version code. Each has a getter and is fixed afterwards.
 */
package ru.garvefen.mobilebanksdk;

@SuppressWarnings("ALL")
public class VersionInfo {

    private final String versionName;
    private final String systemVersionName;
    private final String appVersionName;
    private final int appVersionCode;

    /**
     * No argument is checked, so null names are stored as given.
     */
    public VersionInfo(String versionName, String systemVersionName, String appVersionName, int appVersionCode) {
        this.versionName = versionName;
        this.systemVersionName = systemVersionName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSystemVersionName() {
        return systemVersionName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }
}
