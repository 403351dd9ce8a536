/*
 * Turns Output items into Android views by checking each item's runtime subtype in create and
 * wrapping it in a matching parameter widget whose view is returned. Structure items recurse: each
 * child goes back through create, so nested structures become nested cards and the one timer
 * callback reaches timers at any depth. A null item, a subtype with no branch, or an "agreement"
 * string yields null, and a structure leaves such children out.
 */
package com.garratro.outputs

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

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
import com.garratro.outputs.view.MoneyHolderParameterOutput
import com.garratro.outputs.view.transfer.HrefParameterOutput
import com.garratro.outputs.view.transfer.StringParameterOutput
import com.garratro.outputs.view.transfer.TimerParameterOutput

import ru.garvefen.mobilebanksdk.R
import ru.garvefen.mobilebanksdk.ui.views.parameters.transfer.BankBikParameterOutput

open class SimpleOutputFactory(
        val format: CurrencyFormat
) : OutputViewFactory {

    /**
     * Returns null both for a null output and for subtypes not listed here, such as UnknownOutput,
     * so every caller must handle a missing view.
     */
    override fun create(context: Context, output: Output?, timerOutputElapsedCallback: Callback?): View? {
        return when(output) {
            is StructureOutput -> createStructure(context, output, timerOutputElapsedCallback)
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
    }

    private fun createBankBicOutput(context: Context, output: BankBicOutput): View {
        val outputView = BankBikParameterOutput(context, output, false)
        return outputView.view
    }

    private fun createTimer(
            context: Context,
            output: TimerOutput,
            timerOutputElapsedCallback: Callback?
    ): View {
        // The callback goes to the timer widget as given and may be null.
        return TimerParameterOutput(context, output, false, timerOutputElapsedCallback).view
    }

    /**
     * Builds a card holding a vertical list: the label first, then one view per child in content
     * order. If content is empty or no child yields a view, the card shows only the title.
     */
    private fun createStructure(
            context: Context,
            outputStructure: StructureOutput,
            timerOutputElapsedCallback: Callback?
    ): View {
        val result = CardView(context)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        result.addView(list)
        val title = TextView(context)
        title.setTextAppearance(context, R.style.list_category_title)
        title.text = outputStructure.label
        list.addView(title)
        for (output in outputStructure.content) {
            // Children that produce null are skipped rather than added as empty views.
            create(context, output, timerOutputElapsedCallback)?.let { list.addView(it) }
        }
        return result
    }

    /**
     * Subclasses can override this; the base version hides strings whose stereotype is
     * "agreement".
     */
    protected open fun createString(context: Context, output: StringOutput): View? {
        if (output.stereotype == "agreement") return null
        return StringParameterOutput(context, output, false).view
    }

    private fun createHref(context: Context, output: HrefOutput): View {
        return HrefParameterOutput(context, output, false).view
    }

    private fun createIcon(context: Context, output: ImageOutput): View {
        return ImageParameterOutput(context, output, false).view
    }

    /**
     * Datetime, boolean and money items all reuse the string widget, which receives the subtype
     * unchanged.
     */
    private fun createDate(context: Context, output: DatetimeOutput): View {
        return StringParameterOutput(context, output, false).view
    }

    private fun createBoolean(context: Context, output: BooleanOutput): View {
        return StringParameterOutput(context, output, false).view
    }

    private fun createMoney(context: Context, output: MoneyOutput): View {
        return StringParameterOutput(context, output, false).view
    }

    private fun createMoneyHolderOutput(context: Context, output: MoneyHolderOutput): View {
        return MoneyHolderParameterOutput(context, output, false).view
    }

    companion object {
        @JvmField
        val NAME = "simple"
    }

}
