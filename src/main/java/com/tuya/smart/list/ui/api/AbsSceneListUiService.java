package com.tuya.smart.list.ui.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The scene list screens: told when fresh scene data has been loaded.
 */
public abstract class AbsSceneListUiService extends MicroService {
    public abstract void sendSceneDataLoaded();

    /** Registers a page told each time the scene list has been loaded. */
    public abstract void registerSceneDataLoadedObserver(com.tuya.smart.list.ui.listener.OnSceneDataLoadedObserver observer);

    public abstract void unRegisterSceneDataLoadedObserver(com.tuya.smart.list.ui.listener.OnSceneDataLoadedObserver observer);
}
