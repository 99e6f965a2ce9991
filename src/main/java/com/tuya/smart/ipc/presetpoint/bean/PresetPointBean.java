package com.tuya.smart.ipc.presetpoint.bean;

/**
 * A preset point the camera keeps: its id and the name the user gave it.
 */
public class PresetPointBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
