/*
 * Formats Calendar values as the timestamp text used in playback ranges and seeks.
 */
package com.oblatix.sdk.streamctrl.impl;

import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PlayUtil {
    public final static String TAG = PlayUtil.class.getSimpleName();

    public static String changeCalendarToOblatixTime(Calendar calendar) {
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.US);
        // The pattern gives date digits, a space and time digits; the space becomes T and Z is
        // appended, with fields taken in the default time zone.
        String time = sdf.format(date).replace(" ", "T") + "Z";
        LogUtil.d(TAG, "changeCalendarToOblatixTime: ");
        LogUtil.d(TAG, "calendar: " + calendar.toString());
        LogUtil.d(TAG, "oblatixTime: " + time);
        return time;
    }
}
