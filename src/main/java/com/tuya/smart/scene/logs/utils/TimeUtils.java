package com.tuya.smart.scene.logs.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of the scene log. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** The time of day of a run, in the phone's 12/24-hour setting. */
    public static String formatY(Context context, long time) {
        return format(time, DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a");
    }

    /** The day of the week, 1 (Monday) to 7 (Sunday). */
    public static int formatWeekDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDay == 0 ? 7 : weekDay;
    }
}
