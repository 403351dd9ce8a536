/*
 * Hosts fingerprint listening through a FingerprintUiHelper, built from the callbacks, password
 * and encode/decode mode given to the four-argument constructor. The helper is created in
 * onCreateDialog from the dialog's icon and status views, started in onResume and stopped in
 * onPause, so listening happens only while the dialog is resumed. Results reach the callbacks
 * through the helper, while the cancel button only dismisses.
 */
package ru.garvefen.module.fingerprint.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragmentV4;

import ru.garvefen.mobilebanksdk.modulity.module.FingerprintUser;
import ru.garvefen.module.fingerprint.FingerprintUiHelper;
import ru.garvefen.module.fingerprint.R;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
public class FingerprintAuthenticationDialogFragment extends CaptureAndTapjackingSecureDialogFragmentV4 {
    FingerprintUser.AuthenticatedCallback authenticatedCallback;
    FingerprintUser.ErrorCallback errorCallback;

    private FingerprintUiHelper fingerprintUiHelper;
    private boolean decode;
    private String password;

    /**
     * Leaves the callbacks, password and mode unset. Only the four-argument constructor fills
     * them.
     */
    public FingerprintAuthenticationDialogFragment() {
    }

    public FingerprintAuthenticationDialogFragment(
            FingerprintUser.AuthenticatedCallback authenticatedCallback,
            FingerprintUser.ErrorCallback errorCallback, String password, boolean decode) {
        this.authenticatedCallback = authenticatedCallback;
        this.errorCallback = errorCallback;
        this.decode = decode;
        this.password = password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a rotation, so the callbacks, password and mode in the fields survive it.
        setRetainInstance(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.fingerprint_dialog_content, null);
        // Cancel just dismisses the dialog, and neither callback is invoked from here.
        builder.setView(v)
                .setNegativeButton(R.string.cancel,
                        (dialogInterface, i) -> {
                            dismiss();
                        });
        // onResume and onPause rely on this helper, so onCreateDialog must have run before them.
        fingerprintUiHelper = new FingerprintUiHelper(
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status),
                authenticatedCallback, errorCallback, password, decode);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mode comes from the owner; CommonFingerprintFragment passes its isDecode(), which
        // defaults to false and so selects encode.
        if(decode) {
            fingerprintUiHelper.startListeningDecode();
        } else {
            fingerprintUiHelper.startListeningEncode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the start in onResume, so the sensor is released whenever the dialog is
        // paused.
        fingerprintUiHelper.stopListening();
    }
}
