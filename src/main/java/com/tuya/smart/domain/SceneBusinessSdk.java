/*
 * Single entry point that hands out the two scene list use case singletons: one for querying scene
 * data, one for subscribing to scene change events. It holds no state besides its own instance.
 */
package com.tuya.smart.domain;

import com.tuya.smart.domain.api.api.ISceneListListenerUseCase;
import com.tuya.smart.domain.api.api.ISceneListUseCase;
import com.tuya.smart.domain.manager.SceneListListenerUseCase;
import com.tuya.smart.domain.manager.SceneListUseCase;

public class SceneBusinessSdk {

    public static final String TAG = "SceneBusinessSdk";

    public static volatile SceneBusinessSdk sSceneBusinessSdk;

    public static synchronized SceneBusinessSdk getInstance() {
        if (sSceneBusinessSdk == null) {
            synchronized (SceneBusinessSdk.class) {
                if (sSceneBusinessSdk == null) {
                    sSceneBusinessSdk = new SceneBusinessSdk();
                }
            }
        }
        return sSceneBusinessSdk;
    }

    /**
     * The first call constructs the listener use case, which registers its MQTT, device and family
     * listeners at once.
     */
    public ISceneListListenerUseCase getSceneListListenerManager() {
        return SceneListListenerUseCase.getInstance();
    }

    public ISceneListUseCase getSceneListManager() {
        return SceneListUseCase.getInstance();
    }

}
