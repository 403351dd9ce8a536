/*
 * Contract for login: it supplies a fragment for completing login and one for an empty password by
 * key, completes login with a callback, and resets authorisation.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.interfaces.Callback;

public interface LoginManager {

    Fragment getFragmentForCompleteLogin();

    Fragment getEmptyPasswordFragment(String key);

    void completeLogin(Fragment fragment, Callback callback);

    void resetUserAuthorisation();

}
