/*
 * Shows the container while a payment source is selected and hides it when the selection is null.
 * The constructor applies the initial selection, so the visibility is right from the start.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount;

import android.view.View;

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView;

public class AmountSourceListener implements MoneySourceView.OnChangeListener {

    private View container;

    public AmountSourceListener(View container, PaymentSourceItem initial) {
        this.container = container;
        onChange(initial);
    }

    @Override
    public void onChange(PaymentSourceItem selected) {
        container.setVisibility(selected != null ? View.VISIBLE : View.GONE);
    }
}
