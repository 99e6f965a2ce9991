package com.syteno.stencil.bean;

/**
 * A room tab of the device choice page (id -1: all devices).
 */
public class RoomUIBean {
    public long id;
    public String name;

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
