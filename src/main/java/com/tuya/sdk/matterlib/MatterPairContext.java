/*
 * Holds the state of one Matter pairing attempt: when it started, how long it may run, the
 * callback to report to and the device bean. The fields are public and also have plain setters,
 * and nothing here reads the clock or checks the timeout.
 */
package com.tuya.sdk.matterlib;

import com.tuya.smart.sdk.api.IMatterDevicePairCallback;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

public class MatterPairContext {
    /**
     * Stays 0 until setStartTime is called.
     */
    public long startTime;
    /**
     * The default is 10 * 1000 = 10,000 ms, or ten seconds.
     */
    public long timeoutMillis = 10 * 1000L;
    public IMatterDevicePairCallback pairCallback;
    public TuyaMatterDeviceBean deviceBean;

    public void setDeviceBean(TuyaMatterDeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public IMatterDevicePairCallback getPairCallback() {
        return pairCallback;
    }

    public TuyaMatterDeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setPairCallback(IMatterDevicePairCallback pairCallback) {
        this.pairCallback = pairCallback;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
