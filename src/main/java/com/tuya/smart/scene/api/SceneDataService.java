package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Tells listeners (the home-screen widget) when the scenes of the current home changed.
 */
public abstract class SceneDataService extends MicroService {
    public abstract void registerSceneDataUpdateListener(SceneDataUpdateListener listener);

    public abstract void unRegisterSceneDataUpdateListener(SceneDataUpdateListener listener);
}
