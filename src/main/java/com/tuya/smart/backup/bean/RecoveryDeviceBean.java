/*
 * Sorts RecoveryDeviceListBean entries into three lists, autoRecoveryDevice, missingRecoveryDevice
 * and needRecoveryDevice, kept alongside a recoveryTraceId string. Both this class and
 * RecoveryDeviceListBean are Serializable, and ArrayList is too. An instance with its lists can
 * therefore go through Java serialization as long as the lists hold only those entries.
 */
package com.tuya.smart.backup.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecoveryDeviceBean implements Serializable {
    /**
     * Nothing stops the same entry from sitting in more than one list, and each list is null until
     * set.
     */
    public ArrayList<RecoveryDeviceListBean> autoRecoveryDevice;
    public ArrayList<RecoveryDeviceListBean> missingRecoveryDevice;
    public ArrayList<RecoveryDeviceListBean> needRecoveryDevice;
    public String recoveryTraceId;

    /**
     * The getters hand out the stored lists themselves, so edits the caller makes change this
     * bean.
     */
    public ArrayList<RecoveryDeviceListBean> getAutoRecoveryDevice() {
        return autoRecoveryDevice;
    }

    public ArrayList<RecoveryDeviceListBean> getMissingRecoveryDevice() {
        return missingRecoveryDevice;
    }

    public ArrayList<RecoveryDeviceListBean> getNeedRecoveryDevice() {
        return needRecoveryDevice;
    }

    public String getRecoveryTraceId() {
        return recoveryTraceId;
    }

    public void setAutoRecoveryDevice(ArrayList<RecoveryDeviceListBean> autoRecoveryDevice) {
        this.autoRecoveryDevice = autoRecoveryDevice;
    }

    public void setMissingRecoveryDevice(ArrayList<RecoveryDeviceListBean> missingRecoveryDevice) {
        this.missingRecoveryDevice = missingRecoveryDevice;
    }

    public void setNeedRecoveryDevice(ArrayList<RecoveryDeviceListBean> needRecoveryDevice) {
        this.needRecoveryDevice = needRecoveryDevice;
    }

    public void setRecoveryTraceId(String recoveryTraceId) {
        this.recoveryTraceId = recoveryTraceId;
    }
}
