/*
 * Edits one free-text parameter in an EditText inside a TextInputLayout, placed below the title
 * from WithTitleParameterInput. Typing notifies the change listener, while validation runs when
 * the field loses focus or isValid is called, with errors shown on the TextInputLayout. Blank
 * text, empty or whitespace only, is left out of getValues and getHumanValues, though validators
 * still receive the raw text.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.collection.ArrayMap;

import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.inputs.validators.EditTextValidator;
import com.garratro.inputs.validators.Validator;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.inputs.views.transfer.ParameterInput;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.TextInputLayoutHelper;

/**
 * Transfer parameter type String. This class based on
 * {@link EditText} and {@link TextInputLayout} with {@link OnFocusChangeListener} and
 * {@link EditTextValidator}.
 */
@Deprecated
public class StringParameterInput extends WithTitleParameterInput<EditTextValidator> {
    protected String parameterId;
    private ParameterInput.OnValueChangeListener listener;
    /**
     * Null until accept is first called; validate treats null as no rules, so the field then
     * always counts as valid.
     */
    private List<Validator<String>> validators;
    private String defaultValue;
    protected EditText editValue;
    private TextInputLayout inputValue;

    /**
     * Parameter input constructor. Use it to create this input instead of
     * XML inflate.
     *
     * @param context    Android application context.
     * @param titleId    String resource ID of the editText title.
     * @param parameterId server parameter ID.
     */
    public StringParameterInput(Context context, int titleId, String parameterId) {
        // getString turns a negative ID, or one whose lookup throws, into null, and a null title
        // hides the title view.
        this(context, getString(context, titleId), parameterId, null);
    }

    /**
     * Parameter input constructor. Use it to create this input instead of
     * XML inflate.
     *
     * @param context    Android application context.
     * @param title      Editing field title.
     * @param parameterId Server parameter ID.
     * @param value Default value of input field.
     */
    public StringParameterInput(Context context, String title, String parameterId, String value) {
        super(context, title);
        this.parameterId = parameterId;
        this.defaultValue = value;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_edittext, this);
        inputValue = findViewById(R.id.input_value);
        editValue = findViewById(R.id.edit_value);
        // The default is set before the watcher is attached, so it sends no change notification.
        if (defaultValue != null) {
            editValue.setText(defaultValue);
        }

        // Validation runs only on focus loss, so errors do not appear while the user is still
        // typing.
        editValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                isValid();
            }
        });
        editValue.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onChange(StringParameterInput.this);
                }
            }
        });
    }

    @Override
    public void pickPresetValues(Map<String, String> values) {
        String value = values.get(parameterId);
        // A missing entry gives null, which clears the field.
        editValue.setText(value);
    }

    @Override
    public Map<String, Object> getPlainValues() {
        Map<String, Object> result = new ArrayMap<>();
        result.putAll(getValues());
        return result;
    }

    @Override
    public Map<String, String> getValues() {
        ArrayMap<String, String> result = new ArrayMap<>(1);
        // Whitespace-only text counts as blank, so "  " leaves the map empty while " a " is sent
        // untrimmed.
        if (isNotBlank(editValue.getText())) {
            result.put(parameterId, editValue.getText().toString());
        }
        return result;
    }

    @Override
    public List<Output> getHumanValues() {
        if (isBlank(editValue.getText())) {
            return Collections.emptyList();
        } else {
            StringOutput output = new StringOutput();
            output.setValue(editValue.getText().toString());
            output.setId(parameterId);
            output.setLabel(getTitle());
            return Collections.<Output>singletonList(output);
        }
    }

    public StringParameterInput accept(EditTextValidator validator) {
        // The validator receives the EditText before it is stored; editValue is already set
        // because init runs in the constructor.
        validator.prepare(editValue);
        if (validators == null) {
            validators = new ArrayList<>(3);
        }
        validators.add(validator);
        return this;
    }

    @Override
    public boolean isValid() {
        // The full text goes to each validator even when blank; the helper receives null when
        // every validator passes.
        String error = validate(getContext(), validators, editValue.getText().toString());
        TextInputLayoutHelper.setError(inputValue, error);
        return error == null;
    }

    @Override
    public void setOnValueChangeListener(ParameterInput.OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean setError(ErrorDetails errorDetails) {
        // The error is taken only when its ID equals this parameter's ID; the return value tells
        // the caller whether it was shown here.
        boolean canPick = parameterId.equals(errorDetails.getId());
        if (canPick) {
            TextInputLayoutHelper.setError(inputValue, errorDetails.getMessage());
        }
        return canPick;
    }

    public StringParameterInput setHint(String hint) {
        inputValue.setHint(hint);
        return this;
    }

    public StringParameterInput setValue(String value) {
        editValue.setText(value);
        return this;
    }

    private static String getString(Context context, int resID) {
        try {
            // Negative IDs return null without a lookup; a lookup that throws, as for an unknown
            // ID, also returns null.
            return resID >= 0 ? context.getString(resID) : null;
        } catch (Exception e) {
            // unknown resID
            return null;
        }
    }

    /**
     * Null, empty and all-whitespace sequences are blank; e.g. "\t " is blank and " x" is not,
     * because the scan stops at the first non-whitespace character.
     */
    private boolean isBlank(final CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean isNotBlank(final CharSequence cs) {
        return !isBlank(cs);
    }

    @Override
    public List<String> getParametersId() {
        return Collections.singletonList(parameterId);
    }
}
