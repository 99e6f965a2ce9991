package com.tuya.smart.domain.api.callback;

import com.tuya.iotfusion.api.scene.bean.SceneBean;

import java.util.List;

/**
 * Told when the scenes of the current home change or the user switches home.
 */
public interface ISceneListenerCallback {
    void onDevSceneListUpdate(List<SceneBean> sceneBeans);

    void onFamilyShift(long homeId, String homeName);

    void onSmartUpdateListener();

    void onCollectionsUpdateListener();
}
