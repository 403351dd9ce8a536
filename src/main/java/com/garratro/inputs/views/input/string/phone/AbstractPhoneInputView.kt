/*
 * Non-material phone input base that builds a PhoneInputDelegate from the caller's intent factory
 * and mask, then forwards value, validator, hint and read-only calls to it. setLength also caps
 * the typed length on the delegate's inputValuePhone edit text and attaches a
 * CharacterCountErrorWatcher. The current watcher is kept in lengthWatcher, so a later call
 * removes the earlier one before adding its own.
 */
package com.garratro.inputs.views.input.string.phone

import android.content.Context
import android.text.InputFilter
import com.garratro.android.pdk.presenter.interfaces.ActivityResultRequester
import com.garratro.android.pdk.presenter.interfaces.RequestPermissionRequester
import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.WithErrorWithTitleInputView
import com.garratro.inputs.views.input.string.PhoneInputDelegate
import com.garratro.inputs.views.input.string.StringInputContract
import ru.garvefen.mobilebanksdk.modulity.facilities.PhoneBookIntentFactory
import ru.garvefen.mobilebanksdk.ui.watchers.CharacterCountErrorWatcher

abstract class AbstractPhoneInputView(
    context: Context,
    presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
    activityResultRequester: ActivityResultRequester,
    permissionRequester: RequestPermissionRequester,
    phoneBookIntentFactory: PhoneBookIntentFactory?,
    mask: String?
) : WithErrorWithTitleInputView<StringInputContract.View, String, String>(context, presenter),
    StringInputContract.View {
    val abstractPhoneInput = PhoneInputDelegate(
        context,
        presenter,
        activityResultRequester,
        permissionRequester,
        phoneBookIntentFactory,
        mask
    )

    /**
     * Holds the watcher added by the latest setLength call; it stays null until setLength reaches
     * an edit text.
     */
    private var lengthWatcher: CharacterCountErrorWatcher? = null

    override fun setValue(value: String?) {
        abstractPhoneInput.setValue(value)
    }

    override fun getValue(): String {
        return abstractPhoneInput.getValue()
    }

    override fun prepare(validator: EditTextValidator) {
        abstractPhoneInput.prepare(validator)
    }

    /**
     * Returns this so setting the hint can be chained with other calls on the same view.
     */
    fun setHint(hint: String?): AbstractPhoneInputView {
        abstractPhoneInput.setHint(hint)
        return this
    }

    /**
     * The defaults leave length effectively unbounded. For example, setLength(10, 12) stops input
     * after 12 characters and passes 10 and 12 to the watcher. If inputValuePhone or its editText
     * is null, the call does nothing and lengthWatcher is unchanged.
     */
    fun setLength(min: Int = 0, max: Int = Int.MAX_VALUE) {
        abstractPhoneInput.inputValuePhone?.let { view ->
            view.editText?.let {
                // Assigning a new array drops any filters set earlier on this edit text, leaving
                // only the length cap.
                it.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
                // Each call replaces the watcher attached by the previous call.
                lengthWatcher?.let { old -> it.removeTextChangedListener(old) }
                lengthWatcher = CharacterCountErrorWatcher(view, min, max).also { watcher ->
                    it.addTextChangedListener(watcher)
                }
            }
        }
    }

    override fun setReadOnly(readOnly: Boolean) {
        abstractPhoneInput.setReadOnly(readOnly)
    }
}
