/*
 * Wraps a text field. The default value and placeholder are set once, each completed edit is
 * reported to the change listener, and private fields mask their characters. The text itself is
 * the value, so getValue, isValidValue and isEmptyValue read it on each call.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.ui.views.CustomEditText;

public class StringInputStereotype extends BasicInputStereotype {

    private CustomEditText editFieldValue;
    private StringStepField stepField;

    public StringInputStereotype(Context context, StringStepField stepField) {
        super(context, stepField);
        this.stepField = stepField;

        setContentView(R.layout.view_field_input_string);

        editFieldValue = (CustomEditText) view.findViewById(R.id.edit_field_value);
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and are
        // left empty.
        editFieldValue.addTextChangedListener(new TextWatcher() {
                                                  @Override
                                                  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                                  }

                                                  @Override
                                                  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                                  }

                                                  @Override
                                                  public void afterTextChanged(Editable editable) {
                                                      if (onValueChangeListener != null) {
                                                          onValueChangeListener.onChange(StringInputStereotype.this);
                                                      }
                                                  }

                                              }
        );
        // This runs after the watcher is attached, so setting the default also triggers
        // afterTextChanged.
        editFieldValue.setText(stepField.defaultValue);
        editFieldValue.setHint(stepField.placeholder);

        if (stepField.privatee) {
            editFieldValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Passes IME options straight to the input; this works only after construction, since the
     * input is looked up in the constructor.
     */
    public void setImeOptions(int imeOptions) {
        editFieldValue.setImeOptions(imeOptions);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        // Returns the text even when it is empty, so an optional empty field yields an empty
        // string rather than null.
        return editFieldValue.getText().toString();
    }

    @Override
    public boolean isValidValue() {
        // A required field is valid once it has one character, and whitespace counts.
        return !stepField.required || editFieldValue.getText().length() > 0;
    }

    @Override
    public boolean isEmptyValue() {
        return editFieldValue.getText().length() <= 0;
    }
}
