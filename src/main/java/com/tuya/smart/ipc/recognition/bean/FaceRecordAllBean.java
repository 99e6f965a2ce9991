/*
 * A mutable record holder that implements Serializable, which lets the detail page read it back
 * with getSerializableExtra. isSelect carries the records list's edit-mode selection, so it is
 * serialized along with the record.
 */
package com.tuya.smart.ipc.recognition.bean;

import java.io.Serializable;

/**
 * One time a camera recognised a known face: when (seconds) and which camera.
 */
public class FaceRecordAllBean implements Serializable {
    private String id;
    private int createTime;
    private String devName;
    /**
     * UI selection state rather than record data; the child adapter flips it on taps in the edit
     * status.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
