/*
 * Represents an account source whose number the user types in rather than picks from a list. The
 * number lives in the values map under accountNumber, and getSourceID, toParameterValue and
 * toStorageEntry all read it from there. In COMPLEX style, getView shows an editable,
 * length-limited digit field; in any other style it shows a read-only label. setOnChangeAction
 * attaches a TextChangeListener that copies each edit into values and notifies the caller, while
 * saveValues and isValid read the field directly.
 */
package ru.garvefen.module.accounts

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
import com.google.android.material.textfield.TextInputLayout
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher

/**
 * fieldMaxLength caps both the length filter and the character-count watcher; the default of
 * Integer.MAX_VALUE effectively removes the limit.
 */
internal class OtherAccountPaymentSourceItem(private val fieldMaxLength: Int = Integer.MAX_VALUE) :
    ComplexPaymentSourceItem {

    /**
     * Holds at most the account number. The number stays absent until the field is edited or
     * saved, so before then getSourceID returns null and toParameterValue yields account:null.
     */
    private val values=HashMap<String, String>(1)

    override fun getSourceType(): OperationSourceType {
        return OperationSourceType.ACCOUNT
    }

    override fun getSourceID(): String? {
        return values[VALUE_ACCOUNT_NUMBER]
    }

    override fun getCurrency(): String? {
        return null
    }

    override fun getParent(): PaymentSourceItem? {
        return null
    }

    override fun getView(context: Context?, style: StorageSelector.Style?, activityResultRequester: ActivityResultRequester?, permissionRequester: RequestPermissionRequester?): View {
        if (style == StorageSelector.Style.COMPLEX) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_other_account_payment_source, null)
            val inputId: TextInputLayout = view.findViewById(R.id.input_payment_source_id)
            val editText = inputId.editText
            if (editText != null) {
                // Refills the field with any number already stored, so a rebuilt view keeps the
                // value entered earlier.
                editText.setText(values[VALUE_ACCOUNT_NUMBER])
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                // Spaces are accepted alongside digits and are kept in the stored value exactly as
                // typed.
                editText.keyListener = DigitsKeyListener.getInstance("0123456789 ")
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(fieldMaxLength))
                editText.addTextChangedListener(
                    CharacterCountErrorWatcher(
                        inputId,
                        0,
                        fieldMaxLength
                    )
                )
            }
            return view
        } else {
            // Any non-COMPLEX style shows the stored number read-only, with the description row
            // hidden.
            val view = LayoutInflater.from(context).inflate(R.layout.view_field_output, null)
            val labelView = view.findViewById<TextView>(R.id.text_field_label)
            labelView.text = context?.getString(R.string.other_account_source_id_hint)
            val valueView = view.findViewById<TextView>(R.id.text_field_value)
            valueView.text = values[VALUE_ACCOUNT_NUMBER]
            view.findViewById<View>(R.id.text_field_description).visibility = View.GONE
            return view
        }
    }

    override fun toParameterValue(): String {
        return String.format("account:%s", sourceID)
    }

    override fun toStorageEntry(): StorageEntry {
        return StorageEntry(null, sourceID)
    }

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean {
        // This source is allowed only where the destination storage entry permits manual account
        // input; no account-level check applies here.
        return moneyStorageEntry.isAccountManualInputAllowed
    }

    override fun setOnChangeAction(paymentSourceItemView: View?,
                                   onChangeAction: Action<PaymentSourceItem>?) {
        // Both the view and the action are required. Without either, no listener is attached, and
        // values then change only through saveValues.
        if (onChangeAction != null && paymentSourceItemView != null) {
            val inputId =
                paymentSourceItemView.findViewById<TextInputLayout>(R.id.input_payment_source_id)
            if (inputId != null) {
                val editText = inputId.editText
                editText?.addTextChangedListener(
                    TextChangeListener(values, VALUE_ACCOUNT_NUMBER, this, onChangeAction)
                )
            }
        }
    }

    override fun saveValues(paymentSourceItemView: View?) {
        // When the field exists, reads its current text back into values, overwriting whatever was there.
        paymentSourceItemView?.findViewById<TextInputLayout>(R.id.input_payment_source_id)
            ?.editText
            ?.text?.toString()
            ?.let { values[VALUE_ACCOUNT_NUMBER] = it }
    }

    /**
     * Only non-emptiness is checked. A view without the field counts as invalid, because TextUtils
     * treats null text as empty.
     */
    override fun isValid(paymentSourceItemView: View?): Boolean {
        return !TextUtils.isEmpty(
            paymentSourceItemView?.findViewById<TextInputLayout>(R.id.input_payment_source_id)
                ?.editText
                ?.text?.toString()
        )
    }

    override fun getValues(): Map<String, String> {
        // Returns the live map itself, so later edits show through the returned reference.
        return values
    }

    companion object {
        const val VALUE_ACCOUNT_NUMBER = "accountNumber"
    }
}
