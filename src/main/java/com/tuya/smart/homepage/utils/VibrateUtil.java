/*
 * Vibrates the device for 50 milliseconds through the application's vibrator service, doing
 * nothing when that service is absent or the hardware cannot vibrate.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

/**
 * A short vibration, as feedback of a long press.
 */
public final class VibrateUtil {
    private VibrateUtil() {
    }

    public static void shake() {
        Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }
}
