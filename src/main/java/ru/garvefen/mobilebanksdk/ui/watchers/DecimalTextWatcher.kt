/*
 * Keeps an EditText holding a non-negative decimal number with a fixed count of fraction digits.
 * On each edit, afterTextChanged passes the text and the last recorded Add or Remove action to
 * getNewFormattedText. There, executeAction restores the divider, drops a displaced leading zero
 * and sets cursorPos, and the result is then stripped, parsed and reformatted. The isEditing flag
 * blocks the nested callback caused by setText, and currentStr keeps the last text written.
 */
package ru.garvefen.mobilebanksdk.ui.watchers

import android.text.Editable
import android.widget.EditText
import com.garratro.inputs.validators.watchers.Action
import com.garratro.inputs.validators.watchers.ActionsTextWatcher
import com.garratro.inputs.validators.watchers.Add
import com.garratro.inputs.validators.watchers.Remove
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.max
import kotlin.math.min

class DecimalTextWatcher(decimal: Int, val editText: EditText) : ActionsTextWatcher() {
    /**
     * Forces '.' as the separator in every locale, so the formatted output matches DIVIDER and
     * pattern.
     */
    private val formatSymbols: DecimalFormatSymbols = DecimalFormatSymbols().apply {
        decimalSeparator = DIVIDER
    }
    private val textFormat: DecimalFormat
    var cursorPos: Int = 0
        private set
    private var isEditing: Boolean = false
    private var currentStr: String = ""
    val pattern: Regex = Regex("[^0-9$DIVIDER]")
    val decimal: Int = if (decimal < 0) 0 else decimal

    /**
     * With decimal 2 the format becomes "#0.00", and DOWN truncates: 12.345 shows as 12.34 and 5
     * shows as 5.00. A decimal of 0 or less gives "#0".
     */
    init {
        var decimalPart = ""
        if (decimal > 0) {
            val s = String.format("%%%ds", decimal)
            val nullSymbol = String.format(s, " ")
            decimalPart += "$DIVIDER${nullSymbol.replace(" ", "0")}"
        }
        textFormat = DecimalFormat("#0$decimalPart", formatSymbols)
        textFormat.roundingMode = RoundingMode.DOWN
    }

    override fun afterTextChanged(editable: Editable?) {
        // Setting the text re-enters this method, so isEditing makes that call return early. Blank
        // text and a lone divider are skipped because BigDecimal cannot parse them.
        if (editable.isNullOrBlank() || editable.toString() == DIVIDER.toString() || isEditing) return
        isEditing = true
        val amount = getNewFormattedText(lastAction, StringBuffer(editable!!))

        currentStr = amount
        cursorPos = min(cursorPos, amount.length)
        editText.setText(currentStr)
        editText.setSelection(cursorPos)
        isEditing = false
    }

    private fun executeAction(action: Action?, text: StringBuffer): StringBuffer {
        when (action) {
            is Remove -> {
                cursorPos = action.startFrom
                val dividerCharIndex = findDividerCharIndex(text.toString())
                // A deleted divider is put back at the cursor when fractions are required, so
                // deleting '.' from 12.34 yields 12.34 again.
                if (decimal > 0 && dividerCharIndex == -1) {
                    text.insert(cursorPos, DIVIDER)
                }
                return text
            }

            is Add -> {
                val dividerCharIndex = findDividerCharIndex(text.toString())
                // Two dividers mean one was typed beside the existing one. The first divider at or
                // after startFrom is deleted, and the cursor moves one to the right.
                if (dividerCharIndex != text.toString().lastIndexOf(DIVIDER)) {
                    cursorPos++

                    return text.deleteCharAt(text.indexOf(DIVIDER.toString(), action.startFrom))
                }
                val firstPart = text.subSequence(0, max(0, dividerCharIndex)).toString()
                var inc = 0
                // cursor shift for the added characters
                if (!firstPart.startsWith("0") || action.startFrom >= dividerCharIndex) {
                    if (!(action.startFrom == action.result.length - 1 && firstPart.isNotEmpty())) {
                        val matchEntire = pattern.find(text.toString())?.value

                        val firstPartContainNumbers = pattern.find(firstPart)?.value

                        if (matchEntire.isNullOrEmpty() || !firstPartContainNumbers.isNullOrEmpty()) {
                            inc = action.addedLength
                        }
                    }
                }
                // A digit typed before a zero integer part replaces that zero: typing 5 at the
                // start of 0.00 gives 50.00, the zero at index 1 is deleted, and 5.00 remains.
                if (action.startFrom == 0 && firstPart.length > action.addedLength && firstPart[action.addedLength] == '0') {
                    cursorPos = min(action.startFrom, currentStr.length) + inc
                    return text.delete(action.addedLength, action.addedLength + 1)
                }

                cursorPos = min(action.startFrom + inc, text.length)
                return text
            }

            else -> {
                // With no known action, the cursor goes to the end.
                cursorPos = text.length
                return text
            }

        }
    }

    fun getNewFormattedText(action: Action?, text: StringBuffer): String {
        val textAfterAction: String = executeAction(action, text).toString()
        val cleanString: String = pattern.replace(textAfterAction, "")
        return textFormat.format(BigDecimal(cleanString))
    }

    fun findDividerCharIndex(str: String): Int {
        val len = str.length

        for (i in 0 until len) {
            val element = str[i]
            if (element == DIVIDER) return i
        }
        return -1
    }

    companion object {
        private const val DIVIDER = '.'
    }
}
