// Stand-in for the cloud SDK's com.tuya.sdk.model.TimeManager (not in the first commit): the offset of the
// cloud's clock; the in-process cloud shares the device clock, so the offset is zero.
package com.tuya.sdk.model;

public class TimeManager {
    private static long offset;

    public static void initTime() {
        offset = 0;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
