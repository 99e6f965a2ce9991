package com.tuya.smart.scenewidget.bean;

/**
 * A scene picture the widget downloaded (or is downloading): the md5 of its address and its file.
 */
public class IconPathBean {
    public enum STATUS {
        DOWNLOADING,
        DONE
    }

    public String idMd5;
    public String path;
    public STATUS status;

    public String getIdMd5() {
        return idMd5;
    }

    public void setIdMd5(String idMd5) {
        this.idMd5 = idMd5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
