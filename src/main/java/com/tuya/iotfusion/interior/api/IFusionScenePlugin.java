/*
 * Declares the scene plugin: a scene manager accessor, a factory taking a String scene id, and
 * onDestroy.
 */
package com.tuya.iotfusion.interior.api;

import com.tuya.iotfusion.api.scene.IFusionScene;
import com.tuya.iotfusion.api.scene.IFusionSceneManager;

/**
 * 场景插件
 **/
public interface IFusionScenePlugin {


    IFusionSceneManager getSceneManagerInstance();


    IFusionScene newSceneInstance(String sceneId);

    void onDestroy();
}
