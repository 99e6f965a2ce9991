/*
 * Callbacks ScenePickActivity implements: the manual and smart lists, which arrive by separate
 * calls, load and save errors, and the saved list on success.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public interface IScenePickView {
    void onGetSceneManualData(List<SceneAuthBean> manualList);

    void onGetSceneSmartData(List<SceneAuthBean> smartList);

    void onReqSceneDataFailed(String error, String errorCode);

    void onSaveSceneDataSuc(List<SceneAuthBean> sceneAuthList);

    void onSaveSceneDataFailed(String error, String errorCode);
}
