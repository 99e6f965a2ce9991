package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.List;

/**
 * The functions of a device (or group) a scene action can set, with the values chosen.
 */
public interface IActionListModel {
    List<ActionBeanWrapper> getActionBeanWrapper(int functionType);

    List<ActionBeanWrapper> getActionList();

    void onDestroy();

    void requestActionList(String devId, SceneTask sceneTask);

    void requestGroupActionList(long groupId, SceneTask sceneTask);

    boolean updateActionWrapper(ActionBeanWrapper change);
}
