/*
 * Two layout styles, chosen by whether there are many or few devices.
 */
package com.tuya.smart.homepage.view.bean;

public enum Style {
    /**
     * 多设备比较多
     */
    TYPE_MULTI,
    /**
     * 多设备比较少
     */
    TYPE_FEW
}
