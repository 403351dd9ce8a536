/*
 * Shows an activation dialog with the card number, a CVV field, an error line and a link to a help
 * dialog. The card travels in the fragment arguments from newInstance and is read back in
 * onCreateDialog, which builds the AlertDialog. onStart then replaces the positive button's click
 * handling with onAddClick, which checks the CVV length and passes the card and CVV to the
 * listener. The listener must be set before the user submits, and it can call setErrorText to
 * report a failure inside the still-open dialog.
 */
package com.garratro.android.module.card.activation.inapp.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garratro.android.module.card.activation.inapp.R;
import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;

import ru.garvefen.mobilebanksdk.dto.item.Card;

public class CardActivationDialogFragment extends CaptureAndTapjackingSecureDialogFragment {
    private OnCardActivationDialogListener listener;
    private Card card;
    private TextView textError;
    private EditText cvvEt;

    public interface OnCardActivationDialogListener {
        void onActivate(CardActivationDialogFragment dialog, Card card, String cvv);
    }

    public static CardActivationDialogFragment newInstance(Card card) {
        Bundle args = new Bundle();
        // The card is stored in the arguments bundle under "card", the key onCreateDialog reads,
        // so the platform restores it when it recreates the fragment.
        args.putSerializable("card", card);
        CardActivationDialogFragment fragment = new CardActivationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            card = (Card) args.getSerializable("card");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The empty positive listener still makes the button exist, so onStart can find it and
        // attach the real handler.
        builder.setView(initInnerViews(card))
                .setPositiveButton(R.string.add, (dialog, which) -> {})
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());
        builder.setTitle(R.string.card_activated_dialog_header);
        AlertDialog alertDialog = builder.create();
        final Window window = alertDialog.getWindow();
        if (window != null) {
            // The keyboard is opened together with the dialog, so the CVV can be typed at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog may be null, and instanceof is false for null, so this also returns early when
        // no dialog exists.
        if (!(getDialog() instanceof AlertDialog)) {
            return;
        }
        // Override the positive button so the dialog stays open when the CVV is invalid
        final AlertDialog alertDialog = (AlertDialog) getDialog();
        // AlertDialog buttons exist only once the dialog is shown, which is why this happens in
        // onStart rather than in onCreateDialog.
        final Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(v -> onAddClick());
    }

    public void setOnCardActivationDialogListener(OnCardActivationDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The error view is created in initInnerViews, so this works only after onCreateDialog has
     * run.
     */
    public void setErrorText(String text) {
        textError.setVisibility(View.VISIBLE);
        textError.setText(text);
    }

    private void onAddClick() {
        final String cvv = cvvEt.getText().toString();
        // Only the length is checked: "12" shows the error, while "123" or "1234" goes to the
        // listener unchanged.
        if (cvv.length() < 3) {
            textError.setVisibility(View.VISIBLE);
            textError.setText(R.string.error_incorrect_cvv);
        } else {
            // The dialog is not dismissed here; closing it after success is up to the listener.
            listener.onActivate(this, card, cvv);
        }
    }

    private View initInnerViews(Card card) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_activate_card, null);
        ((TextView) view.findViewById(R.id.card_number)).setText(card.getNumber());
        textError = (TextView) view.findViewById(R.id.text_error);
        view.findViewById(R.id.unknownCode).setOnClickListener(view1 -> showHelpDialog());
        cvvEt = (EditText) view.findViewById(R.id.cvv);
        // The keyboard's Done action submits the same way as the Add button.
        cvvEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The submit runs 200 ms later on a Handler bound to the calling thread's looper,
                // which is the main thread for editor callbacks.
                new Handler().postDelayed(this::onAddClick, 200);
            }
            // Returning false lets the editor also apply its default handling of the action.
            return false;
        });
        return view;
    }

    private void showHelpDialog() {
        CardHelpDialogFragment helpDialog = CardHelpDialogFragment.newInstance();
        helpDialog.show(getFragmentManager(), null);
    }
}
