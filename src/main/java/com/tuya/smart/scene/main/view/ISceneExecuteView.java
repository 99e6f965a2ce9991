package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The scene execution page as SceneExecutePresenter drives it.
 */
public interface ISceneExecuteView {
    void updateSceneTaskList(List<SceneTaskWrapper> list);

    void resetContentLayoutHeight(int layoutHeight, int listHeight);

    void updateSceneName(String name);
}
