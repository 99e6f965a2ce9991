// Stand-in for the cloud SDK's mesh lists (TuyaHomeSdk.getMeshInstance()/getSigMeshInstance(); types not named
// by the first commit).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;

public interface ITuyaMeshListManager {
    void requestMeshList(long homeId, IRequestMeshListCallback callback);

    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);

    com.tuya.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId);
}
