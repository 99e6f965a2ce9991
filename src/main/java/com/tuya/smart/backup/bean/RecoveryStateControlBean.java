/*
 * Holds an int state and two lists of RecoveryStateControlItemBean entries, success and failed.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryStateControlBean {
    public ArrayList<RecoveryStateControlItemBean> failed;
    /**
     * state reads 0 until set, and nothing checks it against whether the success or failed list is
     * empty.
     */
    public int state;
    public ArrayList<RecoveryStateControlItemBean> success;

    public ArrayList<RecoveryStateControlItemBean> getFailed() {
        return failed;
    }

    public int getState() {
        return state;
    }

    public ArrayList<RecoveryStateControlItemBean> getSuccess() {
        return success;
    }

    public void setFailed(ArrayList<RecoveryStateControlItemBean> failed) {
        this.failed = failed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuccess(ArrayList<RecoveryStateControlItemBean> success) {
        this.success = success;
    }
}
