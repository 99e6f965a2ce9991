package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * Loads the function (or condition) a value page edits, with the value a saved action or condition chose.
 */
public interface IOperateListModel {
    void getConditionList(SceneCondition taskDataCache);

    void requestActionListWithChooseData(String devId, SceneTask task);

    void requestActionListWithChooseDataByGroup(String groupId, SceneTask task);

    void getConditionList(SceneCondition taskDataCache, String devEntityId);

    void onDestroy();
}
