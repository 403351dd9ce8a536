/*
 * Builds a search form from the step's first four string inputs: the first is the UIN, and the
 * other three form an alternative group. Every input reports changes to onChange, which enables
 * the continue button when either the UIN is filled or all three others are. It also dims, behind
 * a cap view, whichever group is not in use. On click only the active group is sent: the UIN alone
 * if it has a value, otherwise all three others. setErrors maps server errors back to the inputs
 * by field id.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.garratro.inputs.dto.ErrorDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.garvefen.mobilebanksdk.dto.item.DynamicStep;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StepField;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StringStepField;
import ru.garvefen.mobilebanksdk.ui.stepfields.InputStereotype;
import ru.garvefen.mobilebanksdk.ui.stepfields.StringInputStereotype;
import ru.garvefen.mobilebanksdk.ui.views.ContinueButton;
import ru.garvefen.module.components.R;
import ru.garvefen.module.components.payment.stereotypes.AbsPaymentStereotype;

public class SearchStereotype extends AbsPaymentStereotype implements InputStereotype.OnValueChangeListener {

    /**
     * Exactly this many string inputs are required; with fewer the screen is not built.
     */
    private final int INPUTS_COUNT = 4;
    /**
     * Alpha for a dimmed group. disable compares against it to tell whether a group is already
     * dimmed.
     */
    private final float DISABLING_ALPHA = 0.3f;

    private View view;
    private ViewGroup viewContainerUin;
    private View viewContainerUinCap;
    private ViewGroup viewContainerOther;
    private View viewContainerOtherCap;
    private ContinueButton buttonContinue;

    private StringInputStereotype uinStereotype;
    private List<InputStereotype> otherStereotypes;

    public SearchStereotype(Context context, DynamicStep step, OnCompleteListener onCompleteListener) {
        super(step, onCompleteListener);
        if (step == null || step.fields == null || step.fields.isEmpty())
            return;

        List<StringStepField> inputs = new ArrayList<>(INPUTS_COUNT);
        // Inputs are taken in step order and the scan stops at four, so extra string inputs are
        // ignored.
        for (int i = 0; i < step.fields.size() && inputs.size() < INPUTS_COUNT; i++) {
            StepField field = step.fields.get(i);
            if (field instanceof StringStepField && field.clazz == StepField.Clazz.INPUT) {
                inputs.add((StringStepField) field);
            }
        }

        if (inputs.size() < INPUTS_COUNT)
            return;

        initView(context, inputs);
    }

    public void initView(Context context, List<StringStepField> inputs) {
        view = LayoutInflater.from(context).inflate(R.layout.stereotype_gibdd_search, null);
        viewContainerUin = view.findViewById(R.id.view_container_uin);
        viewContainerUinCap = view.findViewById(R.id.view_container_uin_cap);
        viewContainerOther = view.findViewById(R.id.view_container_other);
        viewContainerOtherCap = view.findViewById(R.id.view_container_other_cap);
        buttonContinue = view.findViewById(R.id.button_continue);

        // Sized for every input except the UIN.
        otherStereotypes = new ArrayList<>(inputs.size() - 1);

        for (StringStepField field : inputs) {
            if (field == null)
                continue;
            StringInputStereotype stereotype = new StringInputStereotype(context, field);
            stereotype.setOnValueChangeListener(this);

            boolean isUin = false;
            // Comparing by identity with the first list element picks the UIN, so only that input
            // goes to the UIN container and gets the Done IME action.
            if (field == inputs.get(0)) {
                isUin = true;
            }

            if (isUin) {
                uinStereotype = stereotype;
                stereotype.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                otherStereotypes.add(stereotype);
            }

            // Each input view is wrapped in the shared decor layout before it is placed in its
            // group's container.
            if (stereotype.getView() != null) {
                addView(context, stereotype.getView(), isUin ? viewContainerUin : viewContainerOther);
            }

        }

        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

        // Sets the starting button state and group dimming before any typing. This relies on
        // uinStereotype and otherStereotypes being filled above.
        onChange(null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean setErrors(List<ErrorDetails> errors) {
        if (errors == null)
            return false;
        boolean result = false;
        // An error matching the UIN id skips the other inputs. Otherwise every other input with
        // that id gets the message, and the result is true if any input took an error.
        for (ErrorDetails err : errors) {
            if (err != null && err.getId() != null) {
                if (err.getId().equals(uinStereotype.getStepField().id)) {
                    uinStereotype.setError(err.getMessage());
                    result = true;
                    continue;
                }
                for (InputStereotype other : otherStereotypes) {
                    if (err.getId().equals(other.getStepField().id)) {
                        other.setError(err.getMessage());
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private void addView(Context context, View parameterView, ViewGroup container) {
        // Inflating with container as root attaches the decor and returns the container itself, so
        // the new decor is its last child. view_container is looked up there, not in an earlier
        // decor.
        ViewGroup decor = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_parameter_layout_decor, container);
        ViewGroup viewContainer = decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.view_container);
        viewContainer.addView(parameterView);
    }

    @Override
    public void onChange(InputStereotype caller) {
        // 1 - enabled, 0 - disabled
        buttonContinue.setButtonState(isFieldsValid() ? ContinueButton.STATE_ENABLED : ContinueButton.STATE_DISABLED);
        disableFieldsIfNeed();
    }

    private void onButtonClick() {
        if (buttonContinue.getState() != ContinueButton.STATE_ENABLED) {
            return;
        }

        Map<String, Object> data = new TreeMap<>();

        // A non-empty UIN wins, and the other three values are then not sent even if typed.
        if (uinStereotype.getValue() != null && !uinStereotype.isEmptyValue()) {
            data.put(uinStereotype.getStepField().id, uinStereotype.getValue());
        } else {
            for (InputStereotype other : otherStereotypes) {
                // All three other inputs are sent; the button check has already required each to
                // be non-empty.
                data.put(other.getStepField().id, other.getValue());
            }
        }

        onComplete(data);
    }

    /**
     * For example, an empty UIN with two of three others filled gives false, and filling the third
     * gives true.
     */
    private boolean isFieldsValid() {
        if (uinStereotype.getValue() != null && !uinStereotype.isEmptyValue()) {
            return true;
        } else {
            for (InputStereotype other : otherStereotypes) {
                if (other.getValue() == null || other.isEmptyValue()){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Whichever group has content dims the other: a filled UIN dims the others, and any filled
     * other input dims the UIN. When nothing is filled, both groups are shown at full strength.
     */
    private void disableFieldsIfNeed() {
        if (uinStereotype.getValue() != null && !uinStereotype.isEmptyValue()) {
            disable(viewContainerOther, viewContainerOtherCap, true);
            disable(viewContainerUin, viewContainerUinCap, false);
        } else {
            for (InputStereotype other : otherStereotypes) {
                if (other.getValue() != null && !other.isEmptyValue()) {
                    disable(viewContainerUin, viewContainerUinCap, true);
                    disable(viewContainerOther, viewContainerOtherCap, false);
                    return;
                }
            }
            disable(viewContainerUin, viewContainerUinCap, false);
            disable(viewContainerOther, viewContainerOtherCap, false);
        }
    }

    private void disable(View viewContainer, View viewCap, boolean withDisable) {
        float currentAlpha = viewContainer.getAlpha();
        // Skips the update when the group is already in the requested state. The exact float
        // comparison holds because this class sets the alpha only to this constant or to 1.
        if (withDisable == (currentAlpha == DISABLING_ALPHA))
            return;

        viewContainer.setAlpha(withDisable ? DISABLING_ALPHA : 1f);
        viewCap.setVisibility(withDisable ? View.VISIBLE : View.GONE);
        // The cap is raised above the inputs, and setOnClickListener marks it clickable, so while
        // visible it takes the taps meant for the dimmed inputs.
        viewCap.bringToFront();
        viewCap.setOnClickListener(null);
    }
}
