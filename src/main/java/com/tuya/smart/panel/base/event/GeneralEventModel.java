package com.tuya.smart.panel.base.event;

/**
 * A general event for the open device panel: its name and data.
 */
public class GeneralEventModel {
    private final String name;
    private final Object data;

    public GeneralEventModel(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
