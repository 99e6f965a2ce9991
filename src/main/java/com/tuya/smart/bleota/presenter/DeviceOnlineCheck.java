/*
 * Polls on the main looper until the SDK reports the device as locally online over bluetooth, or
 * until the deadline passes, then calls the callback once.
 */
package com.tuya.smart.bleota.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Waits (looking once a second) for a device to be in bluetooth range, at most the given time.
 */
public class DeviceOnlineCheck {
    public static final long INTERVAL = 1000;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public void checkoutLocalOnline(final long timeout, final String devId, final OnlineCheckCallback callback) {
        // The deadline uses uptimeMillis, the same clock Handler scheduling uses. With timeout
        // 5000, the first check runs right away and the last one falls near five seconds.
        final long end = SystemClock.uptimeMillis() + timeout;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TuyaHomeSdk.getBleManager().isBleLocalOnline(devId)) {
                    callback.onResult(true);
                } else if (SystemClock.uptimeMillis() >= end) {
                    callback.onResult(false);
                } else {
                    mHandler.postDelayed(this, INTERVAL);
                }
            }
        });
    }

    public void destroy() {
        // Removes every pending check of this instance, so a running poll stops without calling
        // back.
        mHandler.removeCallbacksAndMessages(null);
    }
}
