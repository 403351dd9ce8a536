/*
 * Base contract for editable step fields: it keeps the field definition and an optional change
 * listener. View, value, validation, emptiness and error display are left to subclasses. It also
 * takes activity results, ignored here by default, which subclasses can override.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Intent;
import android.view.View;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver;

import ru.garvefen.mobilebanksdk.dto.item.parameters.BasicStepField;

public abstract class InputStereotype implements ActivityResultReceiver {

    private BasicStepField stepField;
    /**
     * Protected so subclasses can notify it directly; null until setOnValueChangeListener is
     * called, so every notifying subclass checks for null first.
     */
    protected OnValueChangeListener onValueChangeListener;

    public InputStereotype(BasicStepField stepField) {
        this.stepField = stepField;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    public BasicStepField getStepField() {
        return stepField;
    }

    public abstract View getView();

    public abstract Object getValue();

    public abstract boolean isValidValue();

    public abstract boolean isEmptyValue();

    public abstract void setError(String errorMsg);

    @Override
    public void receive(int requestCode, int resultCode, Intent data) {

    }

    public interface OnValueChangeListener {

        void onChange(InputStereotype stereotype);
    }
}
