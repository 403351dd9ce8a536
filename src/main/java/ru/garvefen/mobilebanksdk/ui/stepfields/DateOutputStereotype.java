/*
 * Read-only row showing a field's label, its date value and an optional description. The value
 * string is parsed by DateHelper.parseDate and shown in the same user-facing format
 * DateInputStereotype uses for its display, so input and output fields look alike.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garratro.outputs.helpers.DateHelper;

import java.text.DateFormat;
import java.util.Date;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.DateStepField;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class DateOutputStereotype implements OutputStereotype {

    private View view;

    public DateOutputStereotype(Context context, DateStepField stepField) {
        view = LayoutInflater.from(context).inflate(R.layout.view_field_output, null);
        CustomTextView textFieldLabel = (CustomTextView) view.findViewById(R.id.text_field_label);
        CustomTextView textFieldValue = (CustomTextView) view.findViewById(R.id.text_field_value);
        CustomTextView textFieldDescription = (CustomTextView) view.findViewById(R.id.text_field_description);

        textFieldLabel.setText(stepField.label);
        Date parsedDate = DateHelper.parseDate(stepField.value);
        // When parsing yields null, the value text is left as inflated while the label and
        // description are still filled.
        if (parsedDate != null) {
            DateFormat userRepresentationFormat = DateInputStereotype.getUserRepresentationFormat(stepField.pattern);
            textFieldValue.setText(userRepresentationFormat.format(parsedDate));
        }
        // A null or empty description hides its line.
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
