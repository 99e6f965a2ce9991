package com.tuya.smart.ipc.camera.multipanel.bean;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One camera of the multi-camera panel: its device, video connection, data points, the view its
 * picture goes into, and whether it shows live video, is muted (1) or not (0), talks, records.
 */
public class MutilCamera {
    private final String devId;
    private final DeviceBean deviceBean;
    public ITuyaSmartCameraP2P<Object> camera;
    public ITuyaMqttCameraDeviceManager mqtt;
    public Object view;
    private boolean preview;
    public int mute = 1;
    public boolean talking;
    public boolean recording;

    public MutilCamera(String devId, DeviceBean deviceBean) {
        this.devId = devId;
        this.deviceBean = deviceBean;
    }

    public String getDevId() {
        return devId;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
