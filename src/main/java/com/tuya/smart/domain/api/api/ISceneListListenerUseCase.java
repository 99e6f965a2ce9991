/*
 * Contract for telling registered ISceneListenerCallback observers about scene changes and home
 * switches. initSceneUseCaseListener starts the listening, onDestroy ends it, and observers are
 * added and removed with the register and unRegister pair.
 */
package com.tuya.smart.domain.api.api;

import com.tuya.iotfusion.api.scene.ISceneResponseListener;
import com.tuya.iotfusion.api.scene.ISceneUpdateMqttListener;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.domain.api.callback.ISceneListenerCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells observers when the scenes or the current home change.
 */
public interface ISceneListListenerUseCase {
    void initSceneUseCaseListener();

    void onDestroy();

    /**
     * The callback then receives onDevSceneListUpdate, onFamilyShift and the two update notices.
     */
    void registerSceneListenerObserver(ISceneListenerCallback callback);

    /**
     * Takes the same callback instance that was passed to registerSceneListenerObserver.
     */
    void unRegisterSceneListenerObserver(ISceneListenerCallback callback);
}
