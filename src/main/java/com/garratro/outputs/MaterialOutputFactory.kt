/*
 * Turns Output items into Android views with a material look. create dispatches on the runtime
 * type to an overridable builder per kind. A structure becomes a vertical layout holding a title
 * and its children, each built again through create, so subclass overrides reach nested items too.
 * String, date, boolean and money outputs share MaterialStringThemeParameterOutput with a theme
 * picked from the stereotype, and only money receives the currency format.
 */
package com.garratro.outputs

import android.content.Context
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import com.garratro.android.pdk.presenter.interfaces.Callback
import com.garratro.outputs.dto.item.BankBicOutput
import com.garratro.outputs.dto.item.Output
import com.garratro.outputs.dto.item.parameters.BooleanOutput
import com.garratro.outputs.dto.item.parameters.DatetimeOutput
import com.garratro.outputs.dto.item.parameters.HrefOutput
import com.garratro.outputs.dto.item.parameters.ImageOutput
import com.garratro.outputs.dto.item.parameters.MoneyHolderOutput
import com.garratro.outputs.dto.item.parameters.MoneyOutput
import com.garratro.outputs.dto.item.parameters.StringOutput
import com.garratro.outputs.dto.item.parameters.StructureOutput
import com.garratro.outputs.dto.item.parameters.TimerOutput
import com.garratro.outputs.view.ImageParameterOutput
import com.garratro.outputs.view.MaterialStringThemeParameterOutput
import com.garratro.outputs.view.MoneyHolderParameterOutput
import com.garratro.outputs.view.transfer.HrefParameterOutput
import com.garratro.outputs.view.transfer.TimerParameterOutput
import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BankBikParameterOutput

open class MaterialOutputFactory(val format: CurrencyFormat) : OutputViewFactory {

    /**
     * The first matching is-branch wins; null and any unlisted type give null, and callers adding
     * views should skip it.
     */
    override fun create(context: Context, output: Output?, timerOutputElapsedCallback: Callback?): View? = when(output) {
        is StructureOutput -> createStructure(context, output,timerOutputElapsedCallback)
        is BooleanOutput -> createBoolean(context, output)
        is TimerOutput -> createTimer(context, output, timerOutputElapsedCallback)
        is DatetimeOutput -> createDate(context, output)
        is MoneyOutput -> createMoney(context, output)
        is StringOutput -> createString(context, output)
        is HrefOutput -> createHref(context, output)
        is ImageOutput -> createIcon(context, output)
        is BankBicOutput -> createBankBicOutput(context, output)
        is MoneyHolderOutput -> createMoneyHolderOutput(context, output)
        else -> null
    }

    protected open fun createBankBicOutput(context: Context, output: BankBicOutput): View = BankBikParameterOutput(
        context,
        output,
        false
    ).view

    /**
     * The elapsed callback is handed to the timer view unchanged and may be null.
     */
    protected open fun createTimer(context: Context, output: TimerOutput, timerOutputElapsedCallback: Callback?): View = TimerParameterOutput(context, output, false, timerOutputElapsedCallback).view

    protected open fun createStructure(context: Context, outputStructure: StructureOutput, timerOutputElapsedCallback: Callback?): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL

        TextView(context)
            .apply {
                // The setTextAppearance(int) overload exists only from API 23, so older devices
                // use the form that takes a context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.list_category_title)
                } else {
                    setTextAppearance(context, R.style.list_category_title)
                }
                text = outputStructure.label
            }.also { layout.addView(it) }

        // Children whose create returns null, such as agreement strings, are skipped, and a nested
        // structure gives a nested layout sharing the same timer callback.
        for (output in outputStructure.content) {
            create(context, output, timerOutputElapsedCallback)?.let { layout.addView(it) }
        }

        return layout
    }

    protected open fun createString(context: Context, output: StringOutput): View? {
        // An "agreement" stereotype yields no view at all, so inside a structure that item simply
        // disappears.
        if (output.stereotype == "agreement") return null
        return MaterialStringThemeParameterOutput(context.withTheme(resolveTheme(output)), value = output).view
    }

    protected open fun createHref(context: Context, output: HrefOutput): View = HrefParameterOutput(context, output, false).view

    protected open fun createIcon(context: Context, output: ImageOutput): View = ImageParameterOutput(context, output, false).view

    protected open fun createDate(context: Context, output: DatetimeOutput): View = MaterialStringThemeParameterOutput(context.withTheme(resolveTheme(output)), value = output).view

    protected open fun createBoolean(context: Context, output: BooleanOutput): View = MaterialStringThemeParameterOutput(context.withTheme(resolveTheme(output)), value = output).view

    protected open fun createMoney(context: Context, output: MoneyOutput): View {
        // Unlike the date, boolean and string builders, money also gets the factory's
        // CurrencyFormat for rendering the amount.
        return MaterialStringThemeParameterOutput(context.withTheme(resolveTheme(output)), currencyFormat = format, value = output).view
    }

    /**
     * Compares with the enum constants' types. Any other stereotype, or null, gets the default
     * output theme.
     */
    protected fun resolveTheme(output: Output) : Int = when (output.stereotype) {
        // String matching is exact and case-sensitive: "fee" gives the fee theme, while "Fee"
        // falls through to the default.
        Stereotypes.Amount.type -> R.style.theme_material_output_amount
        Stereotypes.Fee.type -> R.style.theme_material_output_fee
        else -> R.style.theme_material_output
    }

    /**
     * The wrapper applies the style as a theme over the original context's theme, so views
     * inflated with it pick up the overlay attributes.
     */
    protected fun Context.withTheme(@StyleRes id: Int) = ContextThemeWrapper(this, id)

    /**
     * The type strings are what resolveTheme compares against an output's stereotype.
     */
    enum class Stereotypes(val type: String) {
        Fee("fee"),
        Amount("amount")
    }

    companion object {
        /**
         * This key is what OutputFactory.newInstance looks for when materialOutputFactoryUser is
         * among the registered users.
         */
        const val NAME = "material"
    }

    /**
     * Private, so, unlike the other builders, subclasses cannot replace how money holders render.
     */
    private fun createMoneyHolderOutput(context: Context, output: MoneyHolderOutput): View
            = MoneyHolderParameterOutput(context, output, false).view
}
