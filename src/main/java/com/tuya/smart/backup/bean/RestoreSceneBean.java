/*
 * Splits restorable scenes into two lists of RestoreSceneItemBean, one named auto and one named
 * onclick; both are null until set, and the class does not stop an item from appearing in both.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RestoreSceneBean {

    public ArrayList<RestoreSceneItemBean> autoSceneList;
    public ArrayList<RestoreSceneItemBean> onclickSceneList;

    public ArrayList<RestoreSceneItemBean> getAutoSceneList() {
        return autoSceneList;
    }

    public ArrayList<RestoreSceneItemBean> getOnclickSceneList() {
        return onclickSceneList;
    }

    public void setAutoSceneList(ArrayList<RestoreSceneItemBean> autoSceneList) {
        this.autoSceneList = autoSceneList;
    }

    public void setOnclickSceneList(ArrayList<RestoreSceneItemBean> onclickSceneList) {
        this.onclickSceneList = onclickSceneList;
    }
}
