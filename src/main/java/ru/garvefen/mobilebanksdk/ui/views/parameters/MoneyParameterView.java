/*
 * Shows a money parameter as an amount field with a currency picker in edit mode. The stored value
 * is one string of an amount and a currency code separated by a single space: initEditMode splits
 * it to fill the field, and getEditedValue rebuilds it in the same shape. While editAmount is
 * null, the getters fall back to that stored string.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.garratro.outputs.Money;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.ParameterRecord;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.mobilebanksdk.ui.views.amount.DefaultCurrencySelectionAdapter;

public class MoneyParameterView extends ParameterView{

    /**
     * Set only by initEditMode; every getter below checks it for null.
     */
    private AmountCurrencyEditText editAmount;

    public MoneyParameterView(Context context, ParameterRecord parameterRecord, boolean editMode, boolean tagedByDefault) {
        super(context, parameterRecord, null, null, editMode, tagedByDefault);
    }

    @Override
    protected void initEditMode() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_money, this);
        editAmount = findViewById(R.id.edit_amount_parameter_money);

        // Currencies, default currency and editability come from the parameter's money options;
        // the default is applied first so a stored currency can override it below.
        editAmount.setAdapter(new DefaultCurrencySelectionAdapter(getParameter().getMoneyOpts()
                .getAvailableCurrenciesAsList()));
        editAmount.setSelectedCurrency(getParameter().getMoneyOpts().getDefaultCurrency());
        editAmount.setCurrencyEditable(getParameter().getMoneyOpts().isCurrencyEditable());

        if(getParameter().getValue() != null && !getParameter().getValue().isEmpty()){
            // A stored "100.50 RUB" splits into "100.50" and "RUB"; a value with any other number
            // of parts, such as "1 000 RUB", is ignored and the defaults stay.
            String [] valueParts = getParameter().getValue().split(" ");
            if(valueParts.length == 2) {
                editAmount.setAmount(valueParts[0]);
                editAmount.setSelectedCurrency(valueParts[1]);
            }
        }
        // Every text change reports the whole view to the inherited change listener, if one is
        // set.
        editAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (valueChangeListener != null) {
                    valueChangeListener.onChange(MoneyParameterView.this);
                }
            }
        });
    }

    @Override
    public String getEditedValue() {
        if(editAmount == null){
            return getParameter().getValue();
        }
        // Builds the same "sum code" form that initEditMode parses, from the field's current
        // money.
        return  String.format("%s %s", editAmount.getMoney().getSum().toString(), editAmount.getMoney().getCurrencyCode());
    }

    @Override
    public List<Output> getUserRepresentationValue() {
        if(editAmount == null){
            if(getParameter().getValue() != null && !getParameter().getValue().isEmpty()) {
                // Same two-part split as in initEditMode; the amount is parsed into Money and
                // formatted with its currency code.
                String[] valuePatrs = getParameter().getValue().split(" ");
                if(valuePatrs.length == 2) {
                    return Collections.singletonList(new StringOutput(
                            getParameter().getName(),
                            CurrencyFormatFactory.getInstance().format(Money.parse(valuePatrs[0]), valuePatrs[1])));
                }
            }
            return null;
        }
        return Collections.singletonList(new StringOutput(getParameter().getName(),
                CurrencyFormatFactory.getInstance().format(editAmount.getMoney())));
    }

    @Override
    public boolean isValidValue() {
        if(editAmount == null){
            // Without the field, any non-empty stored string counts as valid, even one that would
            // not split into two parts.
            return getParameter().getValue() != null && !getParameter().getValue().isEmpty();
        }
        return editAmount.isValidValue();
    }
}
