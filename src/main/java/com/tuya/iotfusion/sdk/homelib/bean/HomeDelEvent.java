/*
 * Pairs a time with an int type. The class defines three type constants, 0, 1 and 2, but does not
 * check type against them.
 */
package com.tuya.iotfusion.sdk.homelib.bean;

public class HomeDelEvent {
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_DEL = 1;
    public static final int TYPE_LEAVE = 2;

    public HomeDelEvent(long time, int type) {
        this.time = time;
        this.type = type;
    }

    public long time;

    public int type;
}
