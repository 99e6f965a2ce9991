/*
 * Holds one group's display state: groupId, groupName, icon, a localName with an int localState,
 * an int status, and newGroupId and newThirdGroupId strings. It also keeps two
 * RecoveryStateDeviceBean lists, successDevList and failDevList. Every field is public and has a
 * plain getter and setter. Nothing keeps the two lists disjoint or ties status to their contents.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryGroupViewBean {
    public ArrayList<RecoveryStateDeviceBean> failDevList;
    public String groupId;
    public String groupName;
    public String icon;
    public String localName;
    /**
     * localState and status are separate ints, both 0 until set, and neither setter checks the
     * value's range.
     */
    public int localState;
    /**
     * newGroupId and newThirdGroupId sit beside groupId, so the original groupId stays readable
     * after the new ids are set.
     */
    public String newGroupId;
    public String newThirdGroupId;
    public int status;
    public ArrayList<RecoveryStateDeviceBean> successDevList;

    public ArrayList<RecoveryStateDeviceBean> getFailDevList() {
        return failDevList;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIcon() {
        return icon;
    }

    public String getLocalName() {
        return localName;
    }

    public int getLocalState() {
        return localState;
    }

    public String getNewGroupId() {
        return newGroupId;
    }

    public String getNewThirdGroupId() {
        return newThirdGroupId;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<RecoveryStateDeviceBean> getSuccessDevList() {
        return successDevList;
    }

    public void setFailDevList(ArrayList<RecoveryStateDeviceBean> failDevList) {
        this.failDevList = failDevList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setLocalState(int localState) {
        this.localState = localState;
    }

    public void setNewGroupId(String newGroupId) {
        this.newGroupId = newGroupId;
    }

    public void setNewThirdGroupId(String newThirdGroupId) {
        this.newThirdGroupId = newThirdGroupId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccessDevList(ArrayList<RecoveryStateDeviceBean> successDevList) {
        this.successDevList = successDevList;
    }
}
