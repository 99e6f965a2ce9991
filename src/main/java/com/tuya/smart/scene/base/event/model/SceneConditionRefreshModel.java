/*
 * Event carrying the position of the scene condition to refresh.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneConditionRefreshModel {
    public int mIndex;

    public SceneConditionRefreshModel(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
