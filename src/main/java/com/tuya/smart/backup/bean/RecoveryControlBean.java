/*
 * Pairs a string id with a list of RecoveryControlListBean entries.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryControlBean {
    public ArrayList<RecoveryControlListBean> deviceAndDpInfo;
    public String id;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this bean; it is null until set.
     */
    public ArrayList<RecoveryControlListBean> getDeviceAndDpInfo() {
        return deviceAndDpInfo;
    }

    public String getId() {
        return id;
    }

    public void setDeviceAndDpInfo(ArrayList<RecoveryControlListBean> deviceAndDpInfo) {
        this.deviceAndDpInfo = deviceAndDpInfo;
    }

    public void setId(String id) {
        this.id = id;
    }
}
