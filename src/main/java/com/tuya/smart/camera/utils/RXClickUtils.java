package com.tuya.smart.camera.utils;

import android.os.SystemClock;

/**
 * Lets a click through only when the previous one is more than half a second ago.
 */
public class RXClickUtils {

    public interface IViewClick {
        void onClick();
    }

    private static final long INTERVAL = 500;
    private static long lastClick;

    public static void clickView(IViewClick click) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        click.onClick();
    }
}
