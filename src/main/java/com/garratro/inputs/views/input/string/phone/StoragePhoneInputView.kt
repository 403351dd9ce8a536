/*
 * Builds a phone-number input by inflating a layout into this view and handing its edit text and
 * text-input layout to the base class's abstractPhoneInput. It also wires a phone-book image to
 * that helper's onPhoneBookClick. The intent factory passed up the chain comes from the
 * PhoneBookUser module via ModulesManager, and is null when getModule yields null. bindView runs
 * from init, so the image field is set before setReadOnly uses it.
 */
package com.garratro.inputs.views.input.string.phone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.string.StringInputContract
import com.google.android.material.textfield.TextInputLayout
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.modulity.ModulesManager
import ru.garvefen.mobilebanksdk.modulity.module.IntentType
import ru.garvefen.mobilebanksdk.modulity.module.PhoneBookUser

/**
 * Отображение поля ввода номера телефона с кнопкой выбора из контактов
 */
class StoragePhoneInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    activityResultRequester: ActivityResultRequester,
    permissionRequester: RequestPermissionRequester,
    mask: String?
) : BasePhoneInputView(
    context,
    presenter,
    activityResultRequester,
    permissionRequester,
    ModulesManager.getModule(PhoneBookUser::class.java)?.intentFactory(IntentType.FILTERED),
    mask
), StringInputContract.View {

    /**
     * Assigned only in bindView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imagePhoneBook: ImageView

    init {
        // Runs after the base class constructor, so abstractPhoneInput already exists when
        // bindView writes to it.
        bindView()
    }

    fun bindView() {
        // With a non-null root, inflate attaches the layout's children to this view and returns
        // this view, so every findViewById below searches this view's own children.
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_input_phone, this as ViewGroup)

        // The base class works on these two views; until they are assigned it has no field to
        // drive.
        abstractPhoneInput.editValue = view.findViewById<AppCompatEditText>(R.id.edit_value_phone)
        abstractPhoneInput.inputValuePhone = view.findViewById<TextInputLayout>(R.id.input_value_phone)

        // Both error labels start hidden, so a fresh field shows no validation or error text.
        val textValidation = view.findViewById<View>(R.id.text_error_validation)
        textValidation.visibility = View.GONE

        val textError = view.findViewById<View>(R.id.text_error)
        textError.visibility = View.GONE

        imagePhoneBook = view.findViewById(R.id.image_phone_book)
        // The click is delegated, so this view only forwards the tap to the shared phone input
        // logic.
        imagePhoneBook.setOnClickListener { abstractPhoneInput.onPhoneBookClick() }
    }

    /**
     * Only the true case changes the image; passing false leaves focus, clickability and listener
     * in whatever state they already have.
     */
    override fun setReadOnly(readOnly: Boolean) {
        super.setReadOnly(readOnly)
        if (readOnly) {
            imagePhoneBook.isFocusable = false
            imagePhoneBook.isClickable = false
            // Clearing the listener as well as clickability means a tap cannot open the phone book
            // while the field is read-only.
            imagePhoneBook.setOnClickListener(null)
        }
    }
}
