/*
 * Holds one frequently used entry as plain fields. The numeric id is kept apart from the string
 * devId.
 */
package com.tuya.smart.xhzj_home_ui.bean;

/**
 * A frequently used device (type 1) or group (type 2) of the home page.
 */
public class HomeOffenDeviceBean {
    public long id;
    public String devId;
    /**
     * Only the values 1 and 2 are described; nothing here rejects any other value.
     */
    public int type;
    public String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
