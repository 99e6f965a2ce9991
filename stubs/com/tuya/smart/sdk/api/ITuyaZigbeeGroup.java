// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaZigbeeGroup (not in the first commit): a zigbee group (TuyaHomeSdk.newZigbeeGroupInstance(id)).
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.List;

public interface ITuyaZigbeeGroup {
    void addDeviceToGroup(String meshId, List<String> devIds, String jsonData, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback);

    void delDeviceToGroup(String meshId, List<String> devIds, String jsonData, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback);

    void sendCommand(String meshId, List<String> devIds, String protocol, int groupId, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback);

    void updateGroupDeviceList(long groupId, List<String> devIds, IResultCallback callback);
}
