package com.tuya.smart.domain.api.callback;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Receives the home-page scene list from SceneListUseCase.getSceneHomeListData. Errors arrive as a
 * code string and a message string.
 */
public interface ITuyaSceneHomeListDataCallback {

    /**
     *  错误回调
     * @param code
     * @param error
     */
    void onError(String code, String error);

    /**
     * 主页联动回调
     * @param sceneBeans
     */
    void onSceneHomeListSuccess(List<SmartSceneBean> sceneBeans);

}
