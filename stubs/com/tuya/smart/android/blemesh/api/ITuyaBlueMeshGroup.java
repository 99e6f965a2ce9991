// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup (not in the first commit):
// a group inside a Bluetooth (or SIG) mesh network (TuyaHomeSdk.newBlueMeshGroupInstance / newSigMeshGroupInstance).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshGroup {
    void dismissGroup(IResultCallback callback);

    /** Renames the group (a group's name is kept by the cloud). */
    void renameGroup(String name, IResultCallback callback);
}
