/*
 * Lets a phone field be filled from the device contacts and handles the field's value, hint and
 * read-only state. onPhoneBookClick checks the contacts permission and asks for it when it is
 * missing. openPhoneBook then starts the picker activity through the result requester, and the
 * result comes back to receive, which reads the number with getPhone, cleans and masks it, and
 * writes it into editValue. The owner must assign editValue before any method touches it, and may
 * set inputValuePhone to take the hint.
 */
package com.garratro.inputs.views.input.string

import android.Manifest.permission.READ_CONTACTS
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.appcompat.widget.AppCompatEditText
import com.garratro.android.pdk.presenter.interfaces.ActivityResultReceiver
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.MaskFormatterHelper
import com.garratro.inputs.validators.MaskValidator
import com.garratro.inputs.views.input.InputContract
import com.garratro.outputs.messages.SnackBarBuilder
import com.google.android.material.textfield.TextInputLayout
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.facilities.PhoneBookIntentFactory

/**
 * phoneBookIntentFactory is optional; without it, or when it yields no intent, the phone book
 * never opens.
 */
open class PhoneInputDelegate(
    private val context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    private val activityResultRequester: ActivityResultRequester,
    private val permissionRequester: RequestPermissionRequester,
    private val phoneBookIntentFactory: PhoneBookIntentFactory?,
    private val mask: String?
) {
    /**
     * Set by the owner; reading it before assignment throws UninitializedPropertyAccessException,
     * so no picker result may arrive before then.
     */
    lateinit var editValue: AppCompatEditText

    /**
     * When present, setHint writes the hint here instead of on editValue.
     */
    var inputValuePhone: TextInputLayout? = null

    private val presenter : InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>

    init {
        this.presenter = presenter
    }

    fun onPhoneBookClick() {
        // With the permission missing, the request runs through a callback, and the picker opens
        // only if access is granted; a denial ends the flow with no message.
        if (!permissionRequester.isPermissionGranted(PERMISSIONS_READ_CONTACTS)) {
            permissionRequester.needRequestPermissions(
                {
                    this.onPermissionsResult(
                        it
                    )
                },
                PERMISSIONS_READ_CONTACTS,
                R.string.request_read_contacts_permission_rationale_title,
                R.string.request_read_contacts_permission_rationale_message
            )

        } else {
            openPhoneBook()
        }
    }

    private fun openPhoneBook() {
        phoneBookIntentFactory?.create(context)?.let { intent ->
            activityResultRequester.startActivityForResult(object : ActivityResultReceiver {
                override fun receive(requestCode: Int, resultCode: Int, data: Intent?) {
                    this@PhoneInputDelegate.receive(data, resultCode)
                }
            }, intent)
        }
    }

    private fun receive(data: Intent?, resultCode: Int) {
        // A cancelled pick or a missing intent is ignored with no message.
        if (resultCode == RESULT_OK && data != null) {
            var phone: String? = getPhone(context, data)
            if (phone != null) {

                // Any mask validator means the number must be bare digits, so "+7 (900) 123-45-67"
                // becomes "79001234567".
                val needToDeleteWhitespaces = this.presenter.validators().any { it is MaskValidator }

                if(needToDeleteWhitespaces) {
                    phone = phone.replace("[^0-9]".toRegex(), "")
                }

                if(mask.isNullOrEmpty()) {
                    editValue.setText(phone)
                } else {
                    // The formatter expects 'x' as the digit placeholder instead of '9'
                    val maskFormatted = mask.replace('9', 'x')
                    // Leading zeros are dropped before formatting, so "0079001234567" is passed on
                    // as "79001234567".
                    editValue.setText(MaskFormatterHelper.format(phone.trimStart { it == '0' }, 0, maskFormatted))
                }
            } else {
                // A pick that gives no readable number is reported with a snackbar on the field.
                val message: String = context.getString(R.string.error_unable_get_contacts)
                SnackBarBuilder(editValue, message).show()
            }
        }
    }

    private fun onPermissionsResult(isGranted: Boolean) {
        if (isGranted) {
            openPhoneBook()
        }
    }

    fun setValue(value: String?) {
        editValue.setText(value)
    }

    fun getValue() : String{
        return editValue.text.toString()
    }

    fun prepare(validator: EditTextValidator) {
        validator.prepare(editValue)
    }

    /**
     * Returns the delegate so calls can be chained.
     */
    fun setHint(hint: String?): PhoneInputDelegate {
        if (inputValuePhone != null) {
            inputValuePhone?.hint = hint
        } else {
            editValue.hint = hint
        }
        return this
    }

    /**
     * Only true has an effect: focus, clicks and key input are all removed, and passing false
     * leaves the field as it is.
     */
    fun setReadOnly(readOnly: Boolean) {
        if (readOnly) {
            editValue.isFocusable = false
            editValue.isClickable = false
            editValue.keyListener = null
        }
    }

    /**
     * Built as an array because the permission requester takes a list of permissions.
     */
    private val PERMISSIONS_READ_CONTACTS = arrayOf(
        READ_CONTACTS
    )

    companion object {
        // Queries the picked contact URI for its display name and number, and returns the number
        // from the first row. Every failure ends in null: a null URI throws on !! inside the try,
        // and an empty cursor or a missing column makes getString throw. Each such exception is
        // swallowed.
        fun getPhone(context: Context, data: Intent): String? {
            try {
                val uri = data.data
                val projection = arrayOf(
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                )
                val resolver = context.contentResolver
                val cursor = resolver.query(uri!!, projection, null, null, null)
                if (cursor == null) {
                    return null
                }
                try {
                    cursor.moveToFirst()
                    val phone = cursor.getString(
                        cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        )
                    )
                    return phone
                } finally {
                    // Closing in finally releases the cursor even when reading the row throws.
                    cursor.close()
                }
            } catch (ignored: Exception) {
            }
            return null
        }
    }
}
