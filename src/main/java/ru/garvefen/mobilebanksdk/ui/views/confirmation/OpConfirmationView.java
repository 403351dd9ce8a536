/*
 * The constructor inflates the layout and shows the default password look, and setType can later
 * switch the hint, title and keyboard from a descriptor. The typed text is the raw value;
 * getConfirmVal pairs it with a numeric type code in a ConfirmationHolder, and isValid only needs
 * it to be non-empty. setActions links the keyboard's done key and each text change to the
 * caller's callbacks.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.Callback;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;

/**
 * Confirmation by a secret the user types: the login password (type 0, sent encrypted) or a code
 * of a scratch card (type 2, sent as entered).
 */
public class OpConfirmationView extends FrameLayout implements OpConfirmator {

    /**
     * This holds until setType runs, so a view built and never given a type behaves as a password
     * prompt.
     */
    private ConfirmRequestDescriptor.Type type = ConfirmRequestDescriptor.Type.PASSWORD;
    private String transRef;

    private TextView textTitle;
    private TextInputLayout inputValue;
    private EditText editValue;

    public OpConfirmationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_op_confirmation, this);
        textTitle = findViewById(R.id.text_op_confirmation_title);
        inputValue = findViewById(R.id.input_op_confirmation);
        editValue = findViewById(R.id.edit_op_confirmation);
        // showType uses the three views, so it must run after they are found.
        showType();
    }

    public void setType(ConfirmRequestDescriptor descriptor) {
        // The descriptor is dereferenced directly, so it must not be null.
        this.type = descriptor.getType();
        showType();
    }

    private void showType() {
        // The scratch branch leaves the title alone; setScratchCard sets it, and until then a view
        // switched from the password type keeps the password title.
        if (type == ConfirmRequestDescriptor.Type.SCRATCH_CODE) {
            inputValue.setHint(getContext().getString(R.string.op_confirmation_scratch_code_hint));
            // This gives a digit keyboard with masked input.
            editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            textTitle.setText(R.string.op_confirmation_password_title);
            inputValue.setHint(getContext().getString(R.string.op_confirmation_password_hint));
            editValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Names the card and the code on it that the user must enter.
     */
    public void setScratchCard(String scratchCardNumber, String scratchCodeId) {
        // The card number and the code id fill the string's placeholders in that order.
        textTitle.setText(getContext().getString(R.string.op_confirmation_scratch_code_title, scratchCardNumber, scratchCodeId));
    }

    /**
     * The operation this confirmation belongs to.
     */
    public void setTransRef(String transRef) {
        this.transRef = transRef;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getRawValue() {
        return editValue.getText().toString();
    }

    @Override
    public ConfirmationHolder getConfirmVal() {
        // Builds a new holder on each call from the current text, with type code 2 or 0.
        return new ConfirmationHolder(getType(), getRawValue());
    }

    @Override
    public boolean isValid() {
        // Only emptiness is checked, so a single space counts as valid.
        return !getRawValue().isEmpty();
    }

    @Override
    public void setActions(Callback submitCallback, Callback onChangeCallback) {
        // A repeated setActions call replaces this done-key handler, but the watcher below is
        // added again, so earlier change callbacks keep firing as well.
        editValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && submitCallback != null) {
                submitCallback.action();
            }
            // Returning false leaves the event unconsumed, so the keyboard's default handling of
            // the action still runs.
            return false;
        });
        editValue.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (onChangeCallback != null) {
                    onChangeCallback.action();
                }
            }
        });
    }

    @Override
    public int getErrorMessage() {
        // Returns a string resource id chosen by type, never -1.
        return type == ConfirmRequestDescriptor.Type.SCRATCH_CODE ? R.string.error_incorrect_scratch_code : R.string.error_incorrect_pass;
    }

    @Override
    public int getType() {
        // Every type other than SCRATCH_CODE, including the default, maps to 0.
        return type == ConfirmRequestDescriptor.Type.SCRATCH_CODE ? 2 : 0;
    }
}
