/*
 * Receives whether a permission request ended with every permission granted.
 */
package com.garratro.android.pdk.presenter.interfaces;

public interface RequestPermissionReceiver {

    void onPermissionsResult(boolean isSuccess);
}
