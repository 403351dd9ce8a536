/*
 * Callback that reports either the response that readied a holder or the error that stopped its
 * preparation.
 */
package ru.garvefen.mobilebanksdk.utils.listeners;

import com.garratro.android.pdk.presenter.dto.MainResponse;

public interface OnHolderReadyListener {
    void onHolderReady(MainResponse response);

    void onHolderPreparationFailed(Throwable error);
}
