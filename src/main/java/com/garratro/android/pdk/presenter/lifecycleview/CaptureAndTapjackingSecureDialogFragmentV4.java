/*
 * Secures each dialog this androidx fragment shows: on start it hands the dialog to the shared
 * capture-protection helper and sets the dialog's decor view to drop touches delivered while
 * another window covers it.
 */
package com.garratro.android.pdk.presenter.lifecycleview;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;

/**
 * The androidx counterpart of {@link CaptureAndTapjackingSecureDialogFragment}.
 */
public abstract class CaptureAndTapjackingSecureDialogFragmentV4 extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or no window there is nothing to protect, so both steps are skipped
        // rather than failing on null.
        if (dialog != null && dialog.getWindow() != null) {
            CaptureSecurityExtKt.secureDialog(dialog);
            dialog.getWindow().getDecorView().setFilterTouchesWhenObscured(true);
        }
    }
}
