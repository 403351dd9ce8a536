/*
 * Material phone input that inflates its own themed layout and wires it to the delegate and the
 * presenter. During construction, bindView inflates the layout, gives the edit text to the
 * delegate and hooks up the phone-book icon. The init block then reports every text change to the
 * presenter and asks it to show a validation error when the field loses focus. setEnabled dims the
 * whole view and toggles both child widgets, and getHumanValues turns a non-empty entry into one
 * StringOutput.
 */
package com.garratro.inputs.views.input.string.phone

import android.content.Context
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.validators.watchers.AfterTextChangedTextWatcher
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import java.util.Collections
import ru.garvefen.mobilebanksdk.R

open class MaterialPhoneInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    activityResultRequester: ActivityResultRequester,
    permissionRequester: RequestPermissionRequester,
    private val themeResId: Int,
    mask: String?
) : AbstractMaterialPhoneInputView(context, presenter, activityResultRequester, permissionRequester, mask),
    StringInputContract.View {
    /**
     * These lateinit fields are filled by bindView, and setEnabled reads them, so setEnabled
     * depends on bindView having run.
     */
    private lateinit var editText: EditText
    private lateinit var imagePhoneBook: ImageView

    init {
        // Runs before the listeners below, because they attach to the edit text that bindView
        // installs on the delegate.
        bindView()
        abstractPhoneInput.editValue.addTextChangedListener(object : AfterTextChangedTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                presenter.onValueChange()
            }
        })
        // Validation errors appear only when focus is lost; each keystroke only calls
        // onValueChange.
        abstractPhoneInput.editValue.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) presenter.setErrorIfNotValid()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled view is drawn at half opacity.
        alpha = if (enabled) 1.0f else 0.5f
        editText.isEnabled = enabled
        imagePhoneBook.isEnabled = enabled
    }

    fun bindView() {
        // Wrapping the context with themeResId makes the inflated layout resolve its attributes
        // against that theme.
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, themeResId))
        inflater.inflate(R.layout.view_input_material_phone, this)
        val editText = getEditText()
        // Throws if getEditText returns null after inflation.
        abstractPhoneInput.editValue = editText!!
        imagePhoneBook = findViewById(R.id.image_phone_book)
        this.editText = findViewById(R.id.edit_text)
        // Tapping the icon hands off to the delegate's phone-book flow.
        imagePhoneBook.setOnClickListener(View.OnClickListener { v: View? -> abstractPhoneInput.onPhoneBookClick() })
    }

    /**
     * Null or empty text gives an empty list. Otherwise one output carries the delegate's value,
     * the presenter id and the title.
     */
    override fun getHumanValues(): List<Output> {
        val text: CharSequence? = abstractPhoneInput.editValue.text
        if (text.isNullOrEmpty()) {
            return emptyList<Output>()
        }
        val output = StringOutput()
        output.value = getValue()
        output.setId(presenter.getId())
        output.label = title
        return Collections.singletonList<Output>(output)
    }
}
