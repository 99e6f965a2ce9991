/*
 * Evidence-recording operations (sensor list, linked cameras, calendar-bound cameras, camera
 * linking) for one gid, forwarded to TuyaSecurityEventRecordingModel. Unlike the holder-based
 * facades, newInstance caches one instance for a single gid and replaces it when a different gid
 * arrives. An older reference keeps its own gid and model.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean;
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityEventRecording;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityEventRecordingModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 此类为见证记录接口实现类,实现 ITuyaSecurityEventRecording 接口
 **/
public class TuyaSecurityEventRecording implements ITuyaSecurityEventRecording {

    /**
     * Marked volatile so the double-checked lock in newInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile TuyaSecurityEventRecording mInstance;
    public TuyaSecurityEventRecordingModel mModel;
    /**
     * May be null. Objects.equals in newInstance treats two nulls as equal, so calling
     * newInstance(null) twice reuses the instance.
     */
    public Long gid;

    /**
     * Public, so callers can also build instances outside the cache.
     */
    public TuyaSecurityEventRecording(Long gid) {
        this.gid = gid;
        mModel = new TuyaSecurityEventRecordingModel();
    }

    /**
     * A call with a gid other than the cached instance's replaces it with an instance
     * bound to the new gid.
     */
    public static TuyaSecurityEventRecording newInstance(Long gid) {
        if (mInstance == null || !Objects.equals(mInstance.gid, gid)) {
            synchronized (TuyaSecurityEventRecording.class) {
                // Rechecked inside the lock so two threads asking for the same new gid build only
                // one instance. Example: newInstance(1L) twice returns the same object. A
                // following newInstance(2L) returns a fresh one, while the first object still uses
                // gid 1.
                if (mInstance == null || !Objects.equals(mInstance.gid, gid)) {
                    mInstance = new TuyaSecurityEventRecording(gid);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onDestory() {
        // Tears down only this instance's model; mInstance still points to this instance.
        mModel.onDestroy();
    }

    /*
     *  证据录像 - 获取传感器列表
     */
    @Override
    public void getSensorList(ITuyaResultCallback<Map<String, SensorBean>> callback) {
        mModel.getSensorList(gid, callback);
    }

    /*
     *  证据录像 - 获取已联动的摄像头
     */

    @Override
    public void getLinkedCameras(String admin_variable, ITuyaResultCallback<SensorBean> callback) {
        mModel.getLinkedCameras(gid, admin_variable, callback);
    }

    /*
     *  证据录像 - 获取已绑定日历视频的摄像头
     */

    @Override
    public void getStorageBindCameraList(List<String> storageId, ITuyaResultCallback<ArrayList<String>> callback) {
        mModel.getStorageBindCameraList(gid, storageId, callback);
    }

    /*
     *  证据录像 - 摄像头联动绑定传感器
     */

    @Override
    public void linkCamera(String admin_variable, ArrayList<CameraStatusBean> cameras, ITuyaResultCallback<String> callback) {
        mModel.linkCamera(gid, admin_variable, cameras, callback);
    }
}
