/*
 * Shows short toasts from text or string resources; shortToast and showToast both end in the same
 * private show, so the two name pairs behave alike.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void shortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        if (context != null) {
            // The resource overloads check the context first because getString needs it.
            shortToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    private static void show(Context context, String text, int duration) {
        // Null context or text shows nothing.
        if (context == null || text == null) {
            return;
        }
        // Uses the application context rather than the caller's, so the toast does not depend on
        // the activity.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
