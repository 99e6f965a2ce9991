/*
 * Sends a device's longitude and latitude to the server as a track entry through the inherited
 * network Business helper.
 */
package com.tuya.smart.antlost.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

public class AntiLostBusiness extends Business {

    public static final String TUYA_M_DEVICE_TRACK_ADD = "tuya.m.device.track.add";

    /**
     * The values go as strings under API version 1.0; the request needs a session and is sent
     * asynchronously with no callback passed.
     */
    public void addDeviceTrackAdd(String devId, String lon, String lat) {
        TuyaApiParams apiParams = new ApiParams(TUYA_M_DEVICE_TRACK_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        this.asyncRequest(apiParams);
    }
}
