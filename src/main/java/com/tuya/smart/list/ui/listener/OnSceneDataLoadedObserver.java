package com.tuya.smart.list.ui.listener;

/** A page told each time the home's scene list has been loaded. */
public interface OnSceneDataLoadedObserver {
    void onDataLoaded();
}
