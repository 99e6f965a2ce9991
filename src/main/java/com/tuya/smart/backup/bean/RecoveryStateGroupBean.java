/*
 * Groups RecoveryStateGroupItemBean entries into a success list and a failed list alongside a
 * single int state; the class only stores these values and derives nothing from them.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryStateGroupBean {

    /**
     * Both lists are null until set, so check for null before iterating; the getters return the
     * stored list itself, so changes made through them alter this bean.
     */
    public ArrayList<RecoveryStateGroupItemBean> failedGroupList;
    public int                                   state;
    public ArrayList<RecoveryStateGroupItemBean> successGroupList;


    public ArrayList<RecoveryStateGroupItemBean> getFailedGroupList() {
        return failedGroupList;
    }

    public int getState() {
        return state;
    }

    public ArrayList<RecoveryStateGroupItemBean> getSuccessGroupList() {
        return successGroupList;
    }


    public void setFailedGroupList(ArrayList<RecoveryStateGroupItemBean> failedGroupList) {
        this.failedGroupList = failedGroupList;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuccessGroupList(ArrayList<RecoveryStateGroupItemBean> successGroupList) {
        this.successGroupList = successGroupList;
    }

}
