/*
 * Keeps the registered scene-loaded observers and calls each one on sendSceneDataLoaded.
 * Registering an observer that is already present does nothing, so each observer is called once
 * per send.
 */
package com.tuya.smart.list.ui;

import com.tuya.smart.list.ui.api.AbsSceneListUiService;
import com.tuya.smart.list.ui.listener.OnSceneDataLoadedObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered scene pages (the home page's scene strip) that the scene list was loaded. */
public class SceneListUiServiceImpl extends AbsSceneListUiService {
    /**
     * Copy-on-write, so an observer may unregister itself inside onDataLoaded. The loop in
     * sendSceneDataLoaded walks a snapshot and is not broken by that change.
     */
    private final List<OnSceneDataLoadedObserver> mObservers = new CopyOnWriteArrayList<>();

    @Override
    public void sendSceneDataLoaded() {
        for (OnSceneDataLoadedObserver observer : mObservers) {
            observer.onDataLoaded();
        }
    }

    @Override
    public void registerSceneDataLoadedObserver(OnSceneDataLoadedObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unRegisterSceneDataLoadedObserver(OnSceneDataLoadedObserver observer) {
        mObservers.remove(observer);
    }
}
