// Stand-in for the cloud SDK type behind TuyaHomeSdk.getSigMeshInstance() (not in the first commit; the code never names it):
// the user's SIG mesh networks by mesh id.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.SigMeshBean;

public interface ITuyaSigMeshManager {
    SigMeshBean getSigMeshBean(String meshId);
}
