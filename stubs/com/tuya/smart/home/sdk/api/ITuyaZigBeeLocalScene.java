// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene (not in the first
// commit): a zigbee local scene, written to and run by its gateway.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaZigBeeLocalScene {
    void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback);

    void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback);

    void executeLocalScene(List<SceneTask> tasks, IResultCallback callback);

    void executeSceneOnline(String meshId, String sid, IResultCallback callback);

    void executeNewLocalScene(String meshId, String sid, IResultCallback callback);
}
