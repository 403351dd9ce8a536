/*
 * Renders the final result of a step from its string output fields, taken in step order. The first
 * field becomes the headline message, the last becomes the description, and any in between become
 * "label: value" lines. The continue button completes the step with no data.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratro.inputs.dto.ErrorDetails;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.stereotypes.AbsPaymentStereotype;

public class ResultStereotype extends AbsPaymentStereotype {

    private View view;

    public ResultStereotype(Context context, DynamicStep step, OnCompleteListener onCompleteListener) {
        super(step, onCompleteListener);
        if (step == null || step.fields == null)
            return;

        // Only OUTPUT string fields are kept; inputs and other types are skipped, and the kept
        // fields stay in step order.
        List<StringStepField> stringFields = new ArrayList<>(step.fields.size());
        for (StepField field : step.fields) {
            if (field.clazz == StepField.Clazz.OUTPUT && field instanceof StringStepField) {
                stringFields.add((StringStepField) field);
            }
        }

        // With fewer than two such fields nothing is inflated, so getView returns null.
        if (stringFields.size() < 2) // минимальное кол-во строк - главное сообщение и дополнительное описание
            return;

        this.view = LayoutInflater.from(context).inflate(R.layout.stereotype_gibdd_result, null);
        TextView resultMessage = view.findViewById(R.id.text_result_message);
        ViewGroup parametersContainer = view.findViewById(R.id.view_container_parameters);
        TextView resultDescription = view.findViewById(R.id.text_result_description);
        ContinueButton button = view.findViewById(R.id.button_continue);

        resultMessage.setText(stringFields.get(0).value);
        // With exactly two fields the first is the message and the second the description, and the
        // loop below adds nothing.
        resultDescription.setText(stringFields.get(stringFields.size() - 1).value);

        if (stringFields.size() > 2) { // кол-во строк больше минимального, значит, присутствует список вторичных аттрибутов
            // Indices run from 1 to size-2. For example, with four fields, fields 1 and 2 become
            // parameter lines, while 0 and 3 were used above.
            for (int i = 1; i < stringFields.size() - 1; i++) {
                StringStepField param = stringFields.get(i);
                TextView textParam = new TextView(new ContextThemeWrapper(context, R.style.main_text));
                if (param.label != null && !param.label.isEmpty())
                    textParam.setText(String.format("%s: %s", param.label, param.value));
                else
                    textParam.setText(param.value);
                parametersContainer.addView(textParam);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null data because this screen submits no values.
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
