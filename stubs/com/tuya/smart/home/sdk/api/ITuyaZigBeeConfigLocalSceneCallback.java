// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback (not in
// the first commit): told which tasks of a zigbee local scene were written, and the error per failed one.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ITuyaZigBeeConfigLocalSceneCallback {
    void onLocalSceneConfigSuccess(List<SceneTask> successTasks, Map<String, Integer> errorMap);
}
