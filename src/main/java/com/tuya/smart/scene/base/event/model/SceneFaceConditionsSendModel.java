/*
 * Event delivering a list of face conditions. The list is stored as given, without a copy. A null
 * list passes through unchanged, so the receiver must check it.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

public class SceneFaceConditionsSendModel {
    public List<SceneCondition> mConditions;

    public SceneFaceConditionsSendModel(List<SceneCondition> conditions) {
        mConditions = conditions;
    }

    public List<SceneCondition> getConditions() {
        return mConditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        mConditions = conditions;
    }
}
