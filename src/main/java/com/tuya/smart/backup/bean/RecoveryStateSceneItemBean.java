/*
 * Links one scene's old id to its new id and carries a String result type plus a per-resource list
 * of RecoveryStateSceneDetailBean entries; RecoveryStateSceneBean holds lists of these.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoveryStateSceneItemBean {

    public String newSceneId;

    public String oldSceneId;

    /**
     * Null until set; the getter returns this same list, so callers that add details through it
     * modify the bean directly.
     */
    public ArrayList<RecoveryStateSceneDetailBean> sceneRecoveryDetailList;

    /**
     * Kept as a free-form String, so no set of allowed values is enforced here.
     */
    public String sceneRecoveryResultType;

    public String getNewSceneId() {
        return newSceneId;
    }

    public String getOldSceneId() {
        return oldSceneId;
    }

    public ArrayList<RecoveryStateSceneDetailBean> getSceneRecoveryDetailList() {
        return sceneRecoveryDetailList;
    }

    public String getSceneRecoveryResultType() {
        return sceneRecoveryResultType;
    }

    public void setNewSceneId(String newSceneId) {
        this.newSceneId = newSceneId;
    }

    public void setOldSceneId(String oldSceneId) {
        this.oldSceneId = oldSceneId;
    }

    public void setSceneRecoveryDetailList(ArrayList<RecoveryStateSceneDetailBean> sceneRecoveryDetailList) {
        this.sceneRecoveryDetailList = sceneRecoveryDetailList;
    }

    public void setSceneRecoveryResultType(String sceneRecoveryResultType) {
        this.sceneRecoveryResultType = sceneRecoveryResultType;
    }
}
