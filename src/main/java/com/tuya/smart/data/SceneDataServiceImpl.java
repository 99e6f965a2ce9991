/*
 * Registers the scene-list repository as a micro service, so callers reach it by the
 * AbsSceneDataService interface.
 */
package com.tuya.smart.data;

import com.tuya.smart.data.api.AbsSceneDataService;
import com.tuya.smart.data.api.api.ISceneListRepository;
import com.tuya.smart.data.respository.SceneListRepository;

/**
 * The scene-list repository service (registered in assets/modules/scenes.json).
 */
public class SceneDataServiceImpl extends AbsSceneDataService {
    @Override
    public ISceneListRepository getSceneListRepository() {
        // Hands out whatever SceneListRepository.getInstance() returns rather than creating a
        // repository on each call.
        return SceneListRepository.getInstance();
    }
}
