// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta (not in the first
// commit): one firmware upgrade of a mesh node (TuyaHomeSdk.newMeshOtaManagerInstance).
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshOta {
    void startOta();

    void onDestroy();
}
