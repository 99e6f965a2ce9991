/*
 * Date helpers for timed scenes; getDate picks the yyyyMMdd day a timer applies to, using
 * formatDate for the current day.
 */
package com.tuya.iotfusion.api.scene;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SceneUtil {

    public static final String FORMAT_yMd = "yyyyMMdd";
    public static final String FORMAT_yMd_Hm = "yyyyMMdd HH:mm";

    /**
     * For the one-off pattern "0000000" it parses today's date plus time as HH:mm in the device
     * time zone and adds 86400000 ms (one day) if that moment is now or past. So "08:00" at 09:00
     * gives tomorrow, "10:00" gives today. Other loops return today; a parse failure returns "".
     */
    public static String getDate(String loops, String time) {
        String date = formatDate(System.currentTimeMillis(), FORMAT_yMd);

        // 单次执行：今天的时间已过则取次日
        if(TextUtils.equals(loops, "0000000")){
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(FORMAT_yMd_Hm, Locale.US);
            try {
                Date parse = simpleDateFormat2.parse(date + " " + time);
                long timeMills = System.currentTimeMillis();
                if (parse.getTime() <= System.currentTimeMillis()) {
                    timeMills = 86400000 + parse.getTime();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_yMd, Locale.US);
                date = simpleDateFormat.format(timeMills);
            } catch (Exception e) {
                e.printStackTrace();
                date = "";
            }
        }
        return date;
    }


    public static String formatDate(long timeMill, String format) {
        // Locale.US keeps the digits ASCII whatever the device language.
        DateFormat dt = new SimpleDateFormat(format, Locale.US);
        try {
            Date dd = new Date(timeMill);
            return dt.format(dd);
        } catch (Exception e) {
            return null;
        }
    }

}
