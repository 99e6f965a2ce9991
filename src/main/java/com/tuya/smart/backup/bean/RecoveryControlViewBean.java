/*
 * Holds one display entry: an id, a name, an int controlStatus, a list of RecoveryControlListBean
 * entries, and a separate list of RecoveryDeviceListBean entries named failDevList.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryControlViewBean {
    public ArrayList<RecoveryControlListBean> deviceIdLists;
    /**
     * failDevList uses RecoveryDeviceListBean rather than the control entry type, so its items
     * carry room, category and other fields that deviceIdLists items lack.
     */
    public ArrayList<RecoveryDeviceListBean> failDevList;
    public String id;
    public String name;
    /**
     * The explicit 0 matches the default for an int field, so removing the initialiser changes
     * nothing.
     */
    public int controlStatus = 0;

    public int getControlStatus() {
        return controlStatus;
    }

    public ArrayList<RecoveryControlListBean> getDeviceIdLists() {
        return deviceIdLists;
    }

    public ArrayList<RecoveryDeviceListBean> getFailDevList() {
        return failDevList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setControlStatus(int controlStatus) {
        this.controlStatus = controlStatus;
    }

    public void setDeviceIdLists(ArrayList<RecoveryControlListBean> deviceIdLists) {
        this.deviceIdLists = deviceIdLists;
    }

    public void setFailDevList(ArrayList<RecoveryDeviceListBean> failDevList) {
        this.failDevList = failDevList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
