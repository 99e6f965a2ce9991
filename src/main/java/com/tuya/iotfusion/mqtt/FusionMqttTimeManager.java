/*
 * Hands out reconnect delays as a doubling backoff that caps at 48 s. A gap longer than three
 * minutes between calls restarts the backoff, and so does a call to resetRetryTime.
 */
package com.tuya.iotfusion.mqtt;

import com.tuya.smart.android.common.utils.L;

public class FusionMqttTimeManager {

    public static final String TAG = "FusionMqttTimeManager";

    public static final long MAX_RETRY_TIME_MS = 48 * 1000L;
    public static final long RESET_WINDOW_MS = 3 * 60 * 1000L;

    public static final FusionMqttTimeManager INSTANCE = new FusionMqttTimeManager();

    public long closedRetryTime = -1;
    public long lastCallTime;

    public static FusionMqttTimeManager getInstance() {
        return INSTANCE;
    }

    // Doubling retry delay, restarted when the previous call is older than RESET_WINDOW_MS
    public long getNextRetryDelay() {
        long now = System.currentTimeMillis();
        // lastCallTime starts at 0, so the very first call always resets.
        if (now - lastCallTime > RESET_WINDOW_MS) {
            resetRetryTime();
        }
        lastCallTime = now;
        L.mqtt(TAG, "closedRetryTime: " + closedRetryTime);
        if (closedRetryTime >= MAX_RETRY_TIME_MS) {
            return closedRetryTime;
        }
        if (closedRetryTime == -1) {
            closedRetryTime = 0;
        } else if (closedRetryTime == 0) {
            closedRetryTime = 1500;
        } else {
            closedRetryTime <<= 1;
        }
        // Returns half the stored value. After a reset, calls return 0, 750, 1500, 3000, 6000,
        // 12000, 24000, then 48000 on every call once the stored value reaches the cap.
        return closedRetryTime >> 1;
    }

    public void resetRetryTime() {
        closedRetryTime = -1;
        L.mqtt(TAG, "reset close RetryTime: " + closedRetryTime);
    }

}
