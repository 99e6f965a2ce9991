/*
 * Registers the scene-list use cases as a micro service. Both getters delegate to
 * SceneBusinessSdk.getInstance().
 */
package com.tuya.smart.domain;

import com.tuya.smart.domain.api.AbsSceneDomainService;
import com.tuya.smart.domain.api.api.ISceneListListenerUseCase;
import com.tuya.smart.domain.api.api.ISceneListUseCase;

/**
 * The scene-list use-case service (registered in assets/modules/scenes.json).
 */
public class SceneDomainServiceImpl extends AbsSceneDomainService {
    @Override
    public ISceneListUseCase getSceneListUseCase() {
        // Returns whatever list manager SceneBusinessSdk holds, rather than creating a new one on
        // each call.
        return SceneBusinessSdk.getInstance().getSceneListManager();
    }

    @Override
    public ISceneListListenerUseCase getSceneLisListenerUseCase() {
        // Returns whatever listener manager SceneBusinessSdk holds, in the same way.
        return SceneBusinessSdk.getInstance().getSceneListListenerManager();
    }
}
