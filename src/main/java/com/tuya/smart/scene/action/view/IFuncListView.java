package com.tuya.smart.scene.action.view;

import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.List;

/**
 * The function list page of a device action as the action list presenters drive it.
 */
public interface IFuncListView {
    void updateList(List<ActionBeanWrapper> list);

    boolean getSuperScene();

    void finishActivity();
}
