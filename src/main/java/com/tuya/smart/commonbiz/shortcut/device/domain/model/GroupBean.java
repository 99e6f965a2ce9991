package com.tuya.smart.commonbiz.shortcut.device.domain.model;

/**
 * The home ("group" in this API) a device belongs to (tuya.m.device.family.get).
 */
public class GroupBean {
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
