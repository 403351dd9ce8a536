/*
 * Builds the confirmation screen for a payment step. The constructor sorts the step's fields into
 * a holder, and initView inflates the layout only when that holder has both a storage input and a
 * non-discount money output. The payment-source input is the only editable control, and each
 * change to its value calls onChange, which enables or disables the continue button by whether
 * that input holds a valid value. Clicking an enabled button passes a map of the source field id
 * to its value to onComplete. setErrors sends a server error for that same field back onto the
 * input.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.graphics.Paint;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.inputs.dto.ErrorDetails;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.MoneyStepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StorageStepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.ui.stepfields.InputStereotype;
import ru.garvefen.mobilebanksdk.ui.stepfields.StorageInputStereotype;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.stereotypes.AbsPaymentStereotype;

public class ConfirmationStereotype extends AbsPaymentStereotype implements InputStereotype.OnValueChangeListener {

    /**
     * Stays null when the constructor returns early, so getView then returns null.
     */
    private View view;
    private StorageInputStereotype sourceInput;
    private ContinueButton button;

    public ConfirmationStereotype(Context context, DynamicStep step, OnCompleteListener onCompleteListener, ActivityResultRequester resultRequester, RequestPermissionRequester permissionRequester) {
        super(step, onCompleteListener);
        // An absent or empty field list leaves the screen unbuilt.
        if (step == null || step.fields == null || step.fields.isEmpty())
            return;

        StepFieldsHolder holder = new StepFieldsHolder();
        // Fields are sorted by runtime type plus clazz. When several fields land in the same slot,
        // the later one in step.fields wins, except plain string outputs, which all collect into
        // parameters in step order.
        for (StepField field : step.fields) {
            if (field.clazz == StepField.Clazz.INPUT && field instanceof StorageStepField) {
                holder.paymentSource = (StorageStepField) field;
            }
            if (field instanceof MoneyStepField && field.clazz == StepField.Clazz.OUTPUT) {
                // A money output tagged with the "discount" stereotype fills amountDiscount, and
                // any other money output becomes the main amount.
                if ("discount".equals(field.stereotype))
                    holder.amountDiscount = (MoneyStepField) field;
                else
                    holder.amount = (MoneyStepField) field;
            }
            if (field instanceof StringStepField && field.clazz == StepField.Clazz.OUTPUT) {
                if ("discount".equals(field.stereotype))
                    holder.amountDiscountDescription = (StringStepField) field;
                else
                    holder.parameters.add((StringStepField) field);
            }
        }

        // Nothing is inflated unless both a payment source and a main amount were found; the
        // discount and its description may still be missing.
        if (!holder.isValid())
            return;


        this.initView(context, resultRequester, permissionRequester, holder);



    }

    private void initView(Context context, ActivityResultRequester resultRequester, RequestPermissionRequester permissionRequester, StepFieldsHolder holder) {
        view = LayoutInflater.from(context).inflate(R.layout.stereotype_gibdd_confirmation, null);
        ViewGroup paymentSourceContainer = view.findViewById(R.id.view_container_source);
        ViewGroup paramsContainer = view.findViewById(R.id.view_container_parameters);
        TextView textAmount = view.findViewById(R.id.text_amount);
        TextView textAmountOld = view.findViewById(R.id.text_amount_old);
        TextView textAmountOldDescription = view.findViewById(R.id.text_amount_old_description);
        button = view.findViewById(R.id.button_continue);

        // sourceInput and button must be assigned before onChange runs at the end of this method,
        // because onChange reads the input's validity and sets the button state.
        sourceInput = new StorageInputStereotype(context, resultRequester, permissionRequester, holder.paymentSource);
        sourceInput.setOnValueChangeListener(this);
        paymentSourceContainer.addView(sourceInput.getView());

        for (StringStepField param : holder.parameters) {
            // Each parameter becomes a text line styled through a theme wrapper. A non-empty label
            // gives "label: value", so label Fine with value 500 shows "Fine: 500"; otherwise only
            // the value is shown.
            TextView textParam = new TextView(new ContextThemeWrapper(context, R.style.main_text));
            if (param.label != null && !param.label.isEmpty())
                textParam.setText(String.format("%s: %s", param.label, param.value));
            else
                textParam.setText(param.value);
            paramsContainer.addView(textParam);
        }

        if (holder.amount != null && holder.amount.value != null) {
            textAmount.setText(CurrencyFormatFactory.getInstance().format(holder.amount.value.getAmount(), holder.amount.value.getCurrency()));
        }

        // The discount money goes into the old-amount view, with strike-through added to its
        // existing paint flags. Without it, the view is set to GONE so it takes no space.
        if (holder.amountDiscount != null && holder.amountDiscount.value != null) {
            textAmountOld.setPaintFlags(textAmountOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textAmountOld.setText(CurrencyFormatFactory.getInstance().format(holder.amountDiscount.value.getAmount(), holder.amountDiscount.value.getCurrency()));
        } else {
            textAmountOld.setVisibility(View.GONE);
        }

        if (holder.amountDiscountDescription != null && holder.amountDiscountDescription.value != null) {
            textAmountOldDescription.setText(holder.amountDiscountDescription.value);
        } else {
            textAmountOldDescription.setVisibility(View.GONE);
        }

        button.setOnClickListener(v -> onButtonClick());

        // Sets the button's starting state from the input's current value before any user edit.
        onChange(null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean setErrors(List<ErrorDetails> errors) {
        // Only errors addressed to the payment-source field id are handled. The first match sets
        // its message and returns true; otherwise false is returned so the caller can deal with
        // the errors.
        if (errors == null || sourceInput.getStepField().id == null) {
            return false;
        }

        for (ErrorDetails err : errors) {
            if (err != null && err.getId() != null && err.getId().equals(sourceInput.getStepField().id)) {
                sourceInput.setError(err.getMessage());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onChange(InputStereotype caller) {
        // 1 - enabled, 0 - disabled
        button.setButtonState(sourceInput.isValidValue() ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
    }

    private void onButtonClick() {
        // The click listener is attached whatever the button state, so this guard drops clicks
        // while the input is invalid.
        if (button.getState() != ContinueButton.STATE_ENABLED) {
            return;
        }

        // The map carries one entry, the source field id mapped to the input's current value.
        Map<String, Object> data = new TreeMap<>();

        data.put(sourceInput.getStepField().id, sourceInput.getValue());

        onComplete(data);
    }

    /**
     * Collects the sorted fields during one construction pass, and isValid decides whether the
     * screen can be built from them.
     */
    private class StepFieldsHolder {
        private StorageStepField paymentSource;
        private List<StringStepField> parameters;
        private MoneyStepField amount, amountDiscount;
        private StringStepField title, amountDiscountDescription;

        private StepFieldsHolder() {
            parameters = new LinkedList<>();
        }

        private boolean isValid() {
            return paymentSource != null && amount != null;
        }
    }

}
