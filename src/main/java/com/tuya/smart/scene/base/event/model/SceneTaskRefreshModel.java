/*
 * Event naming the scene task at a position to refresh, and whether it belongs to a super scene.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneTaskRefreshModel {
    public int mIndex;
    public boolean isSuperScene;

    public SceneTaskRefreshModel(int index, boolean superScene) {
        mIndex = index;
        isSuperScene = superScene;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isSuperScene() {
        return isSuperScene;
    }
}
