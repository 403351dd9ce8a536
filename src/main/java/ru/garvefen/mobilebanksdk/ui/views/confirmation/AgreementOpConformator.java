/*
 * Confirms an operation by agreement rather than by a typed code. The view only shows the
 * descriptor's agreement text and takes no input. The confirmation value is therefore the fixed
 * string "ok" paired with type 3, isValid always returns true, and the change callback fires once,
 * as soon as actions are set.
 */
package ru.garvefen.mobilebanksdk.ui.views.confirmation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratro.android.pdk.presenter.interfaces.Callback;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ConfirmRequestDescriptor;

public class AgreementOpConformator implements OpConfirmator {

    private Context context;
    private ConfirmRequestDescriptor descriptor;

    public AgreementOpConformator(Context context, ConfirmRequestDescriptor descriptor) {
        this.context = context;
        this.descriptor = descriptor;
    }

    @Override
    public View getView() {
        // The layout is inflated with a null parent, so the root layout params from the XML are
        // not applied. Each call builds a new view.
        View root = LayoutInflater.from(context).inflate(R.layout.view_op_confirmation_agrement, null);
        ((TextView) root.findViewById(R.id.text)).setText(descriptor.getAgreementInfo());
        return root;
    }

    @Override
    public String getRawValue() {
        return "ok";
    }

    @Override
    public ConfirmationHolder getConfirmVal() {
        return new ConfirmationHolder(getType(), getRawValue());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setActions(Callback submitCallback, Callback onChangeCallback) {
        if (onChangeCallback != null)
            onChangeCallback.action();
    }

    @Override
    public int getErrorMessage() {
        return -1;
    }

    @Override
    public int getType() {
        return 3;
    }
}
