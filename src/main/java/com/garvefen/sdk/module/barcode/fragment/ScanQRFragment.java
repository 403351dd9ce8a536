/*
 * Scans payment QR codes through a ScanQrView, then delivers the parsed data or shows the parse
 * errors. The arguments may carry a ResultReceiver, a flag saying the fragment runs inside its own
 * activity, and optional parser settings; all are read in onViewCreated before the permission
 * check. Parsed data goes to a host activity that implements OnContinueListener if there is one,
 * and otherwise to the receiver. Two flags record whether permission was granted and whether the
 * camera runs, so that resume restarts the camera only after a grant. A denial either finishes the
 * activity or pops the back stack, depending on the flag.
 */
package com.garvefen.sdk.module.barcode.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvefen.sdk.module.barcode.R;
import com.garvefen.sdk.module.barcode.qr.QrData;
import com.garvefen.sdk.module.barcode.qr.QrError;
import com.garvefen.sdk.module.barcode.settings.ParserSettings;
import com.garvefen.sdk.module.barcode.view.ScanQrView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ScanQRFragment extends BaseScanFragment implements ScanQrView.EmvQrCodeResultHandler {

    public static final String EXTRA_QR_DATA = "qr_data";
    public static final String EXTRA_SETTINGS = "settings";
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";
    public static final String EXTRA_LAUNCHED_IN_ACTIVITY = "launched_in_activity";


    private ScanQrView scannerView;
    /**
     * Chooses how closeQR leaves: true finishes the activity, false pops the fragment back stack.
     */
    private boolean wasLaunchedInActivity = false;
    /**
     * Set only by the grant callback, so onResume never starts the camera before permission is
     * known.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * Prevents a double start: when the permission check in onViewCreated starts the camera, the
     * onResume that follows sees this flag and skips its own start.
     */
    private boolean cameraRunning = false;

    private ResultReceiver resultReceiver;
    private OnContinueListener onContinueListener;


    /**
     * This form sets no arguments, so results reach only an attached OnContinueListener, and
     * closing pops the back stack.
     */
    public static ScanQRFragment newInstance() {
        return new ScanQRFragment();
    }

    /**
     * Create ScanQRFragment for receiving Qr code data.
     * {@link ResultReceiver} should be implemented in calling class
     *
     * @param receiver               receiver which receive scanned qr code data.
     * @param launchedInActivityMode flag which set to true is fragment will be launched within Activity.
     */
    public static ScanQRFragment newInstance(ResultReceiver receiver, boolean launchedInActivityMode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_RESULT_RECEIVER, receiver);
        bundle.putBoolean(EXTRA_LAUNCHED_IN_ACTIVITY, launchedInActivityMode);
        ScanQRFragment scanQRFragment = new ScanQRFragment();
        scanQRFragment.setArguments(bundle);
        return scanQRFragment;
    }

    /**
     * Create ScanQRFragment for receiving Qr code data.
     * {@link ResultReceiver} should be implemented in calling class
     *
     * @param receiver               receiver which receive scanned qr code data.
     * @param launchedInActivityMode flag which set to true is fragment will be launched within Activity.
     *                               In that case Activity must handle setting result.
     * @param settings               Optional, applied to the scanner view if set
     */
    public static ScanQRFragment newInstance(ResultReceiver receiver, boolean launchedInActivityMode, ParserSettings settings) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_RESULT_RECEIVER, receiver);
        bundle.putBoolean(EXTRA_LAUNCHED_IN_ACTIVITY, launchedInActivityMode);
        bundle.putSerializable(EXTRA_SETTINGS, settings);
        ScanQRFragment scanQRFragment = new ScanQRFragment();
        scanQRFragment.setArguments(bundle);
        return scanQRFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is used only if it implements the interface; otherwise results fall back to the
        // receiver taken from the arguments.
        if (context instanceof OnContinueListener) {
            onContinueListener = (OnContinueListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_qr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ParserSettings parserSettings = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            resultReceiver = arguments.getParcelable(EXTRA_RESULT_RECEIVER);
            wasLaunchedInActivity = arguments.getBoolean(EXTRA_LAUNCHED_IN_ACTIVITY, false);
            parserSettings = (ParserSettings) arguments.getSerializable(EXTRA_SETTINGS);
        }

        bindViews(view);
        // Settings are applied before the permission check, which may start the camera.
        if (parserSettings != null) {
            scannerView.setSettings(parserSettings);
        }


        checkCameraPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so the fragment holds no reference to the host activity afterwards.
        onContinueListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setEmvQrCodeResultHandler(this);
        if (cameraPermissionGranted && !cameraRunning) {
            scannerView.startCamera();
            cameraRunning = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera every time and clears the flag, so the next resume restarts it if
        // permission was granted.
        scannerView.stopCamera();
        cameraRunning = false;
    }

    /**
     * Passes this fragment back as the result handler when the preview restarts; handleErrors
     * calls it once the snackbar closes.
     */
    public void resumeCameraPreview() {
        scannerView.resumeCameraPreview(this);
    }

    private void bindViews(View view) {
        scannerView = view.findViewById(R.id.scanner_view);
    }

    @Override
    public void handleQrTags(QrData qrData) {

        // The listener takes precedence: when both are present, the receiver gets nothing.
        if (onContinueListener != null) {
            onContinueListener.onQRContinue(qrData);
            return;
        }

        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_QR_DATA, qrData);
            // The data travels as a Serializable under EXTRA_QR_DATA, with RESULT_OK as the result
            // code.
            resultReceiver.send(Activity.RESULT_OK, bundle);
        }
    }

    @Override
    public void handleErrors(List<QrError> errors) {
        // Only the first error in the list is shown, and its message is resolved with the
        // fragment's context.
        Snackbar.make(scannerView, errors.get(0).getErrorMessage(getContext()), Snackbar.LENGTH_LONG)
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                        resumeCameraPreview();
                    }
                })
                .show();
    }

    @Override
    void onCameraPermissionGranted() {
        scannerView.startCamera();
        cameraPermissionGranted = true;
        cameraRunning = true;
    }

    @Override
    void onCameraPermissionDenied() {
        closeQR();
    }

    private void closeQR() {
        // Does nothing if the activity or the fragment manager it needs is unavailable.
        if (wasLaunchedInActivity) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    public interface OnContinueListener {
        void onQRContinue(QrData qrCodeData);
    }
}
