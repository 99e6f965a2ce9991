package com.tuya.smart.panel.newota.bean;

/**
 * An upgrade's progress as the cloud has it ("tuya.m.device.upgrade.process.info").
 */
public class OTAProgressBean {
    public int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
