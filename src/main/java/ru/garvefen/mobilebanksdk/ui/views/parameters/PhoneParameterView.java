/*
 * Edits a phone number through a mask watcher and a PhoneParameterPresenter that is told once the
 * number has an acceptable length. The presenter calls back through the contract. setWatcher fixes
 * the length range, showProgress and hideProgress toggle the progress view, showOutput fills the
 * text under the field, and setError marks the input. Each edit whose digit count lies within the
 * range calls onReadyToAction, and every edit notifies the value change listener. The presenter
 * follows the window through attachView and onDetach; in view mode none is created and the
 * record's stored value is used instead.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;
import ru.garvefen.mobilebanksdk.ui.watchers.NumericTemplateFormatter;
import ru.garvefen.mobilebanksdk.ui.watchers.PhoneNumberFormatterCreator;

/**
 * Phone number parameter. The record's pattern, if any, is the input mask. Once the number has a
 * valid length the presenter may look up its mobile operator, which is then shown under the
 * field.
 */
public class PhoneParameterView extends ParameterView implements PhoneParameterContract.View {

    private TextInputLayout inputValue;
    private EditText editValue;
    private TextView textOutput;
    private View progress;
    private PhoneParameterContract.Presenter presenter;
    /**
     * Both stay 0 until the presenter calls setWatcher, and while both are 0 only an empty number
     * passes isLengthValid.
     */
    private int minLength;
    private int maxLength;

    public PhoneParameterView(Context context,
                              ParameterRecord parameterRecord,
                              RequestPermissionRequester permissionRequester,
                              ActivityResultRequester activityResultRequester,
                              boolean editMode,
                              boolean showUnderline) {
        super(context, parameterRecord, permissionRequester, activityResultRequester, editMode, showUnderline);
    }

    @Override
    protected void initEditMode() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_phone, this);
        inputValue = findViewById(R.id.input_value);
        editValue = findViewById(R.id.edit_value);
        textOutput = findViewById(R.id.text_phone_output);
        progress = findViewById(R.id.progress_phone);
        inputValue.setHint(getParameter().getName());
        // A pattern from the record becomes a numeric template mask; without one the shared phone
        // formatter is used. Either watcher is added before setText, so the stored value appears
        // already formatted.
        if (!TextUtils.isEmpty(getParameter().getPattern())) {
            editValue.addTextChangedListener(new NumericTemplateFormatter(getParameter().getPattern()));
        } else {
            editValue.addTextChangedListener(PhoneNumberFormatterCreator.create(editValue));
        }
        editValue.setText(getParameter().getValue());
        // The presenter sets the length limits through setWatcher.
        presenter = new PhoneParameterPresenter(this, getParameter());
        // Added after setText and after the presenter exists, so the initial value neither reaches
        // onReadyToAction nor fires onChange. Watchers run in the order they were added, so this
        // one sees the text after the mask has formatted it.
        editValue.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isLengthValid()) {
                    presenter.onReadyToAction();
                }
                triggerOnChange();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attachView runs on every attach, so a view that is removed and added again gets its
        // presenter back; presenter is null in view mode.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            // The presenter is released before the superclass finishes detaching the view.
            presenter.onDetach();
        }
        super.onDetachedFromWindow();
    }

    private boolean isLengthValid() {
        // Counts the characters left by getValue, not the masked text: "+7 (900) 123-45-67" counts
        // as 12, so limits of 12 and 12 accept it.
        int length = getValue().length();
        return length >= minLength && length <= maxLength;
    }

    /**
     * The digits of the number (and a leading plus), without the mask's separators.
     */
    @Override
    public String getValue() {
        // For example, "+7 (900) 123-45-67" becomes "+79001234567".
        return editValue.getText().toString().replaceAll("[^0-9+]", "");
    }

    @Override
    public void showOutput(List<Output> outputs) {
        StringBuilder text = new StringBuilder();
        for (Output output : outputs) {
            // Outputs other than StringOutput contribute their label; outputs with a null label
            // are skipped, and the rest go one per line. When no text results, the output view is
            // hidden.
            String label = output instanceof StringOutput ? ((StringOutput) output).getValue() : output.getLabel();
            if (label != null) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(label);
            }
        }
        textOutput.setText(text);
        textOutput.setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void setError(int error) {
        // The lookup output is hidden so that only the error, given as a string resource id, is
        // shown.
        textOutput.setVisibility(GONE);
        inputValue.setError(getContext().getString(error));
    }

    @Override
    public void hideError() {
        inputValue.setError(null);
    }

    @Override
    public void setWatcher(int minLengthMask, int maxLengthMask) {
        this.minLength = minLengthMask;
        this.maxLength = maxLengthMask;
    }

    @Override
    public void triggerOnChange() {
        if (valueChangeListener != null) {
            valueChangeListener.onChange(this);
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    @Override
    public String getEditedValue() {
        if (editValue == null) {
            // View mode has no field, so the stored value is returned as stored, without
            // stripping.
            return getParameter().getValue();
        }
        return getValue();
    }

    @Override
    public List<Output> getUserRepresentationValue() {
        List<Output> result = new ArrayList<>(2);
        // Uses the masked text rather than getValue, so the user sees the separators. The
        // presenter's icon data is added as a second output when present, and when neither exists
        // the result is an empty list.
        String value = editValue != null ? editValue.getText().toString() : getParameter().getValue();
        if (!TextUtils.isEmpty(value)) {
            result.add(new StringOutput(value, getParameter().getName()));
        }
        if (presenter != null && presenter.getIconData() != null) {
            result.add(presenter.getIconData());
        }
        return result;
    }

    @Override
    public boolean isValidValue() {
        // In view mode a non-empty stored value is enough; in edit mode both the length range and
        // the presenter's own check must pass.
        if (editValue == null) {
            return !TextUtils.isEmpty(getParameter().getValue());
        }
        return isLengthValid() && presenter.isValid();
    }
}
