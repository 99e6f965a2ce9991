/*
 * Zigbee group commands scoped to a mesh id; three of them report a ZigbeeGroupCreateResultBean
 * through ITuyaResultCallback.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.List;

public interface IFusionZigbeeGroup {
    void sendCommand(String meshId, List<String> devIds, String data, int reSend, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback);
    /**
     * Takes the group data as a base64 string together with a list of target group ids, as
     * addDeviceToGroup below does.
     */
    void delDeviceToGroup(String meshId, List<String> targetGroupId, String base64Data, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback);
    void addDeviceToGroup(String meshId,List<String> targetGroupId,String base64Data,ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback);
    /**
     * Unlike the other three, this one is keyed by a numeric group id and reports through
     * IResultCallback with no result bean.
     */
    void updateGroupDeviceList(long groupId,List<String> devLst, IResultCallback callback);

}
