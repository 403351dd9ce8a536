/*
 * Shows a titled text line for a boolean, date, money or string output. The constructor inflates
 * the text layout, then append sets the title from the label and the text from formatTextValue,
 * which picks a format by the runtime type of the output. Any other type, or a null output, yields
 * null text.
 */
package com.garratro.outputs.view.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratro.outputs.CurrencyFormat;
import com.garratro.outputs.dto.item.Output;
import com.garratro.outputs.dto.item.parameters.BooleanOutput;
import com.garratro.outputs.dto.item.parameters.DatetimeOutput;
import com.garratro.outputs.dto.item.parameters.MoneyOutput;
import com.garratro.outputs.dto.item.parameters.StringOutput;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;

public class StringParameterOutput extends WithTitleParameterOutput {
    private TextView textValue;

    public StringParameterOutput(Context context) {
        this(context, true);
    }

    public StringParameterOutput(Context context, boolean decorated) {
        super(context, decorated);

        init();

        setOrientation(LinearLayout.VERTICAL);
    }

    public StringParameterOutput(Context context, Output parameter, boolean decorated) {
        this(context, decorated);
        append(parameter);
    }

    private void init() {
        LayoutInflater.from(getContext())
            .inflate(R.layout.view_parameter_output_string, this);
        textValue = findViewById(R.id.text_value);
    }

    void append(Output parameter) {
        setTitle(parameter.getLabel());

        // The currency formatter comes from a shared factory instance, so money output follows the
        // app-wide format.
        String stringValueForOutput = formatTextValue(getContext(), parameter, CurrencyFormatFactory.getInstance());
        textValue.setText(stringValueForOutput);
    }

    /**
     * Checks run in this order and the first matching type wins, so a subclass of two of these
     * types would be formatted by the earlier branch.
     */
    private String formatTextValue(Context context, Output parameter, CurrencyFormat currencyFormat) {
        if (parameter == null){
            return null;
        }

        if (parameter instanceof BooleanOutput){
            // True and false map to string resources, so the shown words follow the device locale.
            int stringRes = ((BooleanOutput) parameter).isValue() ? R.string.bool_true_input : R.string.bool_false_input;
            return context.getString(stringRes);

        } else if (parameter instanceof DatetimeOutput){
            return ((DatetimeOutput) parameter).getFormattedDate();

        } else if (parameter instanceof MoneyOutput){
            MoneyOutput moneyParameter = ((MoneyOutput) parameter);
            // getValue never returns null, but a NullableMoneyParameterObject value can still hand
            // the formatter a null amount.
            return currencyFormat.format(moneyParameter.getValue().getAmount(), moneyParameter.getValue().getCurrency());

        } else if (parameter instanceof StringOutput){
            return ((StringOutput) parameter).getValue();
        }

        return null;
    }
}
