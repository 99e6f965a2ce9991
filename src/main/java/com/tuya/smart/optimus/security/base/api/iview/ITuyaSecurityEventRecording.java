/*
 * Asynchronous calls over sensors and linked cameras, answered through ITuyaResultCallback, plus
 * onDestory, which takes no callback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean;
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The security SDK's eventrecording part (TuyaSecurityEventRecording implements it). */
public interface ITuyaSecurityEventRecording {
    void onDestory();

    /**
     * Answers a map from string keys to SensorBean.
     */
    void getSensorList(ITuyaResultCallback<Map<String, SensorBean>> callback);

    void getLinkedCameras(String admin_variable, ITuyaResultCallback<SensorBean> callback);

    /**
     * Takes a list of storage ids and answers a list of strings.
     */
    void getStorageBindCameraList(List<String> storageId, ITuyaResultCallback<ArrayList<String>> callback);

    void linkCamera(String admin_variable, ArrayList<CameraStatusBean> cameras, ITuyaResultCallback<String> callback);
}
