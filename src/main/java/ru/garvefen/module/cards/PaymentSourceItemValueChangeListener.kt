/*
 * Text watcher that, after each edit, first stores the text under its key in the shared map and
 * then passes the owning item to the action. Because of this order, the action always reads the
 * updated value.
 */
package ru.garvefen.module.cards

import android.text.Editable
import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

class PaymentSourceItemValueChangeListener(
        private val paramsMap: HashMap<String, String>,
        private val key: String,
        private val item: PaymentSourceItem,
        private val changeAction: Action<PaymentSourceItem>
) : AfterTextChangedTextWatcher() {

    override fun afterTextChanged(p0: Editable?) {
        if (p0 != null) {
            paramsMap[key] = p0.toString()
        }
        changeAction.action(item)
    }
}
