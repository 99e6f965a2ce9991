/*
 * Holds one shared ITuyaZigBeeLocalScene in a static field. init builds it from the fusion SDK
 * scene manager using two task lists, the getter hands it out, and onDestroy clears it, so the
 * getter returns null before init or after onDestroy.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public final class SceneZigbeeManager {

    public static ITuyaZigBeeLocalScene mScene;

    public static ITuyaZigBeeLocalScene getTuyaZigBeeLocalScene(){
        return mScene;
    }

    /**
     * Each call replaces any previous instance rather than reusing it.
     */
    public static void init(List cacheTasks, List temTasks){
        mScene = FusionSdk.getSceneManagerInstance()
                .newTuyaZigBeeLocalScene(cacheTasks, temTasks);
    }

    public static void onDestroy(){
        mScene = null;
    }
}
