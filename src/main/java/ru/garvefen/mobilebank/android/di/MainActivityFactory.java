/*
 * Picks the activity class for the main screen. It uses the class reported by a registered
 * HomeScreenUser module, or MainActivity when ModulesManager returns no such module.
 */
package ru.garvefen.mobilebank.android.di;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebanksdk.modulity.ModulesManager;
import ru.garvefen.mobilebanksdk.modulity.module.HomeScreenUser;

public class MainActivityFactory {

    public static Class getMainActivityClass() {
        HomeScreenUser module = ModulesManager.getModule(HomeScreenUser.class);
        if (module != null) {
            return module.getActivity();
        }

        return MainActivity.class;
    }

}
