/*
 * Keeps string ids in two lists, failedId and successId, each null until set.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryControlStateBean {
    public ArrayList<String> failedId;
    public ArrayList<String> successId;

    /**
     * Returns the live list rather than a copy, so the caller and this bean share it.
     */
    public ArrayList<String> getFailedId() {
        return failedId;
    }

    public ArrayList<String> getSuccessId() {
        return successId;
    }

    public void setFailedId(ArrayList<String> failedId) {
        this.failedId = failedId;
    }

    public void setSuccessId(ArrayList<String> successId) {
        this.successId = successId;
    }
}
