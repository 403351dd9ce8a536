/*
 * Chooses the root-detection strategy, returning either a su-command checker or one that does no
 * checking.
 */
package ru.garvefen.mobilebank.android.di;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.RootChecker;
import ru.garvefen.mobilebanksdk.DI.impl.CommandSuRootChecker;
import ru.garvefen.mobilebanksdk.DI.impl.NoCheckRootChecker;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;

public class RootCheckerFactory {
    public static RootChecker getRootChecker() {
        // Checking requires three things: a non-debug build, the root check enabled in module
        // properties, and either the stored preference on or runtime settings unavailable. For
        // example, a release build with the property on, the preference off and runtime settings
        // available gets NoCheckRootChecker.
        boolean checkRootedDevices = (SharedPreferencesHelper.isRootCheckEnabled()) || !ApplicationPropertiesHelper.isRuntimeSettingsAvailable();
        return (!BaseBankApplication.getApp().isDebug() && ModuleProperties.isRootCheckEnable()
                && checkRootedDevices) ? new CommandSuRootChecker() : new NoCheckRootChecker();
    }
}
