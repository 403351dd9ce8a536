/*
 * Builds a read-only row showing a field's label, its boolean value as a checkbox and, when
 * present, its description; the view is inflated and filled once in the constructor and handed out
 * by getView.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.BooleanStepField;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class BooleanOutputStereotype implements OutputStereotype {

    private View view;

    public BooleanOutputStereotype(Context context, BooleanStepField stepField) {
        view = LayoutInflater.from(context).inflate(R.layout.view_field_output_boolean, null);

        CustomTextView textFieldLabel = (CustomTextView) view.findViewById(R.id.text_field_label);
        CheckBox checkFieldValue = (CheckBox) view.findViewById(R.id.check_field_value);
        CustomTextView textFieldDescription = (CustomTextView) view.findViewById(R.id.text_field_description);

        textFieldLabel.setText(stepField.label);
        // The checkbox only mirrors the value; nothing in this class listens for changes to it.
        checkFieldValue.setChecked(stepField.value);
        // A null or empty description hides its line instead of leaving a blank gap.
        if (stepField.description == null || stepField.description.isEmpty()) {
            textFieldDescription.setVisibility(View.GONE);
        } else {
            textFieldDescription.setText(stepField.description);
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
