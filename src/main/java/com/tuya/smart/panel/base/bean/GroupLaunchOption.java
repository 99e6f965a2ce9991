package com.tuya.smart.panel.base.bean;

import java.util.Map;

/**
 * Launch options of a group's panel: a member device's options, the group's name and id, and the
 * data points by code.
 */
public class GroupLaunchOption extends DeviceLaunchOption {

    public void setDpCodes(Map<String, Object> dpCodes) {
        mDevInfo.putBundle("dpCodes", toBundle(dpCodes));
    }
}
