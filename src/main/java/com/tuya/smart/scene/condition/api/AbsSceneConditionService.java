package com.tuya.smart.scene.condition.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Opens the screen that adds a condition of a type to a scene.
 */
public abstract class AbsSceneConditionService extends MicroService {
    public abstract void openConditionActivity(Activity activity, int type, String sceneId, int entityType, String entitySubId);
}
