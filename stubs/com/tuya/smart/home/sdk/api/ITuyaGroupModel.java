// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaGroupModel (not in the first commit):
// creates groups of a home and lists the devices that may join one.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface ITuyaGroupModel {
    void getGroupDeviceList(long homeId, long groupId, String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void getZigbeeGroupDeviceList(long homeId, long groupId, String productId, String meshId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void createNewGroup(long homeId, String name, String productId, List<String> devIds, ITuyaResultCallback<Long> callback);

    void createZigbeeEmptyGroup(String subGId, long homeId, String name, int mode, String productId, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback);

    void onDestroy();
}
