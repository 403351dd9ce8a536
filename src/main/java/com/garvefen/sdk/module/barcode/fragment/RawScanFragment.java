/*
 * Scans QR codes only and returns the first decoded text to the hosting activity as its result.
 * The scanner view is built in code and receives its own decode results. Every resume runs the
 * permission check, which starts the camera when granted or presses back when denied, and every
 * pause stops the camera. A decoded code puts its text under RAW_RESULT_EXTRA with RESULT_OK and
 * finishes the activity.
 */
package com.garvefen.sdk.module.barcode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collections;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class RawScanFragment extends BaseScanFragment implements ZXingScannerView.ResultHandler {


    public static final String RAW_RESULT_EXTRA = "RAW_RESULT_EXTRA";
    public static final int RAW_REQUEST_CODE = 914;

    private static final String RAW_TAG = "RAW_TAG";
    private ZXingScannerView mScannerView;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        mScannerView = new ZXingScannerView(getActivity());
        mScannerView.setResultHandler(this);
        // Limits decoding to QR codes, so other barcode formats in view are not reported.
        mScannerView.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
        mScannerView.setAutoFocus(true);
        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume restarts the camera after onPause stopped it, and asks again if
        // the permission was revoked in the meantime.
        checkCameraPermission();
    }

    @Override
    public void handleResult(final Result rawResult) {
        Log.d(RAW_TAG, rawResult.getText() + " " + rawResult.getBarcodeFormat());

        final Intent intent = new Intent();
        intent.putExtra(RAW_RESULT_EXTRA, rawResult.getText());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    void onCameraPermissionGranted() {
        mScannerView.startCamera();
    }

    @Override
    void onCameraPermissionDenied() {
        getActivity().onBackPressed();
    }
}
