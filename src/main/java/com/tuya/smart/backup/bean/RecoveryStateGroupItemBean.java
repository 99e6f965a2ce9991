/*
 * Describes one group entry: an old group id, two new ids, a mesh id, a local id, two int states
 * and three RecoveryStateDeviceBean lists. Every accessor reads or writes one field directly, so
 * the class keeps no relation between the lists or the states; callers fill and interpret them.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryStateGroupItemBean {

    /**
     * Each of the three device lists is null until assigned, and nothing here keeps a device out
     * of more than one of them.
     */
    public ArrayList<RecoveryStateDeviceBean> actualSuccessDevList;


    public ArrayList<RecoveryStateDeviceBean> failDevList;

    public String localId;

    /**
     * Starts at 0 through its initializer, the same value subState gets by default, so a fresh
     * bean reports 0 for both states.
     */
    public int localState=0;

    public String meshId;

    public String newGroupId;

    public String newThirdGroupId;

    public String oldGroupId;

    public int subState;

    public ArrayList<RecoveryStateDeviceBean> successDevList;

    /**
     * Getters hand back the stored list reference, not a copy, so adding to a returned list
     * changes this bean.
     */
    public ArrayList<RecoveryStateDeviceBean> getActualSuccessDevList() {
        return actualSuccessDevList;
    }

    public ArrayList<RecoveryStateDeviceBean> getFailDevList() {
        return failDevList;
    }

    public String getLocalId() {
        return localId;
    }

    public int getLocalState() {
        return localState;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getNewGroupId() {
        return newGroupId;
    }

    public String getNewThirdGroupId() {
        return newThirdGroupId;
    }

    public String getOldGroupId() {
        return oldGroupId;
    }

    public int getSubState() {
        return subState;
    }

    public ArrayList<RecoveryStateDeviceBean> getSuccessDevList() {
        return successDevList;
    }

    public void setActualSuccessDevList(ArrayList<RecoveryStateDeviceBean> actualSuccessDevList) {
        this.actualSuccessDevList = actualSuccessDevList;
    }

    public void setFailDevList(ArrayList<RecoveryStateDeviceBean> failDevList) {
        this.failDevList = failDevList;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setLocalState(int localState) {
        this.localState = localState;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void setNewGroupId(String newGroupId) {
        this.newGroupId = newGroupId;
    }

    public void setNewThirdGroupId(String newThirdGroupId) {
        this.newThirdGroupId = newThirdGroupId;
    }

    public void setOldGroupId(String oldGroupId) {
        this.oldGroupId = oldGroupId;
    }

    public void setSubState(int subState) {
        this.subState = subState;
    }

    public void setSuccessDevList(ArrayList<RecoveryStateDeviceBean> successDevList) {
        this.successDevList = successDevList;
    }
}
