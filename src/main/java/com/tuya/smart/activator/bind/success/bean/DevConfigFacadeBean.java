/*
 * Plain holder for one success-page row, with public fields and matching accessors.
 * TyBindSuccessFragment builds a row from each bean and writes back the user's edits: the new name
 * after a rename and the chosen model on done. A non-null failStatus changes the whole row: the
 * name field is disabled, the failStatus text is shown, there is no room or model choice, and no
 * rename is sent.
 */
package com.tuya.smart.activator.bind.success.bean;

import java.util.List;

/**
 * One row of the success page: a paired device (or a failed one, with failStatus and errorCode),
 * its channel, and the design model the user may bind it to.
 */
public class DevConfigFacadeBean {
    public String devId;
    public String name;
    public String iconUrl;
    /**
     * Passed along with a rename. A null channel is sent as "tuya".
     */
    public String channel;
    public String devUUID;
    public String failStatus;
    public String errorCode;
    public boolean needBindModel;
    /**
     * On done this is overwritten with the picked model's designObjId, or null when none is
     * picked, for each device whose model list was shown.
     */
    public String bindModelId;
    public List<DesignDrawingBean> designDrawingList;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDevUUID() {
        return devUUID;
    }

    public void setDevUUID(String devUUID) {
        this.devUUID = devUUID;
    }

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isNeedBindModel() {
        return needBindModel;
    }

    public void setNeedBindModel(boolean needBindModel) {
        this.needBindModel = needBindModel;
    }

    public String getBindModelId() {
        return bindModelId;
    }

    public void setBindModelId(String bindModelId) {
        this.bindModelId = bindModelId;
    }

    public List<DesignDrawingBean> getDesignDrawingList() {
        return designDrawingList;
    }

    public void setDesignDrawingList(List<DesignDrawingBean> designDrawingList) {
        this.designDrawingList = designDrawingList;
    }
}
