/*
 * Base adapter: onAttache stores the wrapper for subclasses, and a selection change is accepted as
 * is by returning the given position.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

abstract class CurrencySelectionAdapterAbs : CurrencySelectionAdapter {

    protected lateinit var wrapper: AmountCurrencyWrapper
        private set

    override fun onAttache(wrapper: AmountCurrencyWrapper) {
        this.wrapper = wrapper
    }

    override fun onCurrencySelectionChange(position: Int, currency: String?): Int {
        return position
    }

}
