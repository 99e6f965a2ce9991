/*
 * Groups a list of RecoverySceneListBean rows under one title string.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoverySceneViewBean {
    public ArrayList<RecoverySceneListBean> sceneList;
    public String title;

    /**
     * Returns the stored list itself, which is null until set, so edits the caller makes change
     * this bean.
     */
    public ArrayList<RecoverySceneListBean> getSceneList() {
        return sceneList;
    }

    public String getTitle() {
        return title;
    }

    public void setSceneList(ArrayList<RecoverySceneListBean> sceneList) {
        this.sceneList = sceneList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
