/*
 * Holds the result of one device-setup attempt: device id, uuid, name, a success or fail status,
 * an error code and message, and an optional limit bean describing the failure. The constructor
 * fills every field, and the public fields can still be changed afterwards. generate turns a raw
 * int status into the enum.
 */
package com.tuya.smart.activator.ui.kit.eventbus.event;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;

public class ConfigProcessEventModel {

    public String mDevId;
    public String mUUID;
    public String deviceName;

    public CONFIG_STATUS mConfigStatus;
    //配网失败信息
    public TyDeviceActiveLimitBean errorBean;
    public String mMsg;
    public String mCode;

    public ConfigProcessEventModel(String devId, String uuid, String deviceName, CONFIG_STATUS status, String code, String msg, TyDeviceActiveLimitBean errorBean) {
        mConfigStatus = status;
        mMsg = msg;
        mCode = code;
        this.errorBean = errorBean;
        mUUID = uuid;
        this.mDevId = devId;
        this.deviceName = deviceName;
    }

    /**
     * Only SUCCESS's code of 1 maps to SUCCESS. Any other int, such as 0, 2 or 7, gives FAIL.
     */
    public static CONFIG_STATUS generate(int status) {
        return status == CONFIG_STATUS.SUCCESS.getStatus() ? CONFIG_STATUS.SUCCESS : CONFIG_STATUS.FAIL;
    }

    public TyDeviceActiveLimitBean getErrorBean() {
        return errorBean;
    }

    public String getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public CONFIG_STATUS getConfigStatus() {
        return mConfigStatus;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getDevId() {
        return mDevId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String toString() {
        // Leaves out deviceName, the code and errorBean, so two models that differ only in those
        // print the same.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }

    /**
     * The numeric codes 1 and 2 are what generate compares against.
     */
    public enum CONFIG_STATUS {
        /**
         * 配网成功
         */
        SUCCESS(1),
        /**
         * 配网失败
         */
        FAIL(2);

        public int status;

        CONFIG_STATUS(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

}
