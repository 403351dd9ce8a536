/*
 * Builds a read-only row from a step field, showing its label, its value and an optional
 * description.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class StringOutputStereotype implements OutputStereotype {

    private View view;

    public StringOutputStereotype(Context context, StringStepField stringStepField) {
        // Inflated without a parent; getView hands out this detached view for whoever adds it to a
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.view_field_output, null);
        CustomTextView textFieldLabel = (CustomTextView) view.findViewById(R.id.text_field_label);
        CustomTextView textFieldValue = (CustomTextView) view.findViewById(R.id.text_field_value);
        CustomTextView textFieldDescription = (CustomTextView) view.findViewById(R.id.text_field_description);

        textFieldLabel.setText(stringStepField.label);
        textFieldValue.setText(stringStepField.value);
        // A null or empty description hides its text view entirely, so no blank line is left; the
        // label and value are always set, even when null.
        if (stringStepField.description != null && !stringStepField.description.isEmpty()) {
            textFieldDescription.setText(stringStepField.description);
        } else {
            textFieldDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
