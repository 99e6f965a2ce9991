/*
 * Declares access to the home's fabric. initFabric opens it for a home id and answers with an
 * OpenFabricInfo. Node lookups map device ids to DeviceNodeBean lists.
 */
package com.tuya.smart.sdk.api;

import android.content.Context;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceNodeBean;
import com.tuya.smart.sdk.bean.OpenFabricInfo;

import java.util.ArrayList;
import java.util.Set;

/**
 * The home's Matter fabric: its certificates, the devices' nodes on it and their access control lists.
 */
public interface ITuyaMatterFabricManager {
    boolean fabricExist(long fabricId);

    void getDevicesFabricNodes(Set<String> devIds, ITuyaDataCallback<ArrayList<DeviceNodeBean>> callback);

    void initFabric(Context context, long gid, ITuyaDataCallback<OpenFabricInfo> callback);

    void loadDeviceFabricNodesFormStorage(Set<String> devIds, ITuyaDataCallback<ArrayList<DeviceNodeBean>> callback);

    /**
     * Both access-list calls report a Boolean per device id.
     */
    void notifyAccessControlList(String devId, ITuyaResultCallback<Boolean> callback);

    void writeAccessControlList(String devId, ITuyaResultCallback<Boolean> callback);
}
