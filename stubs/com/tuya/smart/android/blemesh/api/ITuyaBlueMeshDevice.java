// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice (not in the first commit):
// a Bluetooth (or SIG) mesh network, addressed by mesh id (TuyaHomeSdk.newBlueMeshDeviceInstance / newSigMeshDeviceInstance).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshDevice {
    void publishDps(String nodeId, String category, String dps, IResultCallback callback);

    /** A command to a group of the mesh (by its local id): sent like a node command. */
    default void multicastDps(String localId, String category, String dps, IResultCallback callback) {
        publishDps(localId, category, dps, callback);
    }

    /** Told which nodes of the mesh come online or go offline; the stand-in mesh has no link, so it tells nothing. */
    default void registerMeshDevListener(com.tuya.smart.sdk.api.IMeshUpdateListener listener) {
    }

    /** Removes a node from the mesh: the stand-in has no mesh network, so the mesh is not reachable. */
    default void removeMeshSubDev(String devId, IResultCallback callback) {
        standin.cloud.Cloud.post(() -> callback.onError("MESH_NOT_REACHABLE", "no mesh network for " + devId));
    }

    /** Told of the mesh nodes' data points: the stand-in mesh has no link, so it tells nothing. */
    default void registerMeshDevListener(com.tuya.smart.sdk.api.bluemesh.IMeshDevListener listener) {
    }

    default void unRegisterMeshDevListener() {
    }

    /** Renames a node of the mesh: a node's name is kept by the cloud, no mesh needed. */
    default void renameMeshSubDev(String devId, String name, IResultCallback callback) {
        com.tuya.smart.home.sdk.TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, callback);
    }

    /** A node of the mesh by its node id, as the phone last knew it: the stand-in mesh has no link, so none. */
    default com.tuya.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        return null;
    }

    /** Asks every node whether it is online: the stand-in has no mesh network, so the mesh is not reachable. */
    default void queryAllOnLineStatusByLocal(IResultCallback callback) {
        if (callback != null) {
            standin.cloud.Cloud.post(() -> callback.onError("MESH_NOT_REACHABLE", "no mesh network"));
        }
    }

    default void onDestroy() {
    }
}
