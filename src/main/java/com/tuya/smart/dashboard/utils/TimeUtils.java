/*
 * Decides whether the current local time counts as daytime, meaning 8:00 to 19:59, reading the
 * clock field that matches the device's 24-hour setting.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;

import java.util.Calendar;

import unnamed.GreetingFormatter;

public final class TimeUtils {
    public static boolean isDaytime(Context context) {
        Calendar calendar = Calendar.getInstance();
        if (GreetingFormatter.is24HourFormat(context)) {
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            return currentHour >= 8 && currentHour < 20;
        } else {
            // In 12-hour mode Calendar.HOUR is 0 at noon, so PM hours 0 to 7 cover 12:00 to 19:59.
            int anteMeridiem = calendar.get(Calendar.AM_PM);
            int currentHour = calendar.get(Calendar.HOUR);
            if (anteMeridiem == Calendar.AM) {
                return currentHour >= 8 && currentHour < 12;
            } else {
                //afternoon
                return currentHour >= 0 && currentHour < 8;
            }
        }
    }
}
