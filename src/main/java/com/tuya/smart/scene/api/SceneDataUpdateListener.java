package com.tuya.smart.scene.api;

/**
 * Told when the scenes of the current home changed.
 */
public interface SceneDataUpdateListener {
    void onSceneDataUpdate();
}
