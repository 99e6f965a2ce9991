// Stand-in for the cloud SDK class com.tuya.smart.android.network.util.TimeStampManager (not in the first
// commit): the cloud's clock, in seconds.
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
