// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener (not in the first commit).
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(java.util.List<com.tuya.smart.sdk.bean.DeviceBean> sharedDeviceList);

    void onSharedGroupList(java.util.List<com.tuya.smart.sdk.bean.GroupBean> sharedGroupList);

    void onServerConnectSuccess();
}
