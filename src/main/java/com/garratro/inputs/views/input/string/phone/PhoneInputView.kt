/*
 * Non-material phone input that inflates its own layout and, while building the superclass, looks
 * up the phone-book intent factory from ModulesManager. A missing PhoneBookUser module passes a
 * null factory. bindView attaches the layout's edit text to the delegate and makes the phone-book
 * icon start the delegate's phone-book flow; init then routes text changes and focus loss to the
 * presenter. Read-only handling here also disables the icon and keeps its own flag instead of the
 * parent's.
 */
package com.garratro.inputs.views.input.string.phone

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.string.StringInputContract
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.IntentType
import ru.garvefen.mobilebanksdk.modulity.module.PhoneBookUser

open class PhoneInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    activityResultRequester: ActivityResultRequester,
    permissionRequester: RequestPermissionRequester,
    mask: String?
) : BasePhoneInputView(
    context, presenter, activityResultRequester, permissionRequester,
    ModulesManager.getModule(PhoneBookUser::class.java)?.intentFactory(IntentType.SIMPLE),
    mask
), StringInputContract.View {
    protected lateinit var imagePhoneBook: ImageView
    /**
     * Separate from BasePhoneInputView's private flag; isReadOnly below reads only this one.
     */
    private var readOnly = false

    init {
        // Must run before the listeners are added, since it sets the edit text they attach to.
        bindView()
        abstractPhoneInput.editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })
        // When the field loses focus, the presenter checks the value and shows an error if it is
        // not valid.
        abstractPhoneInput.editValue.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) presenter.setErrorIfNotValid()
        }
    }

    fun bindView() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_input_phone, this)
        // Points the delegate at the edit text from this layout.
        abstractPhoneInput.editValue = findViewById<AppCompatEditText>(R.id.edit_value_phone)
        imagePhoneBook =
            findViewById<ImageView>(R.id.image_phone_book)
        imagePhoneBook.setOnClickListener(View.OnClickListener { v: View? -> abstractPhoneInput.onPhoneBookClick() })
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    /**
     * Does not call the parent version. Passing true removes the icon's click listener and makes
     * both the icon and the field unfocusable and unclickable. It also leaves the field with no
     * key listener, so it cannot be typed into. Passing false only updates the flag.
     */
    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        if (readOnly) {
            imagePhoneBook.isFocusable = false
            imagePhoneBook.isClickable = false
            imagePhoneBook.setOnClickListener(null)
            abstractPhoneInput.editValue.isFocusable = false
            abstractPhoneInput.editValue.isClickable = false
            abstractPhoneInput.editValue.setKeyListener(null)
        }
    }
}
