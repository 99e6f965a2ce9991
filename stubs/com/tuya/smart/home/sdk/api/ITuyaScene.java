// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaScene (not in the first commit):
// one scene of the cloud by id (TuyaHomeSdk.newSceneInstance), here its run.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaScene {
    /** Runs the scene's actions in the cloud (the stand-in cloud's "scene.m.execute"). */
    void executeScene(IResultCallback callback);
}
