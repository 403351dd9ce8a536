/*
 * Text input for a card number that takes its default value and placeholder from the field and
 * masks input for private fields. It adds a formatting watcher and a character-count error watcher
 * to the edit text. Each edit notifies the change listener once the text has changed. Validity
 * counts characters after stripping whitespace, while getValue returns the text as it stands,
 * whitespace included.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.garratro.inputs.validators.watchers.CardNumberTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;
import ru.garvefen.mobilebanksdk.ui.views.SecureEditText;
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher;

public class CardNumberInputStereotype extends BasicInputStereotype {

    private StringStepField stepField;
    private CustomTextView textFieldError;
    private SecureEditText editFieldValue;

    public CardNumberInputStereotype(Context context, StringStepField stepField) {
        super(context, stepField);
        this.stepField = stepField;
        setContentView(R.layout.view_field_input_card_number);

        TextInputLayout inputFieldValue = (TextInputLayout) view.findViewById(R.id.input_field_value);
        editFieldValue = (SecureEditText) view.findViewById(R.id.edit_field_value);
        textFieldError = (CustomTextView) view.findViewById(R.id.text_field_error);

        // Registered before setText, so the default value also passes through it; the listener is
        // still null during construction, so no change is reported then.
        editFieldValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (onValueChangeListener != null) {
                    onValueChangeListener.onChange(CardNumberInputStereotype.this);
                }
            }
        });

        editFieldValue.setText(stepField.defaultValue);
        editFieldValue.setHint(stepField.placeholder);
        // When privatee is set, the typed characters are hidden with the password transformation.
        if (stepField.privatee) {
            editFieldValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editFieldValue.addTextChangedListener(new CardNumberTextWatcher(editFieldValue));
        // Added last, so it runs after the change listener and the card number watcher on every
        // edit.
        editFieldValue.addTextChangedListener(new CharacterCountErrorWatcher(inputFieldValue,
                16, 19));
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        // A required field returns its text even when the length check fails; an optional field
        // returns text only when the check passes, otherwise null.
        if (stepField.required || isValidCardNumber() ) {
            return editFieldValue.getText().toString();
        }
        return null;
    }

    @Override
    public boolean isValidValue() {
        return !stepField.required || isValidCardNumber();
    }

    @Override
    public boolean isEmptyValue() {
        // Empty means no characters at all; whitespace alone counts as non-empty.
        return editFieldValue.getText().length() <= 0;
    }

    private boolean isValidCardNumber() {
        String value = editFieldValue.getText().toString();
        // Whitespace is stripped first, so "1234 5678 9012 3456" counts as 16 characters and
        // passes, while 12 or 20 characters fail.
        value = value.replaceAll("\\s", "");
        return (value.length() >= 13 && value.length() <= 19);
    }
}
