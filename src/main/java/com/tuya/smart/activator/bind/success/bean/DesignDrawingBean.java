/*
 * Describes one design drawing by name, id, room and bound flag; DeviceDesignModelBean holds a
 * list of these per device, and the public fields can be set directly, through setters, or through
 * either constructor.
 */
package com.tuya.smart.activator.bind.success.bean;

public class DesignDrawingBean {

    public String designObjName;
    public String designObjId;
    public boolean binded;
    public long roomId;

    public String getDesignObjId() {
        return designObjId;
    }

    public String getDesignObjName() {
        return designObjName;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isBinded() {
        return binded;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    public void setDesignObjId(String designObjId) {
        this.designObjId = designObjId;
    }

    public void setDesignObjName(String designObjName) {
        this.designObjName = designObjName;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Leaves both strings null, binded false and roomId 0.
     */
    public DesignDrawingBean() {
    }

    /**
     * roomId stays 0 here; use the four-argument form to set it.
     */
    public DesignDrawingBean(String designObjName, String designObjId, boolean binded) {
        this.designObjName = designObjName;
        this.designObjId = designObjId;
        this.binded = binded;
    }

    public DesignDrawingBean(String designObjName, String designObjId, boolean binded, long roomId) {
        this.designObjName = designObjName;
        this.designObjId = designObjId;
        this.binded = binded;
        this.roomId = roomId;
    }
}
