package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.action.view.IFuncDevListView;

/** A page listing the conditions to choose from. */
public interface IConditionListView extends IFuncDevListView {
}
