/*
 * Receives a list of FusionSceneBean once registered on the scene manager.
 */
package com.tuya.iotfusion.api.scene;

import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;

import java.util.List;

public interface ISceneResponseListener {
    void onResponseSceneList(List<FusionSceneBean> list);
}
