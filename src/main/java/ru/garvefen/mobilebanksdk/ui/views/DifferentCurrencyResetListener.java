package ru.garvefen.mobilebanksdk.ui.views;

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;

/**
 * {@link MoneySourceView.OnChangeListener} для {@link MoneySourceView},
 * который обнуляет выбранный счет в {@link MoneySourceView}, если валюта текущего выбранного
 * счета отличается от валюты счета, выбранного в другом {@link MoneySourceView},
 * переданном отдельно.
 */
public class DifferentCurrencyResetListener implements MoneySourceView.OnChangeListener{
    private MoneySourceView associated;

    public DifferentCurrencyResetListener(MoneySourceView associated) {
        this.associated = associated;
    }

    /**
     * Clears the associated selection when its currency string differs from the new source's. A
     * currency missing on the associated side also counts as different. Nothing changes when
     * either selection is absent.
     */
    @Override
    public void onChange(PaymentSourceItem source) {
        if (source != null && associated != null && associated.getSource() != null &&
                source.getCurrency() != null && !source.getCurrency().equals(associated.getSource().getCurrency()))
            associated.setSource(null);
    }
}
