/*
 * Shows a capture-protected dialog that asks for a dispute comment and reports either the entered
 * text or a cancel to a listener. onCreateDialog builds the AlertDialog and attaches a watcher
 * that sets or clears the empty-field error as the user types. onStart then replaces the Done
 * button's click handler, so pressing Done runs onDoneClick instead of the default dismiss.
 * onDoneClick marks an empty comment with an error and otherwise passes the text to the listener,
 * without dismissing the dialog. Cancel closes the dialog and then notifies the listener.
 */
package ru.garvefen.module.applications.fixed.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragmentV4;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;
import ru.garvefen.module.applications.fixed.R;

public class CreateDisputeDialogFragment extends CaptureAndTapjackingSecureDialogFragmentV4 {

    private OnCompleteListener listener;
    /**
     * Set in onCreateDialog before the watcher is attached, so the watcher never reads it unset.
     */
    private String errorEmpty;
    /**
     * Shared by the text watcher and onDoneClick; both read its edit text.
     */
    private TextInputLayout inputNumber;

    public static CreateDisputeDialogFragment newInstance(){
        return new CreateDisputeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        errorEmpty = getString(R.string.field_must_not_be_empty);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_create_dispute, null);
        inputNumber = (TextInputLayout) view.findViewById(R.id.input_comment);
        inputNumber.getEditText().addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the last character, for example, shows the error at once rather than
                // waiting for Done.
                if (inputNumber.getEditText().length() <= 0) {
                    TextInputLayoutHelper.setError(inputNumber, errorEmpty);
                } else {
                    // The error is cleared only when some error text is present, so plain typing
                    // in a valid field makes no setError call.
                    if (inputNumber.getError() != null && inputNumber.getError().length() > 0) {
                        TextInputLayoutHelper.setError(inputNumber, "");
                    }
                }
            }
        });

        builder.setView(view)
            // Add action buttons
            .setPositiveButton(
                R.string.done,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Bind callback in onStart() for preventing auto-closing when error from validation
                    }
                }
            )
            .setNegativeButton(
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is cancelled first, then the listener, if one is set, hears
                        // about it.
                        dialog.cancel();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        builder.setTitle(R.string.initiate_a_dispute_title);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // If dialog is AlertDialog, set callback for Done button again for prevent auto-closing when error from validation
        if (getDialog() instanceof AlertDialog) {
            final AlertDialog dialog = (AlertDialog) getDialog();

            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoneClick(dialog);
                }
            });
        }
    }

    private void onDoneClick(AlertDialog dialog) {
        String comment = inputNumber.getEditText().getText().toString();
        if (comment.length() <= 0) {
            // Uses the helper's two-number overload rather than errorEmpty; the dialog stays open
            // either way.
            TextInputLayoutHelper.setError(inputNumber, 0, 0);
        } else {
            if (listener != null) {
                listener.onComplete(comment);
            }
        }
    }

    /**
     * Holds one receiver; a later call replaces the earlier one, and null turns callbacks off.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * onComplete receives only a non-empty comment; onCancel fires after the Cancel button closes
     * the dialog.
     */
    public interface OnCompleteListener {
        void onComplete(String comment);
        void onCancel();
    }
}
