/*
 * Dialog that asks the user to type an account number for activating the account given to
 * newInstance, and reports the entry through OnAccountActivationDialogListener. The account
 * travels in the fragment arguments and is read back in onCreateDialog. The positive button's
 * listener is replaced in onStart, so a press with fewer than 20 or more than 36 characters leaves
 * the dialog open. The listener must be set with setOnAccountActivationDialogListener before the
 * user presses Add.
 */
package ru.garvefen.module.accounts.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragmentV4;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher;
import ru.garvefen.module.accounts.R;

public class NumberAccountActivationDialogFragment extends CaptureAndTapjackingSecureDialogFragmentV4 {

    /**
     * Receives the account from the arguments together with the number the user typed.
     */
    public interface OnAccountActivationDialogListener {
        void onActivate(Account account, String number);
    }

    private static final String EXTRA_KEY_ACCOUNT = "account";

    /**
     * Both bounds are inclusive. They are passed to the CharacterCountErrorWatcher and checked
     * again in onAddClick; the maximum also caps typing through the LengthFilter.
     */
    private final int ACCOUNT_NUMBER_LENGTH_MIN = 20;
    private final int ACCOUNT_NUMBER_LENGTH_MAX = 36;

    private Account account;
    private TextInputLayout inputNumber;
    private OnAccountActivationDialogListener listener;

    /**
     * The account is put into the arguments as a Serializable, so it is restored when the
     * framework recreates the fragment.
     */
    public static NumberAccountActivationDialogFragment newInstance(Account account) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_ACCOUNT, account);

        NumberAccountActivationDialogFragment fragment = new NumberAccountActivationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle extras = getArguments();
        // Without arguments, account stays null and is passed to the listener as null.
        if (extras != null) {
            account = (Account) extras.getSerializable(EXTRA_KEY_ACCOUNT);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater li = getActivity().getLayoutInflater();
        // Inflated without a parent, because the AlertDialog supplies the container through
        // setView.
        View promptsView = li.inflate(R.layout.dialog_number_account_activation, null);
        inputNumber = (TextInputLayout) promptsView.findViewById(R.id.input_number);
        inputNumber.getEditText().addTextChangedListener(new CharacterCountErrorWatcher(inputNumber, ACCOUNT_NUMBER_LENGTH_MIN, ACCOUNT_NUMBER_LENGTH_MAX));
        // Typing stops once the field holds 36 characters.
        inputNumber.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(ACCOUNT_NUMBER_LENGTH_MAX)});

        alertDialogBuilder
                .setView(promptsView)
                .setPositiveButton(R.string.add,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Handled in onStart so the dialog stays open on invalid input
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        alertDialogBuilder.setTitle(R.string.add_account_title);

        return alertDialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's buttons exist only after it has been shown, which is why this runs in
        // onStart after super; a dialog that is not an AlertDialog is left untouched.
        if(!(getDialog() instanceof AlertDialog)) {
            return;
        }
        final AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the button's click listener removes the builder's automatic dismiss, so the
        // dialog closes only through onAddClick or Cancel.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClick(dialog);
            }
        });
    }

    public void setOnAccountActivationDialogListener(OnAccountActivationDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Example: 19 characters fail the check, so nothing happens and the dialog stays open; 20
     * characters pass, so the listener is called and the dialog is dismissed. The call throws if
     * no listener was set.
     */
    private void onAddClick(AlertDialog dialog) {
        String inputValue = inputNumber.getEditText().getText().toString();
        if (inputValue.length() >= ACCOUNT_NUMBER_LENGTH_MIN && inputValue.length() <= ACCOUNT_NUMBER_LENGTH_MAX) {
            listener.onActivate(account, inputValue);
            dialog.dismiss();
        }
    }
}
