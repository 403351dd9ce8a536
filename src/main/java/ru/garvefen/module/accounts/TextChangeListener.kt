/*
 * Runs after each change to an edit field. It writes the field's text into the shared map under
 * the given key, then calls the action with the item, so the item's values are already current
 * when the callback runs.
 */
package ru.garvefen.module.accounts

import android.text.Editable
import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem

internal class TextChangeListener(private val paramsMap: HashMap<String, String>,
                                 private val key: String,
                                 private val item: OtherAccountPaymentSourceItem,
                                 private val changeAction: Action<PaymentSourceItem>) : AfterTextChangedTextWatcher() {
    override fun afterTextChanged(text: Editable?) {
        text?.toString()?.let { paramsMap[key] = it }
        changeAction.action(item)
    }
}
