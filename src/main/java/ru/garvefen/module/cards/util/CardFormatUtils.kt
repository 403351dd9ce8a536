package ru.garvefen.module.cards.util

import android.content.Context

import ru.garvefen.mobilebanksdk.dto.item.Card
import ru.garvefen.module.cards.R

class CardFormatUtils {

    companion object {

        /**
         * Formats the card number with the specified delimiter "delimiter".<br></br>
         * Groups digits within the numbers by the group count "groupBy".<br></br>
         * If the mask is not empty, replaces every digit except the first group and the last "groupBy" digits
         * with the "maskSymbol" symbol.
         *
         * @param delimiter  symbol to be used as a delimiter between digit groups
         * @param groupBy    number of digits within 1 group
         * @param maskSymbol symbol to be used in order to mask digits, if empty, then the digits are NOT masked
         * @return formatted and may be masked card number
         */
        @Suppress("RedundantVisibilityModifier")
        public fun formatFullNumber(card: Card, delimiter: String, groupBy: Int, maskSymbol: String): String {
            val builder = StringBuilder()
            // Digits after this index stay visible, which is the last groupBy digits. For example,
            // with 16 digits and groupBy 4 the index is 11, so indices 0..3 and 12..15 are shown
            // and "*" gives "1234 **** **** 3456".
            val visibleNumbersStartIndex = card.number.length - groupBy - 1
            for (i in card.number.indices) {
                // The isNotEmpty check keeps a delimiter from being written before index 0.
                // groupBy must be positive, because zero throws ArithmeticException on any
                // non-empty number.
                if (builder.isNotEmpty() && i % groupBy == 0) {
                    builder.append(delimiter)
                }
                builder.append(if (maskSymbol.isEmpty() || groupBy > i || i > visibleNumbersStartIndex) card.number[i] else maskSymbol)
            }
            return builder.toString()
        }

        @Suppress("RedundantVisibilityModifier")
        public fun formatBriefNumber(card: Card, context: Context): String {
            // Shows the last 4 characters. A number shorter than 4 throws
            // StringIndexOutOfBoundsException.
            return context.getString(R.string.template_card_number, card.number.substring(card.number.length - 4))
        }
    }

}
