/*
 * Event naming the scene whose enabled state is toggled. isAutoType tells automatic scenes apart
 * from manual ones; all fields stay public and settable.
 */
package com.tuya.smart.scene.base.event.model;

public class EnabelDisableSamrtModel {
    public String mSceneId;
    public boolean isAutoType;

    public EnabelDisableSamrtModel(String sceneId, boolean autoType) {
        mSceneId = sceneId;
        isAutoType = autoType;
    }

    public String getSceneId() {
        return mSceneId;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    public boolean isAutoType() {
        return isAutoType;
    }

    public void setAutoType(boolean autoType) {
        isAutoType = autoType;
    }
}
