/*
 * Carries totals for scenes, devices and device groups, each split into success and failed counts,
 * together with success and failed lists of RecoveryStateScenePanelItemBean, an int state and a
 * finished flag. Every accessor only reads or writes one field, so nothing here keeps the counts
 * consistent with each other or with the lists; whoever fills the bean sets each value separately.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryStateScenePanelBean {


    /**
     * All int counts start at 0, so an unfilled bean reports zero of everything; for example
     * deviceCount 5 with successDeviceCount 3 and failedDeviceCount 1 is stored as is, since no
     * sum is checked.
     */
    public int deviceCount;

    public int deviceGroupCount;

    public int failedDeviceCount;

    public int failedDeviceGroupCount;

    /**
     * Null until set; the two panel lists are separate references, and nothing here stops the same
     * item object from being placed in both.
     */
    public ArrayList<RecoveryStateScenePanelItemBean> failedPanelSceneStateList;

    public int failedSceneCount;

    /**
     * Defaults to false and is independent of state, so setting one does not change the other.
     */
    public boolean finished;

    public int sceneCount;

    public int state;

    public int successDeviceCount;

    public int successDeviceGroupCount;

    public ArrayList<RecoveryStateScenePanelItemBean> successPanelSceneStateList;

    public int successSceneCount;

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getDeviceGroupCount() {
        return deviceGroupCount;
    }

    public int getFailedDeviceCount() {
        return failedDeviceCount;
    }

    public int getFailedDeviceGroupCount() {
        return failedDeviceGroupCount;
    }

    public ArrayList<RecoveryStateScenePanelItemBean> getFailedPanelSceneStateList() {
        return failedPanelSceneStateList;
    }

    public int getFailedSceneCount() {
        return failedSceneCount;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    public int getState() {
        return state;
    }

    public int getSuccessDeviceCount() {
        return successDeviceCount;
    }

    public int getSuccessDeviceGroupCount() {
        return successDeviceGroupCount;
    }

    public ArrayList<RecoveryStateScenePanelItemBean> getSuccessPanelSceneStateList() {
        return successPanelSceneStateList;
    }

    public int getSuccessSceneCount() {
        return successSceneCount;
    }

    /**
     * Uses the is-prefix because the field is boolean, and returns the field as last set.
     */
    public boolean isFinished() {
        return finished;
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

    public void setFailedPanelSceneStateList(ArrayList<RecoveryStateScenePanelItemBean> failedPanelSceneStateList) {
        this.failedPanelSceneStateList = failedPanelSceneStateList;
    }

    public void setFailedSceneCount(int failedSceneCount) {
        this.failedSceneCount = failedSceneCount;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuccessDeviceCount(int successDeviceCount) {
        this.successDeviceCount = successDeviceCount;
    }

    public void setSuccessDeviceGroupCount(int successDeviceGroupCount) {
        this.successDeviceGroupCount = successDeviceGroupCount;
    }

    public void setSuccessPanelSceneStateList(ArrayList<RecoveryStateScenePanelItemBean> successPanelSceneStateList) {
        this.successPanelSceneStateList = successPanelSceneStateList;
    }

    public void setSuccessSceneCount(int successSceneCount) {
        this.successSceneCount = successSceneCount;
    }
}
