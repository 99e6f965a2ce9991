/*
 * Pairs a list of RecoveryDeviceListBean entries with an int type that reads 0 until set.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryDeviceViewBean {
    public ArrayList<RecoveryDeviceListBean> recoveryList;
    public int type;

    /**
     * Returns the stored list itself, so edits the caller makes are seen here.
     */
    public ArrayList<RecoveryDeviceListBean> getRecoveryList() {
        return recoveryList;
    }

    public int getType() {
        return type;
    }

    public void setRecoveryList(ArrayList<RecoveryDeviceListBean> recoveryList) {
        this.recoveryList = recoveryList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
