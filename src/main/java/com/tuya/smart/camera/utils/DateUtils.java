package com.tuya.smart.camera.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the camera pages.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** The date the text gives in the pattern, null if it does not fit. */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** True when the first date is not before the second (a period that ends before it starts, or is empty). */
    public static boolean compareDaies(Date from, Date to) {
        return from != null && to != null && !from.before(to);
    }

    /** The time (ms) in the pattern, in the phone's time zone. */
    public static String parseDateToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
