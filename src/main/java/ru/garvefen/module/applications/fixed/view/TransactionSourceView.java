/*
 * Fills three text views from an OperationRecord: the description as is, the timestamp through
 * FormatHelper, and the amount through the shared currency formatter in the record's own currency.
 */
package ru.garvefen.module.applications.fixed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.garvefen.mobilebanksdk.dto.item.OperationRecord;
import ru.garvefen.mobilebanksdk.helpers.FormatHelper;
import ru.garvefen.mobilebanksdk.helpers.currency.CurrencyFormatFactory;
import ru.garvefen.module.applications.fixed.R;

/**
 * Shows the card transaction an application is made for: its description, date and amount.
 */
public class TransactionSourceView extends LinearLayout {

    private TextView textDescription;
    private TextView textDate;
    private TextView textAmount;

    public TransactionSourceView(Context context) {
        this(context, null);
    }

    public TransactionSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root adds the layout's views to this LinearLayout, so the
        // lookups below find them; the one-argument constructor reaches here with null attributes.
        inflate(context, R.layout.view_transaction_source, this);
        textDescription = findViewById(R.id.text_transaction_description);
        textDate = findViewById(R.id.text_transaction_date);
        textAmount = findViewById(R.id.text_transaction_amount);
    }

    public void setOperationRecord(OperationRecord operationRecord) {
        // The record must not be null; each call overwrites all three texts.
        textDescription.setText(operationRecord.getDescription());
        textDate.setText(FormatHelper.translateDateTime(operationRecord.getTimestamp(), false));
        textAmount.setText(CurrencyFormatFactory.getInstance().format(operationRecord.getAmount(), operationRecord.getCurrency()));
    }
}
