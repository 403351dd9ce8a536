/*
 * Adds, below the title, a container for subclass content and an error TextView that shows only
 * when there is error text. Errors given as ErrorDetails are applied only when their ID matches
 * this input's parameter ID.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratro.inputs.dto.ErrorDetails;
import com.garratro.inputs.validators.Validator;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.utils.StringUtils;

/**
 * Transfer parameter type basic with error and title.
 *
 * @param <T> parameter validator.
 */
public abstract class WithErrorAndTitleParameterInput<T extends Validator> extends WithTitleParameterInput<T> {
    private final String parameterId;
    private TextView textError;
    /**
     * Subclasses inflate their own widgets here; it is set during construction, before any
     * subclass constructor body runs.
     */
    protected ViewGroup container;

    public WithErrorAndTitleParameterInput(Context context, String title, String parameterId) {
        super(context, title);
        this.parameterId = parameterId;
        init();
    }

    public WithErrorAndTitleParameterInput(Context context, String title) {
        // Without a parameter ID, setError(ErrorDetails) never matches.
        this(context, title, null);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_with_error_and_title_parameter_input, this);
        container = findViewById(R.id.container);
        textError = (TextView) findViewById(R.id.text_error);
    }

    protected void setError(String error) {
        textError.setText(error);
        // Text that StringUtils.isBlank rejects, null included, hides the error view, so passing
        // null clears a previous error.
        textError.setVisibility(StringUtils.isBlank(error) ? GONE : VISIBLE);
    }

    @Override
    public boolean setError(ErrorDetails errorDetails) {
        // Returns whether the error was shown here, so callers can tell whether some input took
        // it.
        boolean isMatch = parameterId != null && parameterId.equals(errorDetails.getId());
        if (isMatch) {
            setError(errorDetails.getMessage());
        }
        return isMatch;
    }
}
