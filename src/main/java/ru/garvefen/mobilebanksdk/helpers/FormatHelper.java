/*
 * Formats raw values for display. A phone-number splitter feeds a MessageFormat template to
 * produce grouped numbers. Several parsers turn compact yyyyMMdd or yyyyMMddHHmmss timestamps into
 * locale-styled date text, and one converter rewrites a date from one pattern to another in
 * English. Parse failures print the stack trace and return null, except in the pattern converter,
 * which returns an empty string.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatHelper {

    /**
     * Only strings of digits and plus signs shorter than 13 characters are reformatted; anything
     * else comes back unchanged. The empty string passes the check but fills no group, so it is
     * also returned as is. The template uses only the groups that were filled, with index 5
     * holding any leftover tail; e.g. "89161" splits into "8", "916" and tail "1", giving
     * "8(916)1".
     */
    public static String getFormattedPhoneString(String mobileNumber) {
        if (mobileNumber == null) {
            return null;
        }

        MessageFormat formatter = null;
        if (mobileNumber.matches("^[0-9\\+]*$") && mobileNumber.length() < 13) {
            String[] numbers = getPhoneNumberFormatArray(mobileNumber);
            if (!numbers[4].isEmpty()) {
                formatter = new MessageFormat("{0}({1}){2}-{3}-{4}");
            } else if (!numbers[3].isEmpty()) {
                formatter = new MessageFormat("{0}({1}){2}-{3}-{5}");
            } else if (!numbers[2].isEmpty()) {
                formatter = new MessageFormat("{0}({1}){2}-{5}");
            } else if (!numbers[1].isEmpty()) {
                formatter = new MessageFormat("{0}({1}){5}");
            }

            if (formatter != null) {
                mobileNumber = formatter.format(numbers);
            }
        }

        return mobileNumber;
    }

    /**
     * Splits the number into a one-digit prefix and groups of 3, 3, 2 and 2 digits at indices 0-4.
     * When the digits run out partway through a group, the partial rest goes to index 5 and
     * splitting stops.
     */
    private static String[] getPhoneNumberFormatArray(String number) {
        String[] numbers = {"", "", "", "", "", ""};

        boolean havePlus = false;
        if (number.length() > 0 && number.substring(0, 1).equals("+")) {
            number = number.substring(1);
            havePlus = true;
        }

        int[] partsAttr = {1, 3, 3, 2, 2};

        int position = 0;
        int length = number.length();
        for (int i = 0; i < 5; i++) {
            // The prefix digit is taken only for a leading 8, or a 7 after a plus. Otherwise index
            // 0 stays empty and position does not advance, so "9161234567" yields
            // "(916)123-45-67".
            if (i == 0 && !number.isEmpty() && number.charAt(0) != '8' && !(havePlus && number.charAt(0) == '7')) {
                numbers[0] = "";
            } else {
                int partSize = partsAttr[i];
                position += partSize;
                if (length < position) {
                    numbers[5] = number.substring(position - partSize);
                    break;
                } else {
                    numbers[i] = number.substring(position - partSize, position);
                }
            }
        }

        if (havePlus) {
            // The plus is put back in front of index 0, so "+79161234567" formats as
            // "+7(916)123-45-67".
            numbers[0] = "+" + numbers[0];
        }
        return numbers;
    }

    public static String getDateString(String dateString) {
        // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
        // over rather than fail. The output uses the LONG date style of the device's default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = simpleDateFormat.parse(dateString);
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            return dateFormat.format(date);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String translateDate(String dateTime) {
        // Expects a 14-digit timestamp, but only the date part appears in the output; the time
        // fields are parsed and dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(dateTime);
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            return dateFormat.format(date);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * isDate selects a MEDIUM date-only style; otherwise the default locale's default
     * date-and-time style is used.
     */
    public static String translateDateTime(String dateTime, boolean isDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            Date date = format.parse(dateTime);
            DateFormat dateFormat;
            if (isDate) {
                dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            } else {
                dateFormat = DateFormat.getDateTimeInstance();
            }
            return dateFormat.format(date);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toString(boolean value) {
        // Encodes the flag as the text "1" or "0".
        return value ? "1" : "0";
    }

    public static String convertDateStringWithPattern(String input, String inputFormatPattern, String outputFormatPattern) {
        // Both patterns use Locale.ENGLISH, so month and day names parse and print in English
        // whatever the device locale. On ParseException the initial empty string is returned.
        DateFormat inputDateFormat = new SimpleDateFormat(inputFormatPattern, Locale.ENGLISH);
        String res = "";
        try {
            Date date = inputDateFormat.parse(input);
            res = new SimpleDateFormat(outputFormatPattern, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }
}
