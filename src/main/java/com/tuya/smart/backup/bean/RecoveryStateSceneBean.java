/*
 * Pairs an int state with a list of RecoveryStateSceneItemBean results; state defaults to 0 and
 * the list to null until set, and neither is derived from the other.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryStateSceneBean {

    public ArrayList<RecoveryStateSceneItemBean> recoverySceneList;

    public int state;

    public ArrayList<RecoveryStateSceneItemBean> getRecoverySceneList() {
        return recoverySceneList;
    }

    public int getState() {
        return state;
    }

    public void setRecoverySceneList(ArrayList<RecoveryStateSceneItemBean> recoverySceneList) {
        this.recoverySceneList = recoverySceneList;
    }

    public void setState(int state) {
        this.state = state;
    }
}
