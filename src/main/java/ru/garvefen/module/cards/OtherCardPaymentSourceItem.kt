/*
 * Represents a payment source for a card number typed in by hand, stored as the single
 * "cardNumber" entry of a private map. getView builds either an editable field with formatting and
 * validation watchers (COMPLEX style) or a read-only label and value pair. setOnChangeAction then
 * attaches a listener that copies each edit into the map and calls the action. isValid reads the
 * field directly, while getSourceID, toParameterValue and toStorageEntry read the map, so they see
 * a number only after the change listener or saveValues has stored it.
 */
package ru.garvefen.module.cards

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.validators.watchers.CardNumberTextWatcher
import com.google.android.material.textfield.TextInputLayout
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher
import ru.garvefen.mobilebanksdk.ui.watchers.LuhnErrorWatcher

class OtherCardPaymentSourceItem : ComplexPaymentSourceItem {

    /**
     * Holds only the "cardNumber" key. The same instance is handed to the change listener and
     * returned from getValues, so writes through either path are seen everywhere.
     */
    private val values: HashMap<String, String> = HashMap(1)

    override fun getSourceType(): OperationSourceType {
        return OperationSourceType.EXTERNAL_CARD
    }

    override fun getSourceID(): String? {
        return values["cardNumber"]
    }

    override fun getView(context: Context?, style: StorageSelector.Style?, activityResultRequester: ActivityResultRequester?, permissionRequester: RequestPermissionRequester?): View {
        val inflater = LayoutInflater.from(context)
        val result: View

        if (style == StorageSelector.Style.COMPLEX) {
            result = inflater.inflate(R.layout.view_other_card_payment_source, null)
            val layout = result.findViewById<TextInputLayout>(R.id.input_payment_source_id)
            val editText = layout.editText
            if (editText != null) {
                // Restores a previously stored number so a rebuilt view keeps its input; with no
                // stored value the field stays empty.
                editText.setText(values["cardNumber"])
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                // Spaces are accepted alongside digits, and the 19-character cap counts them too,
                // so 16 digits plus 3 separating spaces also make exactly 19.
                editText.keyListener = DigitsKeyListener.getInstance("0123456789 ")
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
                editText.addTextChangedListener(CardNumberTextWatcher(editText))
                editText.addTextChangedListener(LuhnErrorWatcher(layout))
                // The 16 and 19 bounds match the minimum length checked in isValid and the length
                // filter above.
                editText.addTextChangedListener(CharacterCountErrorWatcher(layout, 16, 19))
            }
        } else {
            result = inflater.inflate(R.layout.view_field_output, null)
            val keyView = result.findViewById<TextView>(R.id.text_field_label)
            keyView.text = context?.getString(R.string.card_number)
            val valueView = result.findViewById<TextView>(R.id.text_field_value)
            valueView.text = values["cardNumber"]
            val descriptionView = result.findViewById<View>(R.id.text_field_description)
            descriptionView.visibility = View.GONE
        }
        return result
    }

    override fun toParameterValue(): String? {
        // When no number has been stored yet, sourceID is null and the result is "card:null".
        return String.format("card:%s", sourceID)
    }

    override fun toStorageEntry(): StorageEntry? {
        return StorageEntry(sourceID, null)
    }

    override fun getCurrency(): String? {
        return null
    }

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean {
        // Availability depends solely on whether the entry allows manual card input.
        return moneyStorageEntry.isCardManualInputAllowed
    }

    override fun setOnChangeAction(paymentSourceItemView: View?, onChangeAction: Action<PaymentSourceItem>?) {
        if (onChangeAction == null || paymentSourceItemView == null){
            return
        }

        // Returns silently when the given view has no input layout with this id.
        val layout = paymentSourceItemView.findViewById<TextInputLayout>(R.id.input_payment_source_id) ?: return
        val editText = layout.editText

        // Each call adds another listener, so calling this twice on the same view runs the action
        // twice per edit.
        editText?.addTextChangedListener(PaymentSourceItemValueChangeListener(values, "cardNumber", this, onChangeAction))
    }

    override fun getParent(): PaymentSourceItem? {
        return null
    }

    override fun isValid(paymentSourceItemView: View?): Boolean {
        val editText = paymentSourceItemView?.findViewById<TextInputLayout>(R.id.input_payment_source_id)?.editText
        // With no field, the text is null and toString() yields the string "null", which fails the
        // length check below.
        val cardNumber = editText?.text.toString()
        if (TextUtils.isEmpty(cardNumber)) return false
        // The length counts every character in the field, spaces included, before the Luhn check
        // decides.
        if (cardNumber.length < 16) return false
        return LuhnErrorWatcher.luhnAlgorithm(cardNumber)
    }

    override fun getValues(): Map<String, String> {
        return values
    }

    /**
     * Copies the field into the map, which is needed before getSourceID returns the number when no
     * change listener was attached.
     */
    override fun saveValues(paymentSourceItemView: View?) {
        val editText = paymentSourceItemView?.findViewById<TextInputLayout>(R.id.input_payment_source_id)?.editText
        // A missing view or field leaves the stored value unchanged.
        editText?.text?.toString()?.let { values["cardNumber"] = it }
    }
}
