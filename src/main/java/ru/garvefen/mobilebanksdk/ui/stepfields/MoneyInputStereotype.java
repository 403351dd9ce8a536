/*
 * Amount-with-currency input backed by AmountCurrencyEditText. The constructor fills the currency
 * list from the field's money options and selects the default currency. It allows changing the
 * currency only when more than one exists and the options permit it, and then applies any default
 * value. Text changes notify the change listener, and getValue packs the widget's current sum and
 * currency code into a MoneyParameterObject.
 */
package ru.garvefen.mobilebanksdk.ui.stepfields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garratro.outputs.dto.item.parameters.MoneyParameterObject;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.parameters.MoneyStepField;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.amount.DefaultCurrencySelectionAdapter;

public class MoneyInputStereotype extends BasicInputStereotype {

    private MoneyStepField stepField;
    private AmountCurrencyEditText editFieldMoneyValue;

    public MoneyInputStereotype(Context context, MoneyStepField stepField) {
        super(context, stepField);
        this.stepField = stepField;
        setContentView(R.layout.view_field_input_money);
        editFieldMoneyValue = (AmountCurrencyEditText) view.findViewById(R.id.edit_field_money_value);

        DefaultCurrencySelectionAdapter adapter =
                new DefaultCurrencySelectionAdapter(stepField.moneyOpts.getAvailableCurrenciesAsList());

        editFieldMoneyValue.setAdapter(adapter);
        editFieldMoneyValue.setSelectedCurrency(stepField.moneyOpts.getDefaultCurrency());
        // A single available currency stays fixed even when the options mark it editable.
        editFieldMoneyValue.setCurrencyEditable(
                stepField.moneyOpts.getAvailableCurrenciesAsList().size() > 1 &&
                stepField.moneyOpts.isCurrencyEditable());
        // The default must be exactly an amount and a currency separated by one space, such as
        // "100 USD"; any other shape, like "100" or two spaces, is ignored and the options'
        // default currency stays.
        if (stepField.defaultValue != null && !stepField.defaultValue.isEmpty()) {
            String[] strings = stepField.defaultValue.split(" ");
            if (strings.length == 2) {
                editFieldMoneyValue.setAmount(strings[0]);
                // The currency from the default value overrides the one selected from the options.
                editFieldMoneyValue.setSelectedCurrency(strings[1]);
            }
        }
        // Added after the default amount is set, so applying the default does not notify.
        editFieldMoneyValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (onValueChangeListener != null) {
                    onValueChangeListener.onChange(MoneyInputStereotype.this);
                }
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Object getValue() {
        return new MoneyParameterObject(editFieldMoneyValue.getMoney().getSum(),
                editFieldMoneyValue.getMoney().getCurrencyCode());
    }

    @Override
    public boolean isValidValue() {
        return !stepField.required || editFieldMoneyValue.isValidValue();
    }

    @Override
    public boolean isEmptyValue() {
        // Any amount the widget rejects counts as empty, so for a required field being empty and
        // being invalid coincide.
        return !editFieldMoneyValue.isValidValue();
    }
}
