/*
 * Holds an id string with two string lists, successId and failedId, the same shape as
 * RecoveryControlStateBean plus the id.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryStateControlItemBean {
    public ArrayList<String> failedId;
    public String id;
    /**
     * Both lists are null until set, and the getters return the stored objects themselves, so
     * callers share them with this bean.
     */
    public ArrayList<String> successId;

    public ArrayList<String> getFailedId() {
        return failedId;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getSuccessId() {
        return successId;
    }

    public void setFailedId(ArrayList<String> failedId) {
        this.failedId = failedId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSuccessId(ArrayList<String> successId) {
        this.successId = successId;
    }
}
