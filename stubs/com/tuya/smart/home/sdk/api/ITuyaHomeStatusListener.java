// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener (not in the first commit).
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeStatusListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
