/*
 * AlertDialog that shows a progress layout with a message view. A message set before the dialog is
 * created is buffered, then written to the view in onCreate. Once the view exists, setMessage
 * writes to it directly.
 */
package com.garratro.android.pdk.presenter.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.presenter.R;

public class ProgressDialog extends AlertDialog {
    private TextView mMessageView;
    /**
     * Buffered message for calls made before onCreate has found the view.
     */
    private CharSequence mMessageText;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        mMessageView = findViewById(R.id.message);
        // Writes the buffered text only if one was set; otherwise the layout's own text stays.
        if (mMessageText != null) mMessageView.setText(mMessageText);

    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate the view is null, so the text is kept and applied once the view has been
        // found.
        if (mMessageView != null) mMessageView.setText(message);
        else mMessageText = message;
    }
}
