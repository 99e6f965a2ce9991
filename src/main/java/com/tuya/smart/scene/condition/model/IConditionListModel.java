package com.tuya.smart.scene.condition.model;

import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.List;

/** The conditions a condition list page offers (a device's data points, or the home's weather kinds). */
public interface IConditionListModel {
    void getConditionActionList(String devId);

    ConditionBeanWrapper getConditionActionBean(String key);

    List<ConditionBeanWrapper> getConditionBeanList();

    boolean updateConditionActionWrapper(ConditionBeanWrapper wrapper);
}
