/*
 * Holds a phone number chosen as a payment source or target, in a map whose only key is
 * KEY_PHONE_NUMBER. getView builds either a read-only label and value row or an editable field.
 * The field has a phone-book icon that opens the contacts picker, asking for READ_CONTACTS first
 * when needed. setOnChangeAction attaches a text listener to that field, given the map and key.
 * saveValues copies the text into the map on demand, after isValid has checked that it is not
 * empty. getSourceID and toParameterValue read the stored number, not the field.
 */
package com.garratro.android.module.phonebook.storage

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garratro.android.module.phonebook.R
import com.garratro.android.pdk.presenter.interfaces.Action
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.dto.OperationSourceType
import com.garratro.inputs.dto.StorageSelector
import com.garratro.inputs.views.input.string.PhoneInputDelegate
import com.google.android.material.textfield.TextInputLayout
import ru.garvefen.mobilebanksdk.dto.item.StorageEntry
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem
import ru.garvefen.mobilebanksdk.modulity.module.IntentType
import ru.garvefen.mobilebanksdk.modulity.module.PhoneBookUser
import ru.garvefen.module.cards.PaymentSourceItemValueChangeListener

/**
 * A phone number as the target of a transfer: typed in, or picked from the phone book.
 */
class PhonePaymentSourceItem(phoneNumber: String? = null) : ComplexPaymentSourceItem {

    /**
     * Capacity 1, because the phone number is the only key this class writes.
     */
    private val values: HashMap<String, String> = HashMap(1)

    init {
        // A null number leaves the map empty, so getSourceID returns null until saveValues runs.
        if (phoneNumber != null) values[KEY_PHONE_NUMBER] = phoneNumber
    }

    override fun getSourceType(): OperationSourceType = OperationSourceType.PHONE

    override fun getSourceID(): String? = values[KEY_PHONE_NUMBER]

    override fun getCurrency(): String? = null

    override fun getView(context: Context?, style: StorageSelector.Style?, activityResultRequester: ActivityResultRequester?, permissionRequester: RequestPermissionRequester?): View {
        val inflater = LayoutInflater.from(context)
        // Only the COMPLEX style can be edited; any other gives a label and value row.
        if (style != StorageSelector.Style.COMPLEX) {
            val result = inflater.inflate(R.layout.view_field_output, null)
            result.findViewById<TextView>(R.id.text_field_label).text = context?.getString(R.string.phone_number)
            result.findViewById<TextView>(R.id.text_field_value).text = sourceID
            result.findViewById<View>(R.id.text_field_description).visibility = View.GONE
            return result
        }
        val result = inflater.inflate(R.layout.view_phone_payment_source, null)
        // The layout must wrap an EditText in this TextInputLayout; without one, the !! throws.
        val editText = result.findViewById<TextInputLayout>(R.id.input_payment_source_id).editText!!
        editText.inputType = InputType.TYPE_CLASS_PHONE
        editText.setText(sourceID)
        val imagePhoneBook = result.findViewById<View>(R.id.image_phone_book)
        val intentFactory = ModulesManager.getModule(PhoneBookUser::class.java)?.intentFactory(IntentType.SIMPLE)
        // Opening the picker needs the factory, the context and both requesters. If any is
        // missing, the icon is hidden instead of being left as a button that does nothing.
        if (intentFactory == null || context == null || activityResultRequester == null || permissionRequester == null) {
            imagePhoneBook.visibility = View.GONE
        } else {
            val openPhoneBook = {
                activityResultRequester.startActivityForResult(object : ActivityResultReceiver {
                    override fun receive(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // PhoneInputDelegate reads the number from the result data. A
                            // cancelled pick, a null intent or a null number leaves the field as
                            // it was.
                            PhoneInputDelegate.getPhone(context, data)?.let { editText.setText(it) }
                        }
                    }
                }, intentFactory.create(context))
            }
            imagePhoneBook.setOnClickListener {
                // If READ_CONTACTS is already granted, the picker opens at once. Otherwise it
                // opens only from the grant callback with isGranted true, and a refusal does
                // nothing.
                if (permissionRequester.isPermissionGranted(PERMISSIONS_READ_CONTACTS)) {
                    openPhoneBook()
                } else {
                    permissionRequester.needRequestPermissions(
                        { isGranted -> if (isGranted) openPhoneBook() },
                        PERMISSIONS_READ_CONTACTS,
                        R.string.request_read_contacts_permission_rationale_title,
                        R.string.request_read_contacts_permission_rationale_message)
                }
            }
        }
        return result
    }

    override fun setOnChangeAction(paymentSourceItemView: View?, onChangeAction: Action<PaymentSourceItem>?) {
        if (onChangeAction == null || paymentSourceItemView == null) {
            return
        }
        // A view without this input field gets no listener, and nothing fails.
        val editText = paymentSourceItemView.findViewById<TextInputLayout>(R.id.input_payment_source_id)?.editText ?: return
        editText.addTextChangedListener(PaymentSourceItemValueChangeListener(values, KEY_PHONE_NUMBER, this, onChangeAction))
    }

    override fun isValid(paymentSourceItemView: View?): Boolean {
        val editText = paymentSourceItemView?.findViewById<TextInputLayout>(R.id.input_payment_source_id)?.editText
        // Only emptiness is checked, so any non-empty text, even a single space, is valid. A view
        // without the field is invalid.
        return editText != null && !TextUtils.isEmpty(editText.text)
    }

    override fun saveValues(paymentSourceItemView: View?) {
        val editText = paymentSourceItemView?.findViewById<TextInputLayout>(R.id.input_payment_source_id)?.editText ?: return
        // Overwrites the stored number with the field's current text, so a later getSourceID
        // returns what was typed.
        values[KEY_PHONE_NUMBER] = editText.text.toString()
    }

    override fun getValues(): Map<String, String> = values

    override fun getParent(): PaymentSourceItem? = null

    /**
     * A phone number is neither a card nor an account.
     */
    override fun toStorageEntry(): StorageEntry? = null

    override fun isAllowed(moneyStorageEntry: MoneyStorageEntry): Boolean = moneyStorageEntry.isByPhoneNumberAllowed

    /**
     * With the number 5551234 stored, this gives phone:5551234. With no number stored, it gives
     * phone:null.
     */
    override fun toParameterValue(): String? = String.format("phone:%s", sourceID)

    companion object {
        private const val KEY_PHONE_NUMBER = "phoneNumber"
        private val PERMISSIONS_READ_CONTACTS = arrayOf(Manifest.permission.READ_CONTACTS)
    }
}
