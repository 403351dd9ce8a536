/*
 * Builds and shows the app's alert dialogs from one private builder, and the progress dialog with
 * the same theme. Every created dialog passes through secureDialog before it is shown or returned.
 * The int overloads turn resource ids into strings and pass them to the String versions; text maps
 * NO_TITLE to a null title. Most methods show the dialog at once through show. getProgressDialog
 * and getCustomViewDialog return it to the caller.
 */
package com.garratro.android.pdk.presenter.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.R;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.android.pdk.presenter.view.ProgressDialog;

/**
 * The app's common dialogs. All use the tapjacking-protection theme and pass through secureDialog
 * before being shown. A title of -1 (or a null title) means the dialog has none.
 */
public class DialogHelper {

    /**
     * Resource ids are positive, so -1 can't clash with a real one.
     */
    private static final int NO_TITLE = -1;

    public static ProgressDialog getProgressDialog(Context context) {
        return getProgressDialog(context, null);
    }

    /**
     * With a cancel listener the dialog can be cancelled by the back key; without one it can't.
     */
    public static ProgressDialog getProgressDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.DialogTapjackingProtectionTheme);
        progressDialog.setCancelable(onCancelListener != null);
        // A tap outside never cancels it, even when the back key can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(onCancelListener);
        CaptureSecurityExtKt.secureDialog(progressDialog);
        return progressDialog;
    }

    public static DialogInterface.OnCancelListener createFinishOnCancelListener(final Activity activity) {
        // Any cancel, by the back key or otherwise, finishes the whole activity.
        return dialog -> activity.finish();
    }

    public static DialogInterface.OnCancelListener createFinishOnCancelListener(final Fragment fragment) {
        return dialog -> {
            // A fragment that is no longer attached has no activity, so the cancel then does
            // nothing.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        };
    }

    public static void showInfoDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // It has no buttons, so the back key or a tap outside is how it closes.
        AlertDialog dialog = CaptureSecurityExtKt.secureDialog(builder.create());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showOkDialog(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        // Cancelable by default; pass false to make the OK button the only way out.
        showOkDialog(context, title, message, true, listener);
    }

    public static void showOkDialog(Context context, int title, int message, boolean cancelable,
                                    DialogInterface.OnClickListener listener) {
        // The title may be NO_TITLE, but the message must be a real resource id, since getString
        // reads it directly.
        showOkDialog(context, text(context, title), context.getString(message), cancelable, listener);
    }

    public static void showOkDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        showOkDialog(context, title, message, true, listener);
    }

    /**
     * Every OK dialog ends up here, whether it was built from resource ids or from strings.
     */
    public static void showOkDialog(Context context, String title, String message, boolean cancelable,
                                    DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        // A null listener still closes the dialog when OK is tapped.
        builder.setPositiveButton(R.string.ok, listener);
        show(builder);
    }

    public static void showOkCancelDialog(Context context, int title, int message,
                                          DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        showOkCancelDialog(context, text(context, title), context.getString(message), okListener, cancelListener);
    }

    public static void showOkCancelDialog(Context context, String title, String message,
                                          DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, okListener);
        builder.setNegativeButton(R.string.cancel, cancelListener);
        show(builder);
    }

    public static void showYesNoDialog(Context context, int title, int message,
                                       DialogInterface.OnClickListener yesListener,
                                       DialogInterface.OnClickListener noListener) {
        // Passes no cancel listener, so cancelling calls neither the yes nor the no listener.
        showYesNoDialog(context, title, message, yesListener, noListener, null);
    }

    public static void showYesNoDialog(Context context, int title, int message,
                                       DialogInterface.OnClickListener yesListener,
                                       DialogInterface.OnClickListener noListener,
                                       DialogInterface.OnCancelListener cancelListener) {
        showYesNoDialog(context, text(context, title), context.getString(message), yesListener, noListener, cancelListener);
    }

    public static void showYesNoDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener yesListener,
                                       DialogInterface.OnClickListener noListener,
                                       DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_yes, yesListener);
        builder.setNegativeButton(R.string.dialog_no, noListener);
        // Runs when the dialog is dismissed by the back key or a tap outside, not by either
        // button; it may be null.
        builder.setOnCancelListener(cancelListener);
        show(builder);
    }

    /**
     * A positive button with its own text, and a plain Cancel button that only closes the dialog.
     */
    public static void showCancelCustomDialog(Context context, int title, int message, int positiveText,
                                              DialogInterface.OnClickListener positiveListener) {
        showCancelCustomDialog(context, title, message, positiveText, positiveListener, R.string.cancel, null);
    }

    /**
     * Unlike the other resource-id variants, this one passes the message id straight to the
     * builder, and the button texts are resource ids too.
     */
    public static void showCancelCustomDialog(Context context, int title, int message,
                                              int positiveText, DialogInterface.OnClickListener positiveListener,
                                              int negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = builder(context);
        builder.setTitle(text(context, title));
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        show(builder);
    }

    /**
     * The positive button gets no listener here: onShowListener is where the caller sets its own,
     * so that the dialog stays open until the caller dismisses it.
     */
    public static void showCustomViewDialog(Context context, DialogInterface.OnShowListener onShowListener,
                                            View contentView, int title, int positiveText) {
        getCustomViewDialog(context, contentView, onShowListener, title, positiveText).show();
    }

    /**
     * The same dialog as showCustomViewDialog, not yet shown, for callers that hand it on first.
     */
    public static AlertDialog getCustomViewDialog(Context context, View contentView,
                                                  DialogInterface.OnShowListener onShowListener,
                                                  int title, int positiveText) {
        AlertDialog.Builder builder = builder(context);
        builder.setTitle(text(context, title));
        builder.setView(contentView);
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = CaptureSecurityExtKt.secureDialog(builder.create());
        // The caller's listener runs once the dialog is on screen. By then its buttons exist, and
        // getButton can fetch the positive one to attach the real handler.
        dialog.setOnShowListener(onShowListener);
        return dialog;
    }

    /**
     * "Update" opens the app's page on Google Play (or in the browser when there is no Play
     * Store) and then runs onOpen; "Cancel" calls cancelListener. The dialog can't be cancelled
     * otherwise.
     */
    public static void showOpenGooglePlayDialog(final Context context, DialogInterface.OnClickListener cancelListener,
                                                final Callback onOpen, String message) {
        AlertDialog.Builder builder = builder(context);
        builder.setMessage(message);
        // With cancelable false, the back key and taps outside do nothing; only the two buttons
        // close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_update, (dialog, which) -> {
            // onOpen runs right after the store is asked to open, not when the user comes back.
            // The dialog closes by itself, as it does for any button.
            openGooglePlay(context);
            onOpen.action();
        });
        builder.setNegativeButton(R.string.cancel, cancelListener);
        show(builder);
    }

    public static void showUnsupportedOperationDialog(Context context) {
        // NO_TITLE gives a dialog without a title, and the null listener means OK only closes it.
        showOkDialog(context, NO_TITLE, R.string.dialog_unsupported_operation, null);
    }

    private static void openGooglePlay(Context context) {
        // The app's own package name, so the page opened is this app's listing.
        String packageName = context.getPackageName();
        try {
            // Only a store app handles the market: scheme. Without one, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // The same details page over https, opened through ExternalIntentUtils.
            ExternalIntentUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context, R.style.DialogTapjackingProtectionTheme);
    }

    private static String text(Context context, int resId) {
        // NO_TITLE becomes null, which the builder shows as no title. Any other id must exist, or
        // getString throws.
        return resId == NO_TITLE ? null : context.getString(resId);
    }

    private static void show(AlertDialog.Builder builder) {
        CaptureSecurityExtKt.secureDialog(builder.create()).show();
    }
}
