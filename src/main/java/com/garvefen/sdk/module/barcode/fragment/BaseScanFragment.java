/*
 * Base for camera-scanning fragments: checkCameraPermission picks one of three outcomes and
 * reports it through two abstract callbacks that subclasses implement. A permission already
 * granted calls onCameraPermissionGranted at once. If the platform says a rationale should be
 * shown, a dialog offers to go back or to open the app's settings page. Otherwise the system
 * request is made, and onRequestPermissionsResult maps the answer back to the same two callbacks.
 * Subclasses decide when to run the check and what starting or leaving the scanner means.
 */
package com.garvefen.sdk.module.barcode.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garvefen.sdk.module.barcode.R;

public abstract class BaseScanFragment extends Fragment {

    /**
     * Tags the camera request so that onRequestPermissionsResult ignores results of any other
     * request made through this fragment.
     */
    private static final int REQUEST_CODE_PERMISSION = 3;


    /**
     * The positive button is labelled back and is treated as a denial. The negative button opens
     * settings and calls neither callback, so the subclass hears nothing until its next check.
     */
    private void showOpenPermissionsDialog(final Context context, final String message) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        new ContextThemeWrapper(
                                context, android.R.style.Theme_Material_Light_Dialog));
        builder.setTitle(R.string.permissions_dialog_title);
        builder.setMessage(message);
        builder.setPositiveButton(
                R.string.back,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        onCameraPermissionDenied();
                    }
                });
        builder.setNegativeButton(
                R.string.settings,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        goToSettings(context);
                    }
                });
        builder.create().show();
    }

    private void goToSettings(final Context context) {
        final Intent intent =
                new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the settings screen start in its own task from whatever context was passed
        // in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {

        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty results array, which the platform can deliver when the request is
            // interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCameraPermissionGranted();
            } else {
                onCameraPermissionDenied();
            }
        }
    }

    protected void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionGranted();
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            showOpenPermissionsDialog(getContext(), getString(R.string.permissions_full_info));
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
        }
    }

    abstract void onCameraPermissionGranted();

    abstract void onCameraPermissionDenied();
}
