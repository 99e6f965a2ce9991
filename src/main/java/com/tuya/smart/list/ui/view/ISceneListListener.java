package com.tuya.smart.list.ui.view;

import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;

import java.util.List;

/**
 * Told when a scene list loaded its scenes (from the local store, and when the last expected load
 * arrived).
 */
public interface ISceneListListener {
    void onSceneDataLoadSuccess();

    void onDataLoaded(List<SmartSceneBeanWrapper> data);
}
