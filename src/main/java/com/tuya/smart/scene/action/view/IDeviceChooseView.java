package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.List;

/**
 * The device choice page of a scene action as DeviceChoosePresenter drives it.
 */
public interface IDeviceChooseView {
    void updateData(List rooms, List<SceneDeviceBean> devices);

    boolean getSuperSceneStates();
}
