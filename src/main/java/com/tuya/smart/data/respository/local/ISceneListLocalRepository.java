/*
 * Contract for the in-memory scene lists: six getters for manual, smart, recommended and collected
 * scenes, and one writer.
 */
package com.tuya.smart.data.respository.local;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import java.util.List;

/**
 * The scene lists kept in memory.
 */
public interface ISceneListLocalRepository {
    List<SmartSceneBean> getLocalCollectionManualSceneBeans();

    List<SmartSceneBean> getLocalCollectionSmartSceneBeans();

    List<SmartSceneBean> getLocalManualSceneBeans();

    List<SmartSceneBean> getLocalRecommendManualSceneBeans();

    List<SmartSceneBean> getLocalRecommendSmartSceneBeans();

    List<SmartSceneBean> getLocalSmartSceneBeans();

    /**
     * The only method here that changes the lists; because no getter takes a home id, the getters
     * return whatever was last written.
     */
    void upDateCache(List<SceneBean> sceneBeans);
}
