/*
 * Builds three kinds of AlertDialog from the same themed builder, and passes each one through
 * CaptureSecurityExtKt.secureDialog before showing it. The info dialog has no buttons. The
 * confirmation dialog adds an OK button that only dismisses it. The password dialog hosts a masked
 * EditText: its OK button hands the typed text to okAction, and its cancel button runs
 * cancelCallback.
 */
package com.garratro.inputs.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garratro.android.pdk.flow.extensions.CaptureSecurityExtKt;
import com.garratro.android.pdk.presenter.interfaces.Action;
import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.inputs.views.input.EditTextPasswordConfigurator;

import ru.garvefen.mobilebanksdk.R;

public class DialogHelper {

    public static void showInfoDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTapjackingProtectionTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        AlertDialog alert = builder.create();
        // The dialog returned by secureDialog is the one that is configured and shown, so any
        // setting made after this call applies to it.
        AlertDialog secureDialog = CaptureSecurityExtKt.secureDialog(alert);
        // This dialog has no buttons, so a touch outside it (or back) is how it closes.
        secureDialog.setCanceledOnTouchOutside(true);
        secureDialog.show();
    }

    public static void showConfirmationInfoDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.DialogTapjackingProtectionTheme);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        AlertDialog alert = alertDialog.create();
        AlertDialog secureDialog = CaptureSecurityExtKt.secureDialog(alert);
        secureDialog.setCanceledOnTouchOutside(true);
        secureDialog.show();
    }

    public static void showPasswordDialog(Context context, String title, String message,
                                          boolean isCancelable, final Action<String> okAction,
                                          final Callback cancelCallback) {

        // The padding_main dimension, read as whole pixels, becomes the left and right margin of
        // the input, which insets it from the dialog edges.
        final float scale = context.getResources()
                .getDimensionPixelSize(com.garratro.android.pdk.presenter.R.dimen.padding_main);


        // The FrameLayout wrapper is the parent that applies these margins to the EditText.
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) scale;
        params.rightMargin = (int) scale;

        final EditText passInput = new EditText(context);
        // The password input type and the password transformation method together mask the typed
        // characters.
        passInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passInput.setLayoutParams(params);
        container.addView(passInput);

        EditTextPasswordConfigurator editTextPasswordValidator = new EditTextPasswordConfigurator();
        editTextPasswordValidator.configure(passInput);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.DialogTapjackingProtectionTheme);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // When isCancelable is false, back cannot close the dialog, so the user must press one of
        // the two buttons.
        alertDialog.setCancelable(isCancelable);
        alertDialog.setView(container);

        // The text is read when OK is clicked, and may be empty; okAction receives it as a String.
        alertDialog.setPositiveButton(R.string.ok, (dialog, which) -> okAction.action(passInput.getText().toString()));

        // Only this button runs cancelCallback. Closing with back, when allowed, runs no callback,
        // because no cancel listener is set.
        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
            cancelCallback.action();
            dialog.dismiss();
        });

        AlertDialog secureDialog = CaptureSecurityExtKt.secureDialog(alertDialog.create());
        secureDialog.show();
    }

}
