package com.tuya.smart.ipc.recognition.bean;

/**
 * The face recognition service of a camera: its status ("activated" when bought and running).
 */
public class FaceServiceStatueBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
