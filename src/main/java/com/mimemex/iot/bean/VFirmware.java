/*
 * Holds the current and latest firmware version strings, the upgrade step and a processing flag,
 * as returned by ViotSDK.firmwareInfo.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VFirmware implements Serializable {
    public static final long serialVersionUID = -5862492995545657965L;
    public String currentFwAddMcuVer;
    public String latestFwAddMcuVer;
    public int fwStep;
    public boolean isProcessing;

    public String getCurrentFwAddMcuVer() {
        return currentFwAddMcuVer;
    }

    public void setCurrentFwAddMcuVer(String currentFwAddMcuVer) {
        this.currentFwAddMcuVer = currentFwAddMcuVer;
    }

    public String getLatestFwAddMcuVer() {
        return latestFwAddMcuVer;
    }

    public void setLatestFwAddMcuVer(String latestFwAddMcuVer) {
        this.latestFwAddMcuVer = latestFwAddMcuVer;
    }

    public int getFwStep() {
        return fwStep;
    }

    public void setFwStep(int fwStep) {
        this.fwStep = fwStep;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }


    /**
     * Compares the two versions by exact string equality only, with no ordering. For example,
     * "1.0" against "1.0" gives false, and "1.0" against "1.1" gives true. A null current version
     * throws NullPointerException, while a null latest version with a non-null current one gives
     * true.
     */
    public boolean hasNew() {
        return !currentFwAddMcuVer.equals(latestFwAddMcuVer);
    }

    public boolean isProcessing() {
        return isProcessing;
    }
}
