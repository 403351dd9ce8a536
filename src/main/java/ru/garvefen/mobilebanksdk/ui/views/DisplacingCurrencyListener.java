/*
 * When a new source is chosen in one MoneySourceView, clears the target MoneySourceView's
 * selection if it already holds a source of the same currency, so the two views never end up
 * sharing one currency.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import ru.garvefen.mobilebanksdk.helpers.Currency;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

public class DisplacingCurrencyListener  implements MoneySourceView.OnChangeListener{
    private MoneySourceView targetView;

    public DisplacingCurrencyListener(MoneySourceView targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onChange(PaymentSourceItem source) {
        if (source == null)
            return;
        PaymentSourceItem targetSource = targetView != null ? targetView.getSource() : null;
        if (targetSource != null) {
            String newCurrency = targetSource.getCurrency();

            final Currency currencyOnChangedItem = Currency.identify(source.getCurrency());
            final Currency newCurrencyOnChangedItem = Currency.identify(newCurrency);

            // Both currency codes go through Currency.identify and the results are compared by
            // reference; a null target view or target source leaves the target untouched.
            if (currencyOnChangedItem == newCurrencyOnChangedItem)
                targetView.setSource(null);
        }
    }
}
