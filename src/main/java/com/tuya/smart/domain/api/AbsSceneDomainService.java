/*
 * Service contract through which other modules obtain the scene-list use case and the
 * scene-listener use case.
 */
package com.tuya.smart.domain.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.domain.api.api.ISceneListListenerUseCase;
import com.tuya.smart.domain.api.api.ISceneListUseCase;

/**
 * Hands out the scene-list use cases.
 */
public abstract class AbsSceneDomainService extends MicroService {
    public abstract ISceneListUseCase getSceneListUseCase();

    /**
     * The name is spelled getSceneLisListenerUseCase, as implementers must match it.
     */
    public abstract ISceneListListenerUseCase getSceneLisListenerUseCase();
}
