// Stand-in for the cloud SDK's mesh connection (TuyaHomeSdk.getTuyaBlueMeshClient()/getTuyaSigMeshClient();
// type not named by the first commit).
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshClient {
    void stopClient();

    void startClient(com.tuya.smart.sdk.bean.BlueMeshBean mesh);

    void startClient(com.tuya.smart.sdk.bean.SigMeshBean mesh);

    /** Prepares the link to a mesh; the stand-in meshes have no radio link to prepare. */
    default void initMesh(String meshId, java.util.Map<String, Object> params) {
    }

    default void destroyMesh(String meshId) {
    }

    /** Keeps up the link for searchTime ms: the same as startClient(mesh) here. */
    default void startClient(com.tuya.smart.sdk.bean.BlueMeshBean mesh, long searchTime) {
        startClient(mesh);
    }

    default void startClient(com.tuya.smart.sdk.bean.SigMeshBean mesh, long searchTime) {
        startClient(mesh);
    }

    default void startSearch() {
    }

    default void stopSearch() {
    }

    /** The stand-in meshes are never linked. */
    default com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum getStatus() {
        return com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum.DISCONNECTED;
    }
}
