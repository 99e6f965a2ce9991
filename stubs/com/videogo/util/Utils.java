// Stand-in for the vendor camera SDK's (com.videogo, not served) helper class: only the dp-to-pixel
// conversion the vendor camera's widgets call.
package com.videogo.util;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** A 14-digit time (yyyyMMddHHmmss) as a calendar. */
    public static java.util.Calendar convert14Calender(String time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        try {
            c.setTime(new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(time));
        } catch (java.text.ParseException | NullPointerException e) {
            // an unreadable time is now
        }
        return c;
    }

    /** The player's on-screen time as text. */
    public static String OSD2Time(java.util.Calendar osd) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(osd.getTime());
    }

    /**
     * The play window's size: mode 1 fits the picture (height/width = ratio) into the preview width and
     * height; other modes fill the screen.
     */
    public static android.widget.RelativeLayout.LayoutParams getPlayViewLp(float ratio, int mode, int previewWidth,
                                                                           int previewHeight, int screenWidth, int screenHeight) {
        int width = mode == 1 ? previewWidth : screenWidth;
        int height = mode == 1 ? previewHeight : screenHeight;
        if (ratio > 0 && width * ratio < height) {
            height = (int) (width * ratio);
        } else if (ratio > 0) {
            width = (int) (height / ratio);
        }
        return new android.widget.RelativeLayout.LayoutParams(width, height);
    }
}
