package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * A device's (or group's) related scenes page as DevManualAndSmartPresenter drives it.
 */
public interface IManualAndSmartView {
    void setNullPage();

    /** type 1: the tap-to-run scenes, 2: the automations. */
    void setRecycler(List<SmartSceneBean> list, int type);

    /** type: one of DevManualAndSmartPresenter's TYPE_* changes. */
    void updateList(int index, SmartSceneBean bean, int type);
}
