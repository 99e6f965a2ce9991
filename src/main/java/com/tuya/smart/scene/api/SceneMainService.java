package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Names the activity that shows a tap-to-run scene running.
 */
public abstract class SceneMainService extends MicroService {
    public abstract String getSceneExecuteActivity();
}
