/*
 * Lays a value into a mask by walking both from the end, where 'x' marks a digit slot.
 * Placeholders left over at the start of the mask are copied through as they are.
 */
package com.garratro.inputs.validators;

public class MaskFormatterHelper {

    private static final char CHAR_DIGIT_PLACEHOLDER = 'x';

    /**
     * For example, "1234" with "xx/xx" gives "12/34", and "12" with "xx/xx" gives "xx/12".
     */
    public static String format(CharSequence rawValue, int valueMask, String filterMask) {
        String result;

        StringBuilder rawValueBuilder = new StringBuilder();

        int filterMaskCursor = filterMask.length() - 1;
        int valueCursor = rawValue.length() - 1;

        // Walks the value and the mask from the end, filling digit placeholders with value digits
        while (valueCursor >= 0 && filterMaskCursor >= 0) {

            char onChar = filterMask.charAt(filterMaskCursor);

            // A '?' in the mask is skipped during this walk, so the character before it is
            // examined in the same pass.
            if (onChar == '?') {
                filterMaskCursor--;
            }

            Boolean valueOnDigitPlaceholder = isDigitPlaceholder(filterMask.charAt(filterMaskCursor));
            Boolean valueOnDigit = Character.isDigit(rawValue.charAt(valueCursor));

            // A non-digit in the value at a digit slot is consumed and replaced by the placeholder
            // itself.
            if (!valueOnDigit && valueOnDigitPlaceholder) {
                rawValueBuilder.insert(0, filterMask.charAt(filterMaskCursor));
                valueCursor--;
                filterMaskCursor--;
            } else if (valueOnDigit && !valueOnDigitPlaceholder) {
                rawValueBuilder.insert(0, filterMask.charAt(filterMaskCursor));
                filterMaskCursor--;
            } else if (!valueOnDigit && !valueOnDigitPlaceholder) {
                rawValueBuilder.insert(0, filterMask.charAt(filterMaskCursor));
                valueCursor--;
                filterMaskCursor--;
            } else if (valueOnDigit && valueOnDigitPlaceholder) {
                rawValueBuilder.insert(0, rawValue.charAt(valueCursor));
                valueCursor--;
                filterMaskCursor--;
            }
        }

        // Any mask characters still unmatched are prepended unchanged, '?' included.
        if (filterMaskCursor >= 0) {
            for (int increment = filterMaskCursor; increment >= 0; increment--) {
                rawValueBuilder.insert(0, filterMask.substring(increment, increment + 1));
            }
        }


        result = rawValueBuilder.toString();

        return result;
    }

    public static boolean isDigitPlaceholder(char item) {
        return item == CHAR_DIGIT_PLACEHOLDER;
    }
}
