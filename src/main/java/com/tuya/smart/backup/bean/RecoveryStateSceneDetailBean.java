/*
 * Records one resource's outcome as a resource id, a success flag and a String failure type,
 * stored as given.
 */
package com.tuya.smart.backup.bean;

public class RecoveryStateSceneDetailBean {

    public String recoveryFailType;
    public String resourceId;
    /**
     * Defaults to false, so a detail whose flag was never set reads as unsuccessful.
     */
    public boolean success;

    public String getRecoveryFailType() {
        return recoveryFailType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setRecoveryFailType(String recoveryFailType) {
        this.recoveryFailType = recoveryFailType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
