package com.tuya.smart.utils;

import android.content.Intent;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class CommonUtil {

    /**
     * Applies the language saved under "TY_LANG": 0 follows the system, 1 is Chinese, any other
     * value English.
     */
    public static void switchLanguage(Context context, int langIndex) {
        Locale locale;
        if (langIndex == 0) {
            locale = Locale.getDefault();
        } else if (langIndex == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.ENGLISH;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Starts the app again from its launcher screen (after a language switch). */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Whether the phone is set to China (its locale's country is CN). */
    public static boolean isChina(Context context) {
        return "CN".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }

    public static boolean isEmail(String text) {
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDate(long time, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(time));
    }

    /** Two digits: 5 gives "05". */
    public static String formatTimer(Integer value) {
        return String.format(java.util.Locale.US, "%02d", value);
    }

    /** The days of a 7-character loop string (Sunday first, "1" = on), e.g. "0100010" gives "Mon Fri". */
    public static String getRepeatString(Context context, String repeat) {
        String[] days = new java.text.DateFormatSymbols(java.util.Locale.getDefault()).getShortWeekdays();
        StringBuilder out = new StringBuilder();
        for (int i = 0; repeat != null && i < repeat.length() && i < 7; i++) {
            if (repeat.charAt(i) == '1') {
                if (out.length() > 0) {
                    out.append(' ');
                }
                out.append(days[i + 1]);
            }
        }
        return out.toString();
    }

    public static boolean isChineseLang() {
        return "zh".equals(java.util.Locale.getDefault().getLanguage());
    }

    public static boolean isTimeMode12Hour(Context context) {
        return !android.text.format.DateFormat.is24HourFormat(context);
    }

    /** Colours the status bar; darkIcons asks for dark icons on a light bar, fitsSystemWindows keeps the content below the bar. */
    public static void initSystemBarColor(android.app.Activity activity, int color, boolean darkIcons, boolean fitsSystemWindows) {
        activity.getWindow().setStatusBarColor(color);
        android.view.View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /** The phone number of an account's mobile ("86-13800000000" gives "13800000000"). */
    public static String getPhoneNumberFormMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        int dash = mobile.indexOf('-');
        return dash < 0 ? mobile : mobile.substring(dash + 1);
    }

    /** Whether the text holds nothing but white space (an empty text too). */
    public static boolean isStringAllSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The phone's time-zone offset ("+08:00"), as device binds send it (the activator's CommonUtil). */
    public static String getTimeZone() {
        return com.tuya.smart.activator.core.usecase.utils.CommonUtil.INSTANCE.getTimeZone();
    }

    /** Lets the screen draw under a translucent status bar (the intercom's talk screen). */
    public static void setTranslucentStatus(android.app.Activity activity, boolean on) {
        android.view.Window window = activity.getWindow();
        if (on) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Colours the status bar of a React Native panel; its content draws below the bar. */
    public static void initSystemBarColorForRN(android.app.Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
