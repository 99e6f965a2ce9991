package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Saves the order of the home's scenes and deletes a scene from the sort page.
 */
public interface ISceneSortModel {
    void sortScene(List<SmartSceneBean> scenes);

    void deleteScene(SmartSceneBean bean);
}
