package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;

/**
 * One parameter of a ParameterRecord list. In edit mode a subclass builds its input
 * (initEditMode); otherwise the value is shown as text (initNotEditMode). showUnderline puts a
 * divider under a view that is not an input.
 */
public abstract class ParameterView extends LinearLayout {

    public interface OnValueChangeListener {
        void onChange(ParameterView view);
    }

    private final ParameterRecord parameter;
    protected final RequestPermissionRequester requestPermissionRequester;
    protected final ActivityResultRequester resultRequester;
    protected OnValueChangeListener valueChangeListener;

    public ParameterView(Context context,
                         ParameterRecord parameter,
                         RequestPermissionRequester requestPermissionRequester,
                         ActivityResultRequester resultRequester,
                         boolean editMode,
                         boolean showUnderline) {
        super(context);
        this.parameter = parameter;
        this.requestPermissionRequester = requestPermissionRequester;
        this.resultRequester = resultRequester;
        setOrientation(VERTICAL);
        if (editMode) {
            initEditMode();
        } else {
            initNotEditMode();
            if (showUnderline) {
                View divider = new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.text_color_main));
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    protected abstract void initEditMode();

    /**
     * Shows the values of getUserRepresentationValue, one a line.
     */
    protected void initNotEditMode() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_output_string, this);
        TextView textValue = findViewById(R.id.text_value);
        StringBuilder text = new StringBuilder();
        List<Output> outputs = getUserRepresentationValue();
        if (outputs != null) {
            for (Output output : outputs) {
                if (output instanceof StringOutput) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(((StringOutput) output).getValue());
                }
            }
        }
        textValue.setText(text);
    }

    public ParameterRecord getParameter() {
        return parameter;
    }

    public void setOnValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * The value to send, in the form the server expects.
     */
    public abstract String getEditedValue();

    /**
     * The value as the user reads it.
     */
    public abstract List<Output> getUserRepresentationValue();

    public abstract boolean isValidValue();

    /**
     * Shows an error on the parameter's input while its value is not valid, and clears it once it is.
     */
    public void showErrorIfRequired() {
        TextInputLayout inputValue = findViewById(R.id.input_value);
        if (inputValue != null) {
            inputValue.setError(isValidValue() ? null : getContext().getString(R.string.error_invalid_input_format));
        }
    }
}
