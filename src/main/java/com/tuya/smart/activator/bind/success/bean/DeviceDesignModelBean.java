/*
 * One element of the list that getDevicesDesignModelList asks for: a device id, the design
 * drawings for that device, and the needBindModel flag.
 */
package com.tuya.smart.activator.bind.success.bean;

import java.util.List;

public class DeviceDesignModelBean {

    /**
     * Null until set, so callers should check before iterating.
     */
    public List<DesignDrawingBean> designDrawingList;
    public String devId;
    public boolean needBindModel;

    public List<DesignDrawingBean> getDesignDrawingList() {
        return designDrawingList;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isNeedBindModel() {
        return needBindModel;
    }

    public void setDesignDrawingList(List<DesignDrawingBean> designDrawingList) {
        this.designDrawingList = designDrawingList;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setNeedBindModel(boolean needBindModel) {
        this.needBindModel = needBindModel;
    }
}
