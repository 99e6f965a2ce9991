/*
 * Builds header text: a time-of-day greeting taken from string resources, and today's date in a
 * Chinese or English layout. The greeting branch depends on whether the system clock setting reads
 * as 24-hour through is24HourFormat. Strings are looked up through MicroContext's application, not
 * through the passed Context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.base.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GreetingFormatter {
    //获取时间
    public static String timeOfDayGreeting(Context context, Calendar c) {
        String timeGreeting = "";
        // In 24-hour mode the hour is 0–23: 0–5 gives night, 6–11 morning, 12–17 noon and 18–23
        // night. For example, 14 selects noon.
        if (is24HourFormat(context)) {
            int curhour = c.get(Calendar.HOUR_OF_DAY);
            if (curhour >= 0 && curhour < 6) {
                timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_night);
            } else if (curhour >= 6 && curhour < 12) {
                timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_morning);
            } else if (curhour >= 12 && curhour < 18) {
                timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_noon);
            } else if (curhour >= 18 && curhour <= 24) {
                timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_night);
            }
        } else {

            int aTime = c.get(Calendar.AM_PM);
            // HOUR is 0–11, so the "<= 12" bounds never reach 12. Example: 3 PM gives 3, which is
            // noon; 6 PM gives 6, which is night.
            int hour = c.get(Calendar.HOUR);//小时的显示

            // In 12-hour mode, AM hours 0–5 give night and 6–11 give morning, while PM hours 0–5
            // give noon and 6–11 give night, matching the 24-hour ranges.
            if (aTime == Calendar.AM) {
                if (hour >= 0 && hour < 6) {
                    timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_night);
                } else if (hour >= 6 && hour <= 12) {
                    timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_morning);
                }
            } else {
                if (hour >= 0 && hour < 6) {
                    timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_noon);
                } else if (hour >= 6 && hour <= 12) {
                    timeGreeting = MicroContext.getApplication().getString(R.string.devicelist_night);
                }
            }
        }
        // Uppercased with the default locale.
        return timeGreeting.toUpperCase();
    }


    @SuppressLint("JavaChineseString")
    public static String currentDateString() {
        Calendar cd = Calendar.getInstance();
        int y = cd.get(Calendar.YEAR);
        int m = cd.get(Calendar.MONTH) + 1;
        int d = cd.get(Calendar.DAY_OF_MONTH);

        String result;
        // The Chinese layout pads month and day to two digits, so month 3 and day 5 appear as 03
        // and 05.
        if (LanguageUtil.isChinese(MicroContext.getApplication())) {
            result = String.format("%1$d年%2$02d月%3$02d日", y, m, d);
        } else {
            // The English layout reads a fresh Date rather than cd. It gives a zero-padded day,
            // then the abbreviated English month, then the four-digit year, separated by spaces,
            // for example 05 Mar followed by the year.
            Date date = new Date();
            String year = String.format(Locale.ENGLISH, "%tY", date);
            String month = String.format(Locale.ENGLISH, "%tb", date);
            result = String.format("%1$02d%2$s%3$s", date.getDate(), " " + month, " " + year);
        }
        return result;
    }

    public static boolean is24HourFormat(Context context) {
        // When the setting is absent the lookup returns null, which counts as 12-hour. Only the
        // exact string "24" selects 24-hour mode.
        String str = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        return str != null && str.equals("24");
    }
}
