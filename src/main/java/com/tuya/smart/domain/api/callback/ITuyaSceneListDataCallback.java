package com.tuya.smart.domain.api.callback;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Receives the scene lists of a home: tap-to-run and automations, recommended ones, collected ones.
 */
public interface ITuyaSceneListDataCallback {
    void onError(String code, String error);

    void onSceneListSuccess(List<SmartSceneBean> manualScenes, List<SmartSceneBean> smartScenes);

    void onSceneRecommendSuccess(List<SmartSceneBean> manualScenes, List<SmartSceneBean> smartScenes);

    void onSceneCollectionSuccess(List<SmartSceneBean> sceneBeans);
}
