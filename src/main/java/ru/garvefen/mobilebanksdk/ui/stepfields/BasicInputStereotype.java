/*
 * Builds the shared frame for an input field: a label, an info icon, an error line and an empty
 * content container that subclasses fill through setContentView. The constructor inflates the
 * frame and wires the info icon to a dialog only when the field has a non-empty description. It
 * also shows any error message the field already carries. Subclasses must call setContentView
 * right after super and only then look up their own widgets in view, since those widgets exist
 * only once inflated into the container.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garratro.android.pdk.presenter.helpers.DialogHelper;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.BasicStepField;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public abstract class BasicInputStereotype extends InputStereotype {

    /**
     * Root of the inflated frame; protected so subclasses can find the widgets they inflate into
     * the content container.
     */
    protected View view;
    private ViewGroup viewFieldContent;
    private CustomTextView textFieldError;

    public BasicInputStereotype(Context context, BasicStepField stepField) {
        super(stepField);
        // No parent is passed, so the frame is not attached here; whoever takes getView must add
        // it to a layout.
        view = LayoutInflater.from(context).inflate(R.layout.view_field_input_basic, null);
        CustomTextView textFieldLabel = (CustomTextView) view.findViewById(R.id.text_field_label);
        ImageView imageFieldInfo = (ImageView) view.findViewById(R.id.image_field_info);
        textFieldError = (CustomTextView) view.findViewById(R.id.text_field_error);
        viewFieldContent = (ViewGroup) view.findViewById(R.id.view_field_content);

        textFieldLabel.setText(stepField.label);
        // With no description the icon is hidden rather than left as a button that does nothing.
        if (stepField.description != null && !stepField.description.isEmpty()) {
            imageFieldInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoTitleDialog();
                }
            });
        } else {
            imageFieldInfo.setVisibility(View.GONE);
        }

        if (stepField.errorMessage != null) {
            setError(stepField.errorMessage);
        }
    }

    /**
     * Replaces whatever a previous call inflated; the new layout is attached to the container, so
     * its widgets become reachable through view.findViewById.
     */
    public void setContentView(int resId) {
        viewFieldContent.removeAllViews();
        LayoutInflater.from(viewFieldContent.getContext()).inflate(resId, viewFieldContent);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setError(String errorMsg) {
        // Null hides the error line; any other string, even an empty one, shows it.
        if (errorMsg == null) {
            textFieldError.setVisibility(View.GONE);
        } else {
            textFieldError.setText(errorMsg);
            textFieldError.setVisibility(View.VISIBLE);
        }
    }

    private void showInfoTitleDialog() {
        // The check is repeated because the dialog reads the description from the stored field at
        // click time, not from the constructor's check.
        if (getStepField().description != null && !getStepField().description.isEmpty()) {
            DialogHelper.showInfoDialog(view.getContext(), getStepField().label, getStepField().description);
        }
    }
}
