// Stand-in for the cloud SDK's mesh connection (TuyaHomeSdk.getTuyaBlueMeshClient()/getTuyaSigMeshClient();
// type not named by the first commit).
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshClient {
    void stopClient();

    void startClient(com.tuya.smart.sdk.bean.BlueMeshBean mesh);

    void startClient(com.tuya.smart.sdk.bean.SigMeshBean mesh);
}
