/*
 * Binds a payment-source field to a MoneySourceView. The view is initialised with the requesters
 * it needs and with the storage options converted for payment sources. It is titled with the
 * label, described by the placeholder when one is present, and preset from the default value.
 * Every change in the view is forwarded to the change listener. The chosen source is read from the
 * view on each call and drives getValue, isValidValue and isEmptyValue.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.view.View;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.AccessAttributesSet;
import ru.garvefen.mobilebanksdk.dto.item.PaymentSource;
import ru.garvefen.mobilebanksdk.dto.item.parameters.StorageStepField;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

public class StorageInputStereotype extends BasicInputStereotype {
    private final String TAG = "StorageInput";

    private MoneySourceView moneySourceView;
    private StorageStepField stepField;

    public StorageInputStereotype(Context context,
                                  ActivityResultRequester activityResultRequester,
                                  RequestPermissionRequester requestPermissionRequester,
                                  StorageStepField stepField) {
        super(context, stepField);

        this.stepField = stepField;

        setContentView(R.layout.view_field_input_storage);

        moneySourceView = (MoneySourceView) view.findViewById(R.id.money_source);
        moneySourceView.init(
                activityResultRequester,
                requestPermissionRequester,
                stepField.storageOpts.toMoneyStorageEntry(AccessAttributesSet.PAYMENT_SOURCE)
        );
        moneySourceView.addOnChangeListener(item -> {
            if (onValueChangeListener != null) {
                onValueChangeListener.onChange(this);
            }
        });

        // An absent or empty placeholder leaves the view's description as it is.
        if (stepField.placeholder != null && !stepField.placeholder.isEmpty()) {
            moneySourceView.setDescription(stepField.placeholder);
        }
        moneySourceView.setTitle(stepField.label);

        // The default is parsed into a PaymentSource; when create returns null, no storage is
        // preset and the field starts empty.
        PaymentSource storageItem = PaymentSource.create(stepField.defaultValue);
        if (storageItem != null) {
            moneySourceView.setStorage(storageItem.toMoneyStorage());
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        // Nothing chosen gives null; otherwise the source is converted with toStorageEntry.
        if (moneySourceView.getSource() == null) {
            return null;
        }
        return moneySourceView.getSource().toStorageEntry();
    }

    @Override
    public boolean isValidValue() {
        return !stepField.required || moneySourceView.getSource() != null;
    }

    @Override
    public boolean isEmptyValue() {
        return moneySourceView.getSource() == null;
    }
}
