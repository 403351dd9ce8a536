/*
 * Presents a typed-in money holder number as a string input. Unlike StringPresenter, export always
 * writes both the id and a type that is derived from the parameter settings, and the
 * human-readable outputs are shown with a masked card number.
 */
package com.garratro.android.module.fpe.ui.param.presenter

import com.garratro.android.module.fpe.net.dto.item.HasAccounts
import com.garratro.android.module.fpe.net.dto.item.HasCards
import com.garratro.android.module.fpe.net.dto.item.MoneyHolder
import com.garratro.android.module.fpe.net.dto.item.param.StringMoneyHolderParam
import com.garratro.inputs.helpers.StringFormatHelper
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.StringOutput

class StringMoneyHolderPresenter(
    val param: StringMoneyHolderParam,
) : StringPresenter(param) {

    override fun getValues(): Map<String, String> {
        // Both keys are always written: a null view value gives "" for idKey, never an empty map.
        return parameterView.value.let {
            val type = getType()
            mapOf(
                param.settings.idKey to if (it == null) "" else it,
                param.settings.typeKey to type
            )
        }
    }

    override fun getHumanValues(): List<Output> {
        // onEach changes the outputs from the base class in place and returns that same list.
        return super.getHumanValues().onEach {
            if (it is StringOutput) {
                it.value = StringFormatHelper.maskCardNumber(it.value)
            }
        }
    }

    private fun getType(): String {
        // The first true flag decides the type: hasPhoneNumber set together with hasCards not NONE
        // gives PHONE_NUMBER. When no flag matches, the type is "".
        return when {
            param.settings.hasPhoneNumber -> MoneyHolder.Type.PHONE_NUMBER.toString()
            HasAccounts.NONE != param.settings.hasAccounts -> MoneyHolder.Type.ACCOUNT_NUMBER.toString()
            HasCards.NONE != param.settings.hasCards -> MoneyHolder.Type.CARD_NUMBER.toString()
            param.settings.hasOtherAccount -> MoneyHolder.Type.ACCOUNT_NUMBER.toString()
            else -> ""
        }
    }
}
