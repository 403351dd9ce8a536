/*
 * Wraps a phone number input that reports each edit to the change listener, prefills the default
 * and placeholder, and masks the input for private fields. Emptiness and validity use the text
 * from getNormalizeText, while getValue returns the full text as typed.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.ui.views.PhoneNumberEditText;

public class PhoneInputStereotype extends BasicInputStereotype {

    private PhoneNumberEditText editFieldValue;
    private StringStepField stepField;

    public PhoneInputStereotype(Context context, StringStepField stepField) {
        super(context, stepField);
        this.stepField = stepField;

        setContentView(R.layout.view_field_input_phone);

        editFieldValue = (PhoneNumberEditText) view.findViewById(R.id.edit_field_value);
        editFieldValue.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (onValueChangeListener != null) {
                    onValueChangeListener.onChange(PhoneInputStereotype.this);
                }
            }
        });
        editFieldValue.setText(stepField.defaultValue);
        editFieldValue.setHint(stepField.placeholder);

        // A private field shows masking characters instead of digits; the stored text is
        // unchanged.
        if (stepField.privatee) {
            editFieldValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        // Returns the text as shown, not the getNormalizeText result used by the checks below.
        return editFieldValue.getText().toString();
    }

    @Override
    public boolean isValidValue() {
        // A required field is valid once the normalized text has at least one character.
        return !stepField.required || editFieldValue.getNormalizeText().length() > 0;
    }

    @Override
    public boolean isEmptyValue() {
       return editFieldValue.getNormalizeText().length() <= 0;
    }
}
