/*
 * Lets a presenter ask its host screen to request runtime permissions and to check current grants.
 * The outcome of a request is reported to the receiver that was passed in.
 */
package com.garratro.android.pdk.presenter.interfaces;

public interface RequestPermissionRequester {

    void needRequestPermissions(RequestPermissionReceiver lastRequestPermissionReceiver,
                                        String[] permissions,
                                        int messageId,
                                        int secondaryMessageId);

    /**
     * There is nothing to request
     */
    boolean isPermissionGranted(String[] permissions);
}
