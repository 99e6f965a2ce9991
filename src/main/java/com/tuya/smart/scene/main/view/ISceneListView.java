/*
 * Callbacks through which the presenter changes the scene list screen: which tabs exist and which
 * is shown, the home name, dialogs, toasts and recommendation data.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The scene list page (tabs of scenes, the home name, recommendations) as SceneListPresenter drives it.
 */
public interface ISceneListView {
    void isShowFaimlyTitle(boolean show);

    void showEnableDialog(String sceneId, boolean autoType);

    void showGuideBannerLayer(List<com.tuya.smart.scene.base.bean.BannerLeadBean> list);

    void showHomeSceneView(boolean community);

    void showNewSceneMask();

    void showNoPermissionDialog();

    /**
     * position is used as an index into the tabs.
     */
    void switchTabByPos(int position, boolean reset);

    void updateFamilyName(String name);

    void updateIcon();

    void updateRecommend();

    void updateRecommendData(List<SmartSceneBean> result);

    void showToast(String msg);

    /**
     * Same as the other overload, but takes a string resource id instead of ready text.
     */
    void showToast(int resId);
}
