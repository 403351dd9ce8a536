/*
 * Shows a parameter as a money-source picker. In both edit and view modes it inflates a
 * MoneySourceView, configures it with the parameter's storage options and the given access
 * attributes, and preselects a source parsed from the parameter's current value. Only edit mode
 * makes the source selectable. The edited value, the user-facing representation and the validity
 * check all read the picker's current source rather than the parameter record.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester;
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;
import ru.garvefen.mobilebanksdk.dto.item.PaymentSource;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

public class StorageParameterView extends ParameterView {
    private final String TAG = "StorageParameter";

    private MoneySourceView moneySource;
    private String[] accessAttributes;

    public StorageParameterView(
            Context context,
            ParameterRecord parameterRecord,
            ActivityResultRequester requester,
            RequestPermissionRequester requestPermissionRequester,
            String[] accessAttributes,
            boolean editMode,
            boolean enabled
    ) {
        super(context, parameterRecord, requestPermissionRequester, requester, editMode, enabled);

        // The attributes are kept for initView, which passes them to toMoneyStorageEntry to build
        // the picker's configuration.
        this.accessAttributes = accessAttributes;
    }

    @Override
    protected void initEditMode() {
        initView();
        // Selection is enabled only here, so in view mode the preselected source cannot be
        // changed.
        moneySource.setIsSelectable(true);
    }

    @Override
    protected void initNotEditMode() {
        Log.e(TAG, "parameter value "+getParameter().getValue());
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_storage, this);
        moneySource = (MoneySourceView) findViewById(R.id.money_source);
        moneySource.init(resultRequester, requestPermissionRequester, getParameter().getStorageOpts().toMoneyStorageEntry(accessAttributes));

        PaymentSource paymentSource = PaymentSource.create(getParameter().getValue());
        // When the stored value yields no PaymentSource, the picker is left without a preset
        // storage.
        if (paymentSource != null) {
            moneySource.setStorage(paymentSource.toMoneyStorage());
        }


        moneySource.setTitle(getParameter().getName());
    }

    @Override
    public String getEditedValue() {
        // The value comes from the source currently chosen in the picker, not from the parameter
        // record.
        return moneySource.getSource().toParameterValue();
    }

    @Override
    public List<Output> getUserRepresentationValue() {
        // The user sees the chosen source's ID, wrapped as a single StringOutput keyed by the
        // parameter ID.
        return Collections.singletonList(new StringOutput(getParameter().getId(), moneySource.getSource().getSourceID()));
    }

    @Override
    public boolean isValidValue() {
        // The parameter counts as valid only once the picker holds a source.
        return moneySource.getSource() != null;
    }
}
