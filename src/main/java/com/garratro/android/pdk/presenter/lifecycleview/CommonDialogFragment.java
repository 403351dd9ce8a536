/*
 * Dialog fragment that passes a cancel on to an optional listener after the base class has handled
 * it, so callers can react without subclassing.
 */
package com.garratro.android.pdk.presenter.lifecycleview;

import android.content.DialogInterface;

public abstract class CommonDialogFragment extends CaptureAndTapjackingSecureDialogFragmentV4 {

    private DialogInterface.OnCancelListener onCancelListener;

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {

        this.onCancelListener = listener;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Without a listener, the cancel is handled by the base class alone.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
