// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice (not in the first commit):
// the devices and groups a scene action can work on, with the cloud's extra data.
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

public class SceneTaskGroupDevice {
    private List<DeviceBean> devices;
    private List<GroupBean> goups;
    private Map exts;

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    public void setGoups(List<GroupBean> goups) {
        this.goups = goups;
    }

    public void setExts(Map exts) {
        this.exts = exts;
    }
}
