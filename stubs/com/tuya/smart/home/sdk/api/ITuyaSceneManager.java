// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaSceneManager (not in the first commit):
// the SDK's scene side (TuyaHomeSdk.getSceneManagerInstance()).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public interface ITuyaSceneManager {
    ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks);

    /** Hides a recommended scene (template) from the recommendations of a home. */
    void removeRecommendScene(long homeId, String sceneId, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Boolean> callback);

    /** Hides a recommended scene of a home (the id as a number). */
    void recommendSceneRemove(long homeId, long id, String source, com.tuya.smart.sdk.api.IResultCallback callback);

    /** Runs the actions of a recommended scene once. */
    void recommendSceneTrigger(long homeId, long id, String source, com.tuya.smart.sdk.api.IResultCallback callback);

    /** Lets go of what the scene manager holds for the screens that used it. */
    void onDestroy();

    /** The functions a scene action can set on a group (those of the group's devices). */
    void getDeviceTaskFunctionListByGoup(String groupId,
                                         com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<com.tuya.smart.home.sdk.bean.scene.FunctionListBean>> callback);

    /** The actions of one run of a scene and how each went. */
    void getSceneLogDetail(long homeId, String eventId, long ruleId, long eventTime, int type,
                           com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.util.ArrayList<com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean>> callback);

    /** The scenes of a home (standin.cloud.sdk.SdkScenes). */
    default void getSceneList(long homeId, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<com.tuya.smart.home.sdk.bean.scene.SceneBean>> callback) {
        standin.cloud.sdk.SdkScenes.list(homeId, callback);
    }
}
