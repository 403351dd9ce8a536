/*
 * A money input variant that inflates the material layout instead of the default one and ignores
 * hint URLs. The parent's init block calls bindView, so this override must assign both lateinit
 * views before the parent attaches its listeners to the amount field.
 */
package com.garratro.inputs.views.input.money

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.garratro.inputs.validators.Validator
import com.garratro.inputs.views.input.InputContract
import com.garratro.outputs.Money
import ru.garvefen.mobilebanksdk.R

open class MaterialMoneyInputView(
    context: Context,
    presenter: InputContract.Presenter<in MoneyInputContract.View, Money, Validator<Money>, *>,
    themeResId: Int
) : MoneyInputView(context, presenter, themeResId) {
    override fun setHintUrl(hintUrl: String) {}

    override fun bindView() {
        LayoutInflater.from(ContextThemeWrapper(context, themeResId))
            .inflate(R.layout.view_input_material_money, this)
        amountCurrencyEditText = findViewById(R.id.amount_currency_edit)
        amountSelectionEdit = findViewById(R.id.amount_selection_edit)
    }
}
