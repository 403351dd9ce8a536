/*
 * Read-only row showing a field's label, its money value formatted by CurrencyFormatFactory from
 * the amount and currency, and an optional description. Everything is set once in the constructor
 * and handed out by getView.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.MoneyStepField;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.ui.views.CustomTextView;

public class MoneyOutputStereotype implements OutputStereotype {

    private View view;

    public MoneyOutputStereotype(Context context, MoneyStepField stepField) {
        view = LayoutInflater.from(context).inflate(R.layout.view_field_output, null);
        CustomTextView textFieldLabel = (CustomTextView) view.findViewById(R.id.text_field_label);
        CustomTextView textFieldValue = (CustomTextView) view.findViewById(R.id.text_field_value);
        CustomTextView textFieldDescription = (CustomTextView) view.findViewById(R.id.text_field_description);

        textFieldLabel.setText(stepField.label);
        // A null value leaves the value text as inflated, while the label and description are
        // still set.
        if (stepField.value != null) {
            textFieldValue.setText(CurrencyFormatFactory.getInstance().format(
                    stepField.value.getAmount(), stepField.value.getCurrency()));
        }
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
