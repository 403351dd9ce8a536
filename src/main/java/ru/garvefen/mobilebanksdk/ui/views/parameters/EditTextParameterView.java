/*
 * Edits a text parameter in a single-line field labelled with the parameter name, and reports each
 * change to the value change listener. In view mode no field exists, so getEditedValue falls back
 * to the record's stored value, which the superclass then shows as text. The record's max caps
 * typing through a length filter, while the min is checked only by isValidValue.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;

/**
 * Plain text parameter, one line. Its length must lie within the record's min and max (a max of
 * zero or less means no upper limit).
 */
public class EditTextParameterView extends ParameterView {

    /**
     * Null in view mode; the getters test it to choose between the field and the stored value.
     */
    protected EditText editValue;

    public EditTextParameterView(Context context, ParameterRecord parameterRecord, boolean editMode, boolean showUnderline) {
        super(context, parameterRecord, null, null, editMode, showUnderline);
    }

    @Override
    protected void initEditMode() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_edittext, this);
        TextInputLayout inputValue = findViewById(R.id.input_value);
        editValue = findViewById(R.id.edit_value);
        inputValue.setHint(getParameter().getName());
        editValue.setSingleLine(true);
        // Only a positive max installs the filter, which blocks input past that many characters;
        // zero or less leaves the length open.
        if (getParameter().getMax() > 0) {
            editValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getParameter().getMax())});
        }
        // The stored text is set before the watcher is added, so filling it in does not fire
        // onChange.
        editValue.setText(getParameter().getValue());
        editValue.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (valueChangeListener != null) {
                    valueChangeListener.onChange(EditTextParameterView.this);
                }
            }
        });
    }

    @Override
    public String getEditedValue() {
        if (editValue == null) {
            // Reached in view mode, where the superclass constructor calls
            // getUserRepresentationValue before any field exists.
            return getParameter().getValue();
        }
        return editValue.getText().toString();
    }

    @Override
    public List<Output> getUserRepresentationValue() {
        String value = getEditedValue();
        if (value == null || value.isEmpty()) {
            // Empty text yields no output line, so nothing is shown for it.
            return Collections.emptyList();
        }
        return Collections.singletonList(new StringOutput(value, getParameter().getName()));
    }

    @Override
    public boolean isValidValue() {
        String value = getEditedValue();
        int length = value != null ? value.length() : 0;
        // A null value counts as length zero. With min 3 and max 0, "ab" fails and "abcdef" passes
        // because the upper bound is off; with min 3 and max 5, "abcdef" fails.
        return length >= getParameter().getMin() && (getParameter().getMax() <= 0 || length <= getParameter().getMax());
    }
}
