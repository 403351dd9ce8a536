/*
 * Concrete phone input on the non-material base that adds a read-only flag and the human-readable
 * output for the entered number. getHumanValues reads the raw edit text only to decide whether it
 * is empty. It then builds its single StringOutput from the delegate's value, the presenter's id
 * and the view title.
 */
package com.garratro.inputs.views.input.string.phone

import android.content.Context
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.string.StringInputContract
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput
import java.util.Collections
import ru.garvefen.mobilebanksdk.modulity.facilities.PhoneBookIntentFactory

open class BasePhoneInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    activityResultRequester: ActivityResultRequester,
    permissionRequester: RequestPermissionRequester,
    phoneBookIntentFactory: PhoneBookIntentFactory?,
    mask: String?
) : AbstractPhoneInputView(
    context, presenter, activityResultRequester,
    permissionRequester, phoneBookIntentFactory, mask
), StringInputContract.View {
    /**
     * Backs isReadOnly and changes only through setReadOnly.
     */
    private var readOnly = false
    override fun getHumanValues(): List<Output> {
        val text: CharSequence? = abstractPhoneInput.editValue.text
        // Null or empty text yields no outputs at all, rather than an output with an empty value.
        if (text.isNullOrEmpty()) {
            return emptyList<Output>()
        }
        val output = StringOutput()
        output.value = getValue()
        output.setId(presenter.getId())
        output.label = title
        return Collections.singletonList<Output>(output)
    }

    override fun isReadOnly(): Boolean {
        return readOnly
    }

    /**
     * Overrides the parent's forwarding to the delegate instead of calling it. Passing true makes
     * the field unfocusable and unclickable and removes its key listener, so the keyboard cannot
     * edit it. Passing false only records the flag.
     */
    override fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        if (readOnly) {
            abstractPhoneInput.editValue.isFocusable = false
            abstractPhoneInput.editValue.isClickable = false
            abstractPhoneInput.editValue.setKeyListener(null)
        }
    }
}
