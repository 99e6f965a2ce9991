/*
 * Asks the cloud for the latest picture of each listed camera in one session-bound call and hands
 * the answer to the listener as a list of JSON objects.
 */
package com.tuya.smart.ipc.station.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;

/**
 * A base station's cloud requests: the latest pictures (covers) of its cameras.
 */
public class CameraStationBusiness extends Business {

    /**
     * devIds is one comma-separated string, as CameraStationModel.requestSubDeviceCoverPic builds
     * it.
     */
    public void getSubDeviceCovers(String devIds, ResultListener<ArrayList<JSONObject>> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ipc.device.cover.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devIds", devIds);
        asyncArrayList(params, JSONObject.class, listener);
    }
}
