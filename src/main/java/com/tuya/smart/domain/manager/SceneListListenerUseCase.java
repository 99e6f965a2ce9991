/*
 * Relays scene-related change events to every observer registered in mCallbacks. When the instance
 * is built, it subscribes to fusion scene MQTT updates and scene list responses, and to the device
 * and family services if they are found. MQTT updates, device removal, addition of gateway-type
 * devices and group dissolution all become onSmartUpdateListener. Scene list responses are
 * converted and delivered as onDevSceneListUpdate, and family shifts are passed through. onDestroy
 * undoes the fusion and family registrations.
 */
package com.tuya.smart.domain.manager;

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
import com.tuya.smart.domain.api.api.ISceneListListenerUseCase;
import com.tuya.smart.domain.api.callback.ISceneListenerCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SceneListListenerUseCase implements ISceneListListenerUseCase {

    public static volatile SceneListListenerUseCase sSceneListListenerManager;
    /**
     * CopyOnWriteArrayList loops over a snapshot, so a callback may register or unregister while
     * events are being dispatched without breaking the loop.
     */
    public List<ISceneListenerCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Null when no device service is registered, in which case no device events are relayed.
     */
    public AbsDeviceService mAbsDeviceService;
    public AbsFamilyService mAbsFamilyService;

    public SceneListListenerUseCase() {
        // Registration works here because field initializers, including the listener fields
        // declared further down, run before the constructor body, so the listeners passed in are
        // already non-null.
        initSceneUseCaseListener();
    }

    /**
     * Double-checked locking on a volatile field, so other threads never see a half-built
     * instance.
     */
    public static SceneListListenerUseCase getInstance() {
        if (sSceneListListenerManager == null) {
            synchronized (SceneListListenerUseCase.class) {
                if (sSceneListListenerManager == null) {
                    sSceneListListenerManager = new SceneListListenerUseCase();
                }
            }
        }
        return sSceneListListenerManager;
    }

    @Override
    public void initSceneUseCaseListener() {
        FusionSceneManager.getInstance().registerSceneMqttListener(mSceneUpdateMqttListener);
        FusionSceneManager.getInstance().registerSceneResponseListener(mSceneResponseListener);
        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(mDeviceServiceListener);
        }
        mAbsFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(mOnFamilyChangeObserver);
        }
    }

    @Override
    public void onDestroy() {
        // The static instance is not cleared, so a later getInstance returns this same object
        // without subscribing again; calling initSceneUseCaseListener is the only way to subscribe
        // again.
        FusionSceneManager.getInstance().unregisterSceneMqttListener(mSceneUpdateMqttListener);
        FusionSceneManager.getInstance().unregisterSceneResponseListener(mSceneResponseListener);
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(mOnFamilyChangeObserver);
        }
    }

    public final ISceneUpdateMqttListener mSceneUpdateMqttListener = new ISceneUpdateMqttListener() {

        @Override
        public void onSceneUpdate(String s) {
            // The update string is ignored, and any update triggers the same generic refresh in
            // each observer.
            for (ISceneListenerCallback callback : mCallbacks) {
                callback.onSmartUpdateListener();
            }
        }
    };

    public final ISceneResponseListener mSceneResponseListener = new ISceneResponseListener() {
        @Override
        public void onResponseSceneList(List<FusionSceneBean> beans) {
            for (ISceneListenerCallback callback : mCallbacks) {
                // The conversion runs once for every registered callback, not once per event.
                callback.onDevSceneListUpdate(FusionWrapManager.getInstance().convertSceneBeanList(beans));
            }
        }
    };

    @Override
    public void registerSceneListenerObserver(ISceneListenerCallback callback) {
        // Duplicates are ignored, so a callback registered twice is still notified only once.
        // Removing an unknown callback does nothing.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unRegisterSceneListenerObserver(ISceneListenerCallback callback) {
        mCallbacks.remove(callback);
    }


    public OnDeviceServiceListener mDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onShareFamilyRemoved() {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {

        }

        @Override
        public void onDeviceRemoved(String devId) {
            // Any removed device triggers a refresh, with no type check, unlike onDevicesAdd.
            for (ISceneListenerCallback callback : mCallbacks) {
                callback.onSmartUpdateListener();
            }
        }

        @Override
        public void onDevicesAdd(List<String> list, boolean isGroup) {
            // Example: three added ids, of which two are gateway types and one is unknown to the
            // data instance. Each callback then gets onSmartUpdateListener twice, and the unknown
            // id is skipped because its bean is null.
            if (list != null && !list.isEmpty()) {
                for (String devId : list) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    // only gateway devices affect the scene list
                    if (deviceBean != null && (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi() || deviceBean.isSigMeshWifi() || deviceBean.isBleMeshWifi() || deviceBean.isBlueMeshWifi())) {
                        for (ISceneListenerCallback callback : mCallbacks) {
                            callback.onSmartUpdateListener();
                        }
                    }
                }
            }
        }

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onGroupDissolved(long groupId) {
            // Only dissolution refreshes observers. Group add and name changes are ignored.
            for (ISceneListenerCallback callback : mCallbacks) {
                callback.onSmartUpdateListener();
            }
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {

        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {

        }
    };
    public OnFamilyChangeObserver mOnFamilyChangeObserver = new OnFamilyChangeObserver() {
        @Override
        public void onFamilyShift(long l, String s) {
            for (ISceneListenerCallback callback : mCallbacks) {
                // Both values are forwarded unchanged to each observer.
                callback.onFamilyShift(l, s);
            }
        }
    };

}
