package com.tuya.smart.sharedevice.bean;

import java.util.ArrayList;
import java.util.List;

/** A device of the home on the "choose devices to share" page, with the rooms it belongs to. */
public class ShareDeviceUIBean {
    private String devId;
    private String name;
    private boolean checked;
    private List<Long> roomBelongList = new ArrayList<>();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }
}
