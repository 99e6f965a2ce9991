package com.tuya.smart.camera.uiview.timerrulerview;

import java.util.Calendar;

/**
 * Day bounds for the playback time ruler, in the phone's time zone.
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** The end of the day of the given time (ms): the next day's midnight, in ms. */
    public static long getTodayEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
