/*
 * Declares the callbacks a return-home scene list screen uses to show data and loading state.
 */
package com.tuya.smart.list.ui.view;

import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;

import java.util.List;

public interface ISceneHomeListView {
    void refreshData(List<SmartSceneBeanWrapper> data);

    void loadFinish();

    void loadStart();

    void addHomeBackScene(SmartSceneBeanWrapper smartSceneBeanWrapper);

}
