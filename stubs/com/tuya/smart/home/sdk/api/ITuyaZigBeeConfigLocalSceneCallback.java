// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback (not in the first commit).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ITuyaZigBeeConfigLocalSceneCallback {
    void onLocalSceneConfigSuccess(List<SceneTask> successTasks, Map<String, Object> extra);

    void onLocalSceneConfigFailure(String code, String error);
}
