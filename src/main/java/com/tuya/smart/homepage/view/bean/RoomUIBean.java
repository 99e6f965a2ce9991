package com.tuya.smart.homepage.view.bean;

/**
 * A room tab of the device list; id -1 (or -2) is the "all devices" tab.
 */
public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
