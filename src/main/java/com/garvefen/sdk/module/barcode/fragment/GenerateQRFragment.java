/*
 * Shows a QR image for a string passed in through the fragment arguments. newInstance stores the
 * string; onViewCreated binds the generator view and the progress bar, then reads the string back.
 * A missing bundle or an empty string shows a toast instead of a code. showQrWithQrString turns
 * the progress bar on and registers a listener that hides it when the generator reports a finished
 * bitmap, then hands the string to the view, so it can also be called later to show another code.
 */
package com.garvefen.sdk.module.barcode.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garvefen.sdk.module.barcode.R;
import com.garvefen.sdk.module.barcode.view.GenerateQrView;

public class GenerateQRFragment extends Fragment {

    public static final String EXTRA_QR_STRING = "extra_qr_string";

    private ProgressBar progressBar;
    private GenerateQrView generateQrView;

    /**
     * The string is kept in the arguments so it survives the fragment being recreated.
     */
    public static GenerateQRFragment newInstance(String qrString) {
        Bundle args = new Bundle();
        args.putString(EXTRA_QR_STRING, qrString);
        GenerateQRFragment fragment = new GenerateQRFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        generateQrView = view.findViewById(R.id.qr_generator_view);
        progressBar = view.findViewById(R.id.qr_progress_bar);

        // Runs only after both views are bound, because showQrWithQrString uses them.
        initQrViewWithArguments(getArguments());
    }

    private void initQrViewWithArguments(Bundle arguments) {
        if (arguments == null) {
            doOnArgumentsError();
            return;
        }
        String qrString = arguments.getString(EXTRA_QR_STRING);
        if (TextUtils.isEmpty(qrString)) {
            doOnArgumentsError();
            return;
        }
        showQrWithQrString(qrString);
    }

    private void showProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Each call replaces the previously registered listener; the bitmap it receives is ignored
        // and only the bar is hidden.
        generateQrView.setOnGenerationFinishedListener(bitmap -> {
            progressBar.setVisibility(View.GONE);
        });
    }

    public void showQrWithQrString(String qrString) {
        showProgress();
        generateQrView.setQrString(qrString);
    }

    private void doOnArgumentsError() {
        Toast.makeText(getContext(), R.string.error_qr_generation_empty_string, Toast.LENGTH_LONG).show();
    }
}
