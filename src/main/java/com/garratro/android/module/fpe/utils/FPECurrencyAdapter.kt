/*
 * Supplies the currency list for an amount field and keeps its selected currency in step with the
 * payment source and target inputs, as the flags in the AmountParam settings allow. The list is
 * built once at construction. onAttache then applies the default currency and sets whether the
 * currency can be edited, using the wrapper from the base class. Assigning any of the four input
 * properties subscribes a change listener to the new input and immediately selects that input's
 * item currency, if the matching setting allows it. The same selection repeats on each later
 * change of that input.
 */
package com.garratro.android.module.fpe.utils

import com.garratro.android.module.fpe.net.dto.item.param.AmountParam
import com.garratro.android.module.fpe.ui.param.ParamInput
import com.garratro.android.module.fpe.ui.param.presenter.marker.Source
import com.garratro.android.module.fpe.ui.param.presenter.marker.Target
import ru.garvefen.mobilebanksdk.DI.capabilities.Capabilities
import ru.garvefen.mobilebanksdk.dto.item.CurrencyRecord
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyWrapper
import ru.garvefen.mobilebanksdk.ui.views.amount.CurrencySelectionAdapterAbs

class FPECurrencyAdapter(private val param: AmountParam) : CurrencySelectionAdapterAbs() {

    // Selected currency codes are resolved against the supported ones unless bank currencies are allowed
    private val currencies: List<CurrencyRecord> =
        if (!param.settings.allowToUseBankCurrencies && param.selectedCurrencies.isNotEmpty()) {
            param.selectedCurrencies.map {
                // Kotlin's first throws NoSuchElementException when a selected code has no
                // supported match. The result keeps the order of selectedCurrencies, so codes
                // [USD, EUR] give the USD record, then the EUR record.
                Capabilities.getInstance().supportedCurrencies.first { currency ->
                    currency.symCode == it
                }
            }
        } else Capabilities.getInstance().supportedCurrencies

    var linkedAccountTarget: Target? = null
        set(value) {
            // The listener is a bound reference to the new value's addOnValueChangeListener. It is
            // null when the value is null, so clearing the property registers nothing and selects
            // nothing. This runs before the backing field is written.
            onParamInputValueChanged(
                input = value,
                allowSelectCurrency = param.settings.allowToUseTargetLinkedAccountCurrency,
                listener = value?.let { value::addOnValueChangeListener }
            )
            field = value
        }

    var target: Target? = null
        set(value) {
            onParamInputValueChanged(
                input = value,
                allowSelectCurrency = param.settings.allowToUseTargetCurrency,
                listener = value?.let { value::addOnValueChangeListener }
            )
            field = value
        }

    var linkedAccountSource: Source? = null
        set(value) {
            onParamInputValueChanged(
                input = value,
                allowSelectCurrency = param.settings.allowToUseSourceLinkedAccountCurrency,
                listener = value?.let { value::addOnValueChangeListener }
            )
            field = value
        }

    var source: Source? = null
        set(value) {
            onParamInputValueChanged(
                input = value,
                allowSelectCurrency = param.settings.allowToUseSourceCurrency,
                listener = value?.let { value::addOnValueChangeListener }
            )
            field = value
        }

    /**
     * Registers the listener through the given function, then applies the current item once. That
     * way the selection reflects the input at assignment time, not only after its first change. On
     * each change the item is read again from the captured input through extractItem, not from the
     * callback argument.
     */
    private fun onParamInputValueChanged(
        input: ParamInput?,
        allowSelectCurrency: Boolean,
        listener: ((ParamInput.OnValueChangeListener) -> Unit)?,
        extractItem: (ParamInput?) -> PaymentSourceItem?
    ) {
        listener?.invoke(object : ParamInput.OnValueChangeListener {
            override fun onChange(parameterInput: ParamInput) {
                val paymentItem: PaymentSourceItem? = extractItem(input)
                onParamInputItemChanged(paymentItem, allowSelectCurrency)
            }
        })
        val paymentItem: PaymentSourceItem? = extractItem(input)
        onParamInputItemChanged(paymentItem, allowSelectCurrency)
    }

    private fun onParamInputValueChanged(
        input: Source?,
        allowSelectCurrency: Boolean,
        listener: ((ParamInput.OnValueChangeListener) -> Unit)?
    ) {
        // The extractor casts back to Source to read its source item. An input that is not a
        // Source yields null, which leaves the selection unchanged.
        onParamInputValueChanged(input as ParamInput?, allowSelectCurrency, listener, { (it as? Source)?.source })
    }

    private fun onParamInputValueChanged(
        input: Target?,
        allowSelectCurrency: Boolean,
        listener: ((ParamInput.OnValueChangeListener) -> Unit)?
    ) {
        // Same as the Source overload, but it reads the target item.
        onParamInputValueChanged(input as ParamInput?, allowSelectCurrency, listener, { (it as? Target)?.target })
    }

    /**
     * The selection moves only when the setting permits it and an item exists. For example, a
     * source item in EUR moves the wrapper to the position of EUR.
     */
    fun onParamInputItemChanged(paymentItem: PaymentSourceItem?, allowSelectCurrency: Boolean) {
        if (allowSelectCurrency)
            paymentItem?.let {
                wrapper.setSelection(wrapper.getPosition(paymentItem.currency))
            }
    }

    override fun onAttache(wrapper: AmountCurrencyWrapper) {
        super.onAttache(wrapper)
        if (param.settings.allowToUseDefaultCurrency)
            wrapper.setSelection(wrapper.getPosition(param.settings.defaultCurrency))
        // The user may change the currency only when bank currencies are allowed or an explicit
        // list of selected currencies was given.
        wrapper.setCurrencyEditable(param.settings.allowToUseBankCurrencies || param.selectedCurrencies.isNotEmpty())
    }

    override fun initCurrencies(): List<CurrencyRecord> {
        // Returns the list computed at construction; Capabilities is not queried again here.
        return currencies
    }


}
