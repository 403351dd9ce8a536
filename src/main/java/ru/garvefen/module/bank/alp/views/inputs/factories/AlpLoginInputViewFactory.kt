/*
 * Builds string input views for a login form, using AlpLoginCardNumberInputView when the input
 * stereotype is "cardNumber" and passing every other stereotype to the base LoginInputViewFactory.
 */
package ru.garvefen.module.bank.alp.views.inputs.factories

import android.content.Context

import com.garratro.inputs.validators.EditTextValidator
import com.garratro.inputs.views.entity.StringInputProperties
import com.garratro.inputs.views.input.InputContract
import com.garratro.inputs.views.input.InputInstruments
import com.garratro.inputs.views.input.LoginInputViewFactory
import com.garratro.inputs.views.input.string.StringInputContract

import ru.garvefen.module.bank.alp.views.inputs.card.AlpLoginCardNumberInputView

class AlpLoginInputViewFactory : LoginInputViewFactory() {

    companion object {
        const val NAME = "alp_login"
    }

    override fun createString(
        context: Context,
        input: StringInputProperties,
        presenter: InputContract.Presenter<in StringInputContract.View, String, EditTextValidator, *>,
        instruments: InputInstruments,
    ): StringInputContract.View {
        // A null stereotype becomes an empty string, which matches no branch and so goes to the
        // base factory.
        return when (val stereotype = input.stereotype_ ?: "") {
            "cardNumber" -> {
                // The card-number view takes its hint, title, icon and read-only flag from the
                // input properties, and the icon is chosen by the same stereotype string.
                AlpLoginCardNumberInputView(context, presenter).apply {
                    setHint(input.placeholder_)
                    title = input.label_
                    setIcon(mapStringIcon(stereotype))
                    isReadOnly = input.readOnly_
                }
            }
            else -> super.createString(context, input, presenter, instruments)
        }
    }
}
