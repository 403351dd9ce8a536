/*
 * Shows a read-only bank entry taken from a BankBicOutput. The constructor inflates the layout,
 * copies the output's item and ids, and then fills the title and the name, bic and account rows.
 * append reuses the item captured at construction, so a later call only refreshes the title from
 * the new output.
 */
package ru.garvefen.mobilebanksdk.ui.views.parameters.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garratro.outputs.dto.item.BankBicOutput;
import com.garratro.outputs.view.transfer.WithTitleParameterOutput;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.BankBikDictionaryItem;

public class BankBikParameterOutput extends WithTitleParameterOutput {

    private TextView textName;
    private TextView textBik;
    private TextView textCorrespondentAccount;
    private BankBikDictionaryItem item;
    private BankBikParameterInput.BankBikIds ids;

    public BankBikParameterOutput(Context context, BankBicOutput output, boolean displayTitle) {
        super(context, displayTitle);
        init();
        // extractValues must run before append because append reads the item it stores.
        extractValues(output);
        append(output);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_parameter_output_bank_bik, this);

        textName = findViewById(R.id.text_name);
        textBik = findViewById(R.id.text_bik);
        textCorrespondentAccount = findViewById(R.id.text_correspondent_account);
    }

    private void extractValues(BankBicOutput output) {
        item = output.getItem();
        ids = output.getIds();
    }

    /**
     * Text comes from the stored item, not from the output argument; only the title is taken from
     * it.
     */
    public void append(BankBicOutput output) {
        setTitle(output.getLabel());
        textName.setText(item.name);
        textBik.setText(item.bic);
        textCorrespondentAccount.setText(item.account);
    }
}
