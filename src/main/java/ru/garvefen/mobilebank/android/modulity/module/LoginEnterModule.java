/*
 * Registers an EnterUser entry point that always starts the "module.main" flow on LoginFragment at
 * DEFAULT priority, with no condition, unlike the saved-login entry point that shares this flow
 * id.
 */
package ru.garvefen.mobilebank.android.modulity.module;

import androidx.fragment.app.Fragment;

import ru.garvefen.mobilebank.android.fragment.login.LoginFragment;
import ru.garvefen.mobilebanksdk.modulity.module.EnterUser;

public class LoginEnterModule implements EnterUser {

    @Override
    public Class<? extends Fragment> getFirstFragment() {
        return LoginFragment.class;
    }

    @Override
    public String getFlowId() {
        return "module.main";
    }

    @Override
    public Priority getPriority() {
        return Priority.DEFAULT;
    }
}
