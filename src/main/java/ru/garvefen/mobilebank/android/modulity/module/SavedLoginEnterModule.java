/*
 * Registers an EnterUser entry point that starts the "module.main" flow on SavedLoginFragment.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.login.SavedLoginFragment;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser;

public class SavedLoginEnterModule implements EnterUser {

    @Override
    public Class<? extends Fragment> getFirstFragment() {
        return SavedLoginFragment.class;
    }

    @Override
    public String getFlowId() {
        return "module.main";
    }

    @Override
    public Priority getPriority() {
        // Recomputed on each call: DEFAULT once SharedPreferencesHelper reports that the user has
        // joined, otherwise NOT_ACTIVE.
        return SharedPreferencesHelper.isUserJoined() ? Priority.DEFAULT : Priority.NOT_ACTIVE;
    }
}
