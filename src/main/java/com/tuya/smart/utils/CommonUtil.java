package com.tuya.smart.utils;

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
}
