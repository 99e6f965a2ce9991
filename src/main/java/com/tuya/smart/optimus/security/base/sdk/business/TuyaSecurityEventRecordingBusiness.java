/*
 * Wraps four sensor and camera calls of the security service for a home: list sensors, list the
 * cameras of one sensor, link cameras to a sensor and read a camera bind list. Each method names
 * its API inline with version 1.0, sets the home id as gid, adds its arguments as post data and
 * reports through the caller's listener. No state is shared between calls.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean;
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuyaSecurityEventRecordingBusiness extends Business {

    public void getLinkedCameras(Long homeId, String deviceId, ResultListener<SensorBean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.service.sensor.camera.list", "1.0");
        apiParams.setGid(homeId);
        apiParams.putPostData("deviceId", deviceId);
        // The reply is parsed as one SensorBean, not as a list.
        asyncRequest(apiParams, SensorBean.class, listener);
    }

    public void linkCamera(Long homeId, String deviceId, ArrayList<CameraStatusBean> actionInfos, ResultListener<String> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.service.sensor.link", "1.0");
        apiParams.setGid(homeId);
        apiParams.putPostData("deviceId", deviceId);
        // The CameraStatusBean list is put as an object, not pre-serialized to JSON. The reply is
        // read as a plain String.
        apiParams.putPostData("actionInfos", actionInfos);
        asyncRequest(apiParams, String.class, listener);
    }

    public void getSensorList(Long homeId, ResultListener<Map<String, SensorBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.service.sensor.list", "1.0");
        apiParams.setGid(homeId);
        // asyncHashMap yields a Map keyed by String whose values are SensorBean.
        asyncHashMap(apiParams, SensorBean.class, listener);
    }

    public void getStorageBindCameraList(Long homeId, List<String> deviceIds, ResultListener<ArrayList<String>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.security.service.sensor.camera.bind.list", "1.0");
        apiParams.setGid(homeId);
        apiParams.putPostData("cameraIds", deviceIds);
        asyncArrayList(apiParams, String.class, listener);
    }
}
