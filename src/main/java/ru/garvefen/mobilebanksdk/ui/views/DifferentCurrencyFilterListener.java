package ru.garvefen.mobilebanksdk.ui.views;

import ru.garvefen.mobilebanksdk.helpers.Currency;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

/**
 * {@link MoneySourceView.OnChangeListener} для {@link MoneySourceView},
 * который позволяет выбирать только ту валюту, которая совпадает с валютой, переданной другим
 * экземпляром {@link MoneySourceView}.
 */
public class DifferentCurrencyFilterListener implements MoneySourceView.OnChangeListener {
    private MoneySourceView targetView;

    public DifferentCurrencyFilterListener(MoneySourceView targetView) {
        this.targetView = targetView;
    }

    /**
     * Limits the target to the currency of the chosen source. No source or no currency clears the
     * limit by passing null. Does nothing without a target.
     */
    @Override
    public void onChange(PaymentSourceItem source) {
        if (targetView == null)
            return;
        if (source != null && source.getCurrency() != null) {
            final Currency differentCurrency = Currency.identify(source.getCurrency());
            targetView.setAllowedCurrencies(new Currency[]{differentCurrency});
        } else {
            targetView.setAllowedCurrencies(null);
        }
    }
}
