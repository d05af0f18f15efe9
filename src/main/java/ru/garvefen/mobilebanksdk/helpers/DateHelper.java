/*
 * Converts between Date and the server's string formats with SimpleDateFormat. A new formatter is
 * made on every call, since SimpleDateFormat is not thread-safe, and Locale.US keeps the digits
 * independent of the device language. Parsing is strict and returns null instead of throwing, and
 * parseDate tries the full timestamp before the date-only form.
 */
package ru.garvefen.mobilebanksdk.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them: ISO 8601 ("2016-02-17T12:15:30.500+04:00" or "2017-03-06"),
 * timestamps (yyyyMMddHHmmss) and card expiry dates (MM/yy).
 */
public final class DateHelper {

    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String ISO_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";
    private static final String EXPIRY_FORMAT = "MM/yy";

    private DateHelper() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(ISO_FORMAT, Locale.US).format(date);
    }

    public static String formatTimestamp(Date date) {
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(date);
    }

    /**
     * An ISO 8601 date with or without the time; null when the value is neither.
     */
    public static Date parseDate(String value) {
        Date date = parseDate(value, ISO_FORMAT);
        // The full pattern is tried first; "2017-03-06" fails it and is parsed as midnight in the
        // default time zone.
        return date != null ? date : parseDate(value, ISO_DATE_FORMAT);
    }

    /**
     * Null for a null value or pattern and for a value that does not match the pattern.
     */
    public static Date parseDate(String value, String pattern) {
        if (value == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient, so a value such as "2017-13-40" is rejected instead of rolling over into a
        // later date.
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The first day of the expiry month, null for a value that is not MM/yy.
     */
    public static Date parseExpiryDate(String value) {
        return parseDate(value, EXPIRY_FORMAT);
    }

    /**
     * A card is valid through its whole expiry month; a null date counts as expired.
     */
    public static boolean isExpired(Date date) {
        if (date == null) {
            return true;
        }
        Calendar end = Calendar.getInstance();
        end.setTime(date);
        // For "03/17", parsed as 1 March 2017, end moves to 1 April 2017, and the card counts as
        // expired from that instant on.
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 1);
        return !end.getTime().after(new Date());
    }

    /**
     * Whether a date pattern has hour, minute or second fields.
     */
    public static boolean isTimePattern(String pattern) {
        return pattern != null && pattern.matches(".*[HhKkms].*");
    }
}
