package com.tuya.smart.scene.base.event.model;

/**
 * Asks the scene list to redraw the item at a position.
 */
public class SceneUIListRefreshEventModel {
    public final int position;

    public SceneUIListRefreshEventModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
