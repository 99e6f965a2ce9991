package com.tuya.smart.rnplugin.tyrctmusicmanager;

import android.os.SystemClock;

/**
 * Lets one step through per gap: the next one passes only when the gap since the last has gone by.
 */
public class Gap {
    public static final long GAP_MS = 100;
    private long mLast;

    public boolean isPassNext() {
        long now = SystemClock.elapsedRealtime();
        if (mLast != 0 && now - mLast < GAP_MS) {
            return false;
        }
        mLast = now;
        return true;
    }
}
