package com.garratro.android.pdk.presenter.lifecycleview;

import android.app.Dialog;
import android.app.DialogFragment;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;

/**
 * A (framework) dialog fragment whose window may not be captured when the application forbids it,
 * and which ignores touches while another window covers it (tapjacking).
 */
public abstract class CaptureAndTapjackingSecureDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            CaptureSecurityExtKt.secureDialog(dialog);
            dialog.getWindow().getDecorView().setFilterTouchesWhenObscured(true);
        }
    }
}
