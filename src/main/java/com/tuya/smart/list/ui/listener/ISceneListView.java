package com.tuya.smart.list.ui.listener;

import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;

import java.util.List;

/**
 * A screen that shows a scene list.
 */
public interface ISceneListView {
    void refreshData(List<SmartSceneBeanWrapper> data, boolean isFromDB);

    void loadFinish();

    void loadStart();

    void setFirstRecommand(boolean isFirstRecommand);
}
