/*
 * Shows a not-found message for a step using the text of the first string output field. The
 * continue button completes the step with no data.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratro.inputs.dto.ErrorDetails;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.stereotypes.AbsPaymentStereotype;

public class TaxesNotFoundStereotype extends AbsPaymentStereotype {
    private View view;

    public TaxesNotFoundStereotype(Context context, DynamicStep step, OnCompleteListener onCompleteListener) {
        super(step, onCompleteListener);
        if (step == null || step.fields == null)
            return;

        StringStepField stringField = null;
        // The loop stops at the first OUTPUT string field, so any later ones are not shown.
        for (StepField field : step.fields) {
            if (field.clazz == StepField.Clazz.OUTPUT && field instanceof StringStepField) {
                stringField = (StringStepField) field;
                break;
            }
        }

        // Without such a field no layout is inflated, and getView returns null.
        if (stringField == null)
            return;

        this.view = LayoutInflater.from(context).inflate(R.layout.stereotype_gibdd_taxes_not_found, null);
        TextView message = view.findViewById(R.id.text_message);
        ContinueButton button = view.findViewById(R.id.button_continue);

        message.setText(stringField.value);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null data because the screen only acknowledges the message.
                onComplete(null);
            }
        });


    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean setErrors(List<ErrorDetails> errors) {
        return false;
    }
}
