/*
 * Picks the fragment class to show after login, given whether touch ID was used.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import androidx.fragment.app.Fragment;

public interface AfterLoginOptionUser {
   Class<? extends Fragment> getFragmentOnAfterLoginUser(Boolean loginWithTouchId);
}
