/*
 * Declares one opener per condition screen as an abstract MicroService, so other modules can start
 * these screens through the service without depending on the activities. Each method takes the
 * calling Activity. Several screens have overloads that differ only in their trailing arguments.
 */
package com.tuya.smart.scene.condition.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Opens the screen that adds a condition of a type to a scene.
 */
public abstract class AbsSceneConditionService extends MicroService {
    public abstract void openConditionActivity(Activity activity, int type, String sceneId, int entityType, String entitySubId);

    public abstract void openConditionValueOperatorActivity(Activity activity, int position, String sceneId, String condition, boolean edit);

    public abstract void openConditionValueOperatorActivity(Activity activity, int position, String sceneId, String condition, boolean edit, String devId);

    public abstract void openConditionOperateListActivity(Activity activity, int position, String sceneId, String condition, boolean edit);

    public abstract void openConditionOperateListActivity(Activity activity, int position, String sceneId, String condition, String devId,
                                                          boolean percent, boolean percent1, boolean secondsToHour);

    /**
     * Unlike the other openers, this one takes the condition as a SceneCondition object rather
     * than as a string.
     */
    public abstract void openConditionTimerActivity(Activity activity, int position, String sceneId, com.tuya.smart.home.sdk.bean.scene.SceneCondition condition);

    public abstract void openFaceDetectActivity(Activity activity, String devId, String sceneId, String conditions);

    public abstract void openFaceDetectActivity(Activity activity, String devId, String sceneId);

    /**
     * The longer overload also carries a position and a condition string; the shorter one has only
     * the device and scene ids.
     */
    public abstract void openDoorRecoginitionActivity(Activity activity, String devId, String sceneId, int position, String condition);

    public abstract void openDoorRecoginitionActivity(Activity activity, String devId, String sceneId);

    public abstract void openConditionHomeSceneActivity(Activity activity, int entityType, int position, String sceneId);

    public abstract void openGeofenceSelectActivity(Activity activity, int position, String sceneId, String condition);

    public abstract void openConditionDevActionActivity(Activity activity, String devId, String roomName, String sceneId);

    public abstract void openConditionTimerOptionActivity(Activity activity, String option, int requestCode);

    public abstract void openPlaceChooseActivity(Activity activity);
}
