/*
 * Masks a card number so that only its leading digits and last four stay visible; null or empty
 * input is returned unchanged.
 */
package com.garratro.inputs.helpers;

public class StringFormatHelper {

    public static String maskCardNumber(String cardNumberSource) {

        if (cardNumberSource != null && !cardNumberSource.isEmpty()) {

            String cardClear = cardNumberSource.replace(" ", "");

            // Input made only of spaces becomes an empty string here and is returned as "".
            if (cardClear.isEmpty()) {
                return cardClear;
            }

            StringBuilder result = new StringBuilder();
            int startHide;

            // Short numbers hide everything but the last four digits, for example "12345678"
            // becomes "****5678". At four digits or fewer the first half is hidden instead, so
            // "1234" becomes "**34" and "1" stays "1".
            if (cardClear.length() <= 10) {

                if (cardClear.length() <= 4) {
                    startHide = cardClear.length() / 2;
                } else {
                    startHide = cardClear.length() - 4;
                }

                for (int i = 0; i < startHide; i++) {
                    result.append('*');
                }

                result.append(cardClear.substring(startHide, cardClear.length()));

            } else {
                // Longer numbers keep all but the last ten digits, star the next six and keep the
                // last four: "1234 5678 9012 3456" becomes "123456******3456".
                startHide = cardClear.length() - 10;

                int lastDigitsPosition = cardClear.length() - 4;

                result.append(cardClear.substring(0, startHide));

                for (int i = startHide; i < lastDigitsPosition; i++) {
                    result.append('*');
                }

                result.append(cardClear.substring(lastDigitsPosition, cardClear.length()));
            }

            return result.toString();
        }

        return cardNumberSource;
    }
}
