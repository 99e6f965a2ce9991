/*
 * Loads a home's scenes and saves the list of authorized scenes, with onDestroy for teardown.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public interface IScenePickModel {
    void reqSceneData(long homeId, long roomId);

    void saveSceneAuthData(long homeId, long spaceId, List<SceneAuthBean> authScenes);

    void onDestroy();
}
