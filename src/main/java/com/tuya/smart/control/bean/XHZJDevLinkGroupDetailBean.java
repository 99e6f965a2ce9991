/*
 * Describes one entry of a link group, the row type rendered by XHZJDevMultiLinkDeviceItemAdapter.
 * It is Serializable, so lists of it can be sent as serialized objects, and its accessors only
 * read or write fields.
 */
package com.tuya.smart.control.bean;

import java.io.Serializable;

public class XHZJDevLinkGroupDetailBean implements Serializable {
    public String devId;
    public String devName;
    public String dpCode;
    public String dpName;
    /**
     * When true, the entry is a placeholder: the adapter draws the empty add slot for it and
     * leaves its devId out of the ids handed to the picker.
     */
    public boolean showEmpty = false;
    /**
     * Sent with devId to deleteLink when the row's delete icon is tapped.
     */
    public long multiControlId;
    public String iconUrl;


    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getDpCode() {
        return dpCode;
    }

    public String getDpName() {
        return dpName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getMultiControlId() {
        return multiControlId;
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMultiControlId(long multiControlId) {
        this.multiControlId = multiControlId;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }
}
