/*
 * Operates one Bluetooth mesh device. The mesh service is found through the service manager, and
 * this manager registers itself with it as the listener for the device id and unregisters on
 * destroy; both steps are skipped if the service was not found. Commands go through a mesh
 * instance chosen on each call from the SDK's current device data.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusMeshDevManager extends OperateAndStatusDevManager {

    public static final String TAG = "OperateAndStatusMeshDevManager";

    public BlueMeshService mMeshManager;
    public String mDevId;

    public OperateAndStatusMeshDevManager(DeviceBean dataCache, OnDeviceStatusListener onDeviceStatusListener) {
        super(dataCache, onDeviceStatusListener);
        // Kept so onDestroy can unregister by the same id that register used, without needing the
        // bean.
        mDevId = dataCache.getDevId();
        mMeshManager = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
        register(dataCache);
    }

    @Override
    public void onDestroy() {
        if (mMeshManager != null) {
           mMeshManager.unregisterMeshDevListener(mDevId,this);
        }
    }

    @Override
    public void publishDps(String dpStr, final IResultCallback publishCallback) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // If the device is no longer in the SDK cache, nothing is sent and publishCallback is
        // never called; otherwise a SIG mesh device uses a SIG mesh instance and any other a
        // Bluetooth mesh instance, both keyed by mesh id and addressing the device by node id and
        // category.
        if (deviceBean != null){
            // the result is reported to publishCallback
            (deviceBean.isSigMesh() ?
                    TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.getMeshId()) : TuyaHomeSdk.newBlueMeshDeviceInstance(deviceBean.getMeshId()))
                    .publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), dpStr, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (publishCallback != null) {
                        publishCallback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (publishCallback != null) {
                        publishCallback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void register(DeviceBean deviceBean) {
        if (deviceBean != null&& mMeshManager != null){
            mMeshManager.registerMeshDevListener(deviceBean.getDevId(),this);
        }
    }
}
