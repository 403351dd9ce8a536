/*
 * Connects up to two money-source pickers to a currency adapter, so that a change of either
 * selection is reported to onSourceItemsChanged as a (source, target) pair. Attaching to the
 * adapter also sends this pair once. Views passed to the constructor go through setSource and
 * setTarget in init. Each of those calls replaces the view's select listener. The hook does
 * nothing unless a subclass overrides it.
 */
package ru.garvefen.mobilebanksdk.ui.views.amount

import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.views.MoneySourceView

abstract class StorageCurrencySelectionAdapter(private var sourceView: MoneySourceView? = null,
                                               private var targetView: MoneySourceView? = null)
    : CurrencySelectionAdapterAbs() {

    init {
        sourceView?.let {
            setSource(it)
        }

        targetView?.let {
            setTarget(it)
        }
    }

    override fun onAttache(wrapper: AmountCurrencyWrapper) {
        super.onAttache(wrapper)
        // Pushes the current selections once, so subclasses see the state at attach time. A side
        // with no view is reported as null.
        onSourceItemsChanged(sourceView?.selected, targetView?.selected)
    }

    fun setSource(sourceView: MoneySourceView) {
        this.sourceView = sourceView
        sourceView.setOnSelectListener(object : MoneySourceView.OnSelectListener {
            // The other side is read from the stored view when the event fires, so a later
            // setTarget call is taken into account.
            override fun onSelect(source: PaymentSourceItem?) = onSourceItemsChanged(source, targetView?.selected)
        })
    }

    fun setTarget(targetView: MoneySourceView) {
        this.targetView = targetView
        targetView.setOnSelectListener(object : MoneySourceView.OnSelectListener {
            override fun onSelect(target: PaymentSourceItem?) = onSourceItemsChanged(sourceView?.selected, target)
        })
    }

    open fun onSourceItemsChanged(source: PaymentSourceItem?, target: PaymentSourceItem?) {}
}
