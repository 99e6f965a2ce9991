package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A room name offered when a home is created; sel marks the ones the user keeps.
 */
public class RoomCheckBean implements Serializable {
    public String name;
    public boolean sel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
