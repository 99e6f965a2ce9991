package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The scene sort page as SceneSortPresenter drives it.
 */
public interface ISceneSortView {
    void updateData(List<SmartSceneBean> scenes);

    void showToast(int resId);

    void finishActivity();

    void removeSuc();
}
