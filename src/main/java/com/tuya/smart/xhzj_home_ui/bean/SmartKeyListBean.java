/*
 * Groups SmartKeyBean entries into two lists, allKeys and commonlyUsedKeys. The lists are separate
 * fields with no link kept between them, so an entry in one is neither added to nor checked
 * against the other. SmartKeyBean pairs a deviceId with a deviceName.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

public class SmartKeyListBean {

    /**
     * Both lists have no initializer and stay null until set.
     */
    public ArrayList<SmartKeyBean> allKeys;
    public ArrayList<SmartKeyBean> commonlyUsedKeys;

    public ArrayList<SmartKeyBean> getAllKeys() {
        return allKeys;
    }

    public ArrayList<SmartKeyBean> getCommonlyUsedKeys() {
        return commonlyUsedKeys;
    }

    public void setAllKeys(ArrayList<SmartKeyBean> allKeys) {
        this.allKeys = allKeys;
    }

    public void setCommonlyUsedKeys(ArrayList<SmartKeyBean> commonlyUsedKeys) {
        this.commonlyUsedKeys = commonlyUsedKeys;
    }

    public static class SmartKeyBean {

        public String deviceId;
        public String deviceName;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
