/*
 * Per-scene operations: delete, execute, enable or disable, and edit, plus onDestroy. Every method
 * returns void, so results come only through the callbacks.
 */
package com.tuya.iotfusion.api.scene;

import com.tuya.iotfusion.api.IResultCallBack;
import com.tuya.iotfusion.api.IValidateCallback;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;

public interface IFusionScene {

    //删除
    void deleteScene(IValidateCallback iValidateCallback);

    //执行
    void executeScene(IValidateCallback iResultCallBack);

    //开关
    void toggleScene(boolean isEnable, IValidateCallback callback);

    //编辑
    void modifyScene(FusionSceneBean bean, IResultCallBack<FusionSceneBean> callBack);

    void onDestroy();

}
