/*
 * Holds nine int tallies: a total, a success count and a failed count for each of devices, device
 * groups and scenes. Unlike the string tallies in BackupFinishViewBean, these are numeric. Nothing
 * here ties them together, so deviceCount 5 with successDeviceCount 3 and failedDeviceCount 1 is
 * stored as given. A caller that needs total to equal success plus failed must check that itself.
 */
package com.tuya.smart.backup.bean;

public class RecoveryBackupAmountBean {
    /**
     * Every count starts at 0, so an instance that was never filled in cannot be told apart from
     * one reporting zero items.
     */
    public int deviceCount;
    public int deviceGroupCount;
    public int failedDeviceCount;
    public int failedDeviceGroupCount;
    public int failedSceneCount;
    public int sceneCount;
    public int successDeviceCount;
    public int successDeviceGroupCount;
    public int successSceneCount;

    public int getDeviceCount() {
        return this.deviceCount;
    }

    public int getDeviceGroupCount() {
        return this.deviceGroupCount;
    }

    public int getFailedDeviceCount() {
        return this.failedDeviceCount;
    }

    public int getFailedDeviceGroupCount() {
        return this.failedDeviceGroupCount;
    }

    public int getFailedSceneCount() {
        return this.failedSceneCount;
    }

    public int getSceneCount() {
        return this.sceneCount;
    }

    public int getSuccessDeviceCount() {
        return this.successDeviceCount;
    }

    public int getSuccessDeviceGroupCount() {
        return this.successDeviceGroupCount;
    }

    public int getSuccessSceneCount() {
        return this.successSceneCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setDeviceGroupCount(int deviceGroupCount) {
        this.deviceGroupCount = deviceGroupCount;
    }

    public void setFailedDeviceCount(int failedDeviceCount) {
        this.failedDeviceCount = failedDeviceCount;
    }

    public void setFailedDeviceGroupCount(int failedDeviceGroupCount) {
        this.failedDeviceGroupCount = failedDeviceGroupCount;
    }

    public void setFailedSceneCount(int failedSceneCount) {
        this.failedSceneCount = failedSceneCount;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }

    public void setSuccessDeviceCount(int successDeviceCount) {
        this.successDeviceCount = successDeviceCount;
    }

    public void setSuccessDeviceGroupCount(int successDeviceGroupCount) {
        this.successDeviceGroupCount = successDeviceGroupCount;
    }

    public void setSuccessSceneCount(int successSceneCount) {
        this.successSceneCount = successSceneCount;
    }
}
