/*
 * Shows a card number and an expiry date exactly as given, with no formatting or masking; both
 * values are fixed at construction.
 */
package ru.garvefen.module.cards.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.garvefen.module.cards.R;

public class NewExternalCardOutputView extends FrameLayout {

    private final String cardNumber;
    private final String expireDate;

    private TextView textCardNumber;
    private TextView textExpireDate;

    public NewExternalCardOutputView(Context context, String cardNumber, String expireDate) {
        super(context);

        this.cardNumber = cardNumber;
        this.expireDate = expireDate;

        bindView(context);
        // putData needs the text views found by bindView, so the two calls must stay in this
        // order; there is no setter, so new values need a new view.
        putData();
    }

    private void bindView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_new_external_card_output, this);
        textCardNumber = findViewById(R.id.text_card_number);
        textExpireDate = findViewById(R.id.text_expire_date);
    }

    private void putData() {
        textCardNumber.setText(cardNumber);
        textExpireDate.setText(expireDate);
    }
}
