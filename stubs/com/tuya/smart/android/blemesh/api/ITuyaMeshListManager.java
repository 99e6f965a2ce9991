// Stand-in for the cloud SDK's mesh lists (TuyaHomeSdk.getMeshInstance()/getSigMeshInstance(); types not named
// by the first commit).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;

public interface ITuyaMeshListManager {
    void requestMeshList(long homeId, IRequestMeshListCallback callback);

    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);

    com.tuya.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId);

    /** A mesh device's firmware modules, as its record keeps them ("firmware"). */
    default void requestUpgradeInfo(String devId, com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback callback) {
        // Reads the device's firmware modules from the local store, not the server; an unknown
        // devId fails with DEVICE_NOT_FOUND, a record without firmware succeeds empty.
        final java.util.ArrayList<com.tuya.smart.android.blemesh.bean.BLEUpgradeBean> list = new java.util.ArrayList<>();
        final boolean known;
        synchronized (standin.cloud.Store.get()) {
            com.alibaba.fastjson.JSONObject dev = standin.cloud.Store.get().devices.get(devId);
            known = dev != null;
            com.alibaba.fastjson.JSONArray firmware = dev == null ? null : dev.getJSONArray("firmware");
            for (int i = 0; firmware != null && i < firmware.size(); i++) {
                list.add(firmware.getJSONObject(i).toJavaObject(com.tuya.smart.android.blemesh.bean.BLEUpgradeBean.class));
            }
        }
        standin.cloud.Cloud.post(() -> {
            if (known) {
                callback.onSuccess(list);
            } else {
                callback.onError("DEVICE_NOT_FOUND", "device not found");
            }
        });
    }
}
