/*
 * View callback that receives the whole list of condition home scene beans.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.condition.bean.ConditionHomeSceneBean;

import java.util.List;

public interface IConditionHomeSceneView {
    void updateListData(List<ConditionHomeSceneBean> datas);
}
