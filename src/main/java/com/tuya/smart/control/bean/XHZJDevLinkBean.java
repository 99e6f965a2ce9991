/*
 * Plain holder for one device data point's link state: device id, data point code and name, a
 * sceneUsed flag, and mcGroup, the group record whose groupDetail lists the member entries. Every
 * accessor only reads or writes its field, and mcGroup stays null until set.
 */
package com.tuya.smart.control.bean;

public class XHZJDevLinkBean {

    public String devId;
    public String dpCode;
    public String dpName;
    public XHZJDevLinkGroupsBean mcGroup;
    public boolean sceneUsed;


    public String getDevId() {
        return devId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public String getDpName() {
        return dpName;
    }

    public XHZJDevLinkGroupsBean getMcGroup() {
        return mcGroup;
    }

    public boolean isSceneUsed() {
        return sceneUsed;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public void setMcGroup(XHZJDevLinkGroupsBean mcGroup) {
        this.mcGroup = mcGroup;
    }

    public void setSceneUsed(boolean sceneUsed) {
        this.sceneUsed = sceneUsed;
    }
}
