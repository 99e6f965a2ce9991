package com.tuya.smart.camera.base.bean;

/**
 * One button of a camera panel's control board: its id, name and whether it is selected, not
 * selected or not enabled.
 */
public class ControlFuncBean {

    public enum STATUS {
        SELECT, UN_SELECT, UN_ENABLE
    }

    private final String id;
    private final int nameResId;
    private final STATUS status;

    public ControlFuncBean(String id, int nameResId, STATUS status) {
        this.id = id;
        this.nameResId = nameResId;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public STATUS getStatus() {
        return status;
    }
}
