package com.garratro.outputs.helpers;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them: a date is "yyyyMMdd", a date with time "yyyyMMddHHmmss", a card's
 * expiry "MM/yy". The parse methods return null for empty or unparsable text.
 */
public class DateHelper {

    public static final String SERVER_DATE_FORMAT = "yyyyMMdd";
    public static final String SERVER_DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    public static final String CARD_EXPIRY_DATE_FORMAT = "MM/yy";

    public static Date parseDate(String value) {
        return parse(value, SERVER_DATE_FORMAT);
    }

    public static Date parseDateTime(String value) {
        return parse(value, SERVER_DATE_TIME_FORMAT);
    }

    /**
     * Parses the value with the parameter's own pattern, or as a server date when it has none.
     */
    public static Date parseValueFromParameter(String value, String pattern) {
        return parse(value, TextUtils.isEmpty(pattern) ? SERVER_DATE_FORMAT : pattern);
    }

    /**
     * A card is valid through the whole month printed on it, so the date returned is the last
     * millisecond of that month.
     */
    public static Date parseCardExpiryDate(String value) {
        Date date = parse(value, CARD_EXPIRY_DATE_FORMAT);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(date);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.US).format(date);
    }

    public static boolean isDateInPast(Date date) {
        return date.before(new Date());
    }

    /**
     * True when the pattern has an hour, minute or second field.
     */
    public static boolean isContainTime(String pattern) {
        return pattern != null && pattern.matches(".*[HhKkms].*");
    }

    private static Date parse(String value, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
