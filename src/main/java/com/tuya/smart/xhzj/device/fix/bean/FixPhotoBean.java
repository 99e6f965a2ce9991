package com.tuya.smart.xhzj.device.fix.bean;

/** A photo tile of the report screen: an uploaded photo (its address) or the add tile. */
public class FixPhotoBean {
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
