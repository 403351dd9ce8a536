/*
 * Replaces only string-input creation from MaterialLoginInputViewFactory and inherits every other
 * input kind unchanged. The stereotype picks a secured field for card numbers, a dot-style field
 * for one-time codes, a paired dot field for new passwords, or a plain material edit field
 * otherwise. All four views use the theme_material_login_edittext style.
 */
package com.garratro.inputs.views.input

import android.content.Context

import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.entity.StringInputProperties
import com.garratro.inputs.views.input.string.DotInputView
import com.garratro.inputs.views.input.string.MaterialSecuredStringEditView
import com.garratro.inputs.views.input.string.MaterialStringEditView
import com.garratro.inputs.views.input.string.NewPasswordDotInputView
import com.garratro.inputs.views.input.string.StringInputContract

import ru.garvefen.mobilebanksdk.R

open class WalletLoginInputViewFactory: MaterialLoginInputViewFactory()
{
    companion object
    {
        const val NAME = "walletlogin"
    }

    override fun createString(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments
    ): StringInputContract.View
    {
        when (input.stereotype_ ?: "")
        {
            "cardNumber" ->
            {
                // The card-number field gets title, hint and read-only, but no info dialog even
                // when a description exists.
                return MaterialSecuredStringEditView(
                    context,
                    presenter,
                    R.style.theme_material_login_edittext
                ).apply {
                    setTitle(input.label_)
                    setHint(input.placeholder_)
                    setReadOnly(input.readOnly_)
                }
            }
            "otp" ->
            {
                return DotInputView(
                    context,
                    presenter,
                    R.style.theme_material_login_edittext
                ).apply {
                    setTitle(input.label_)
                    // A maxLength_ of 0 is treated as unset, so setMaxLength is skipped and the
                    // view keeps its own limit.
                    if (input.maxLength_ != 0) {
                        setMaxLength(input.maxLength_)
                    }
                    input.description_?.also { setInfoDialog(null, it) }
                    // The dot view and the new-password view both turn highlighting on; the other
                    // two views here do not call it.
                    setHighlightEnabled(true)
                }
            }
            "newPassword" ->
            {
                return NewPasswordDotInputView(
                    context,
                    presenter,
                    R.style.theme_material_login_edittext
                ).apply {
                    setTitle(input.label_)
                    if (input.maxLength_ != 0) {
                        setMaxLength(input.maxLength_)
                    }
                    // Touching the password field clears the entries and touching the repeat field
                    // clears only the repeat. Both lambdas return false, which does not report the
                    // touch as handled.
                    setOnPasswordTouchListener { _, _ ->
                        clearInputs()
                        false
                    }

                    setOnPasswordRepeatTouchListener { _, _ ->
                        clearRepeat()
                        false
                    }
                    setHighlightEnabled(true)
                }
            }
        }
        // Used for null (mapped to "") and for every stereotype not listed above. Unlike the
        // card-number view, this one attaches the info dialog when a description exists.
        return MaterialStringEditView(
            context,
            presenter,
            R.style.theme_material_login_edittext
        ).apply {
            setTitle(input.label_)
            setHint(input.placeholder_)
            setReadOnly(input.readOnly_)
            input.description_?.also { setInfoDialog(null, it) }
        }
    }
}
