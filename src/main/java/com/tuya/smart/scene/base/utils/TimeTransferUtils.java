package com.tuya.smart.scene.base.utils;

import android.content.Context;

/**
 * Durations as the scene pages show them.
 */
public class TimeTransferUtils {
    /** Seconds as "h:mm:ss" (or "mm:ss" under an hour). */
    public static String secondToShowText(Context context, int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    /** "19:05" to "7:05 PM". */
    public static String twentyfourTo12(String time) {
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        return (hour % 12 == 0 ? 12 : hour % 12) + ":" + parts[1] + (hour < 12 ? " AM" : " PM");
    }
}
