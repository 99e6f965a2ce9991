/*
 * Wraps one Tuya SDK Zigbee group instance, created in the constructor for a fixed group id, and
 * forwards every group operation to it. Each method passes its arguments through unchanged and
 * hands the SDK a wrapper callback, which relays the outcome to the caller's callback or drops it
 * when that callback is null. Updating the device list also updates the home plugin's group and
 * device relation on success, before the caller is notified.
 */
package com.tuya.iotfusion.sdk.device.presenter;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.api.fusion.IFusionZigbeeGroup;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.List;

public class FusionZigbeeGroup implements IFusionZigbeeGroup {

    /**
     * Created once in the constructor from mGroupId; all four operations go through this instance.
     */
    public ITuyaZigbeeGroup mITuyaZigbeeGroup;

    /**
     * Key used for relation updates in updateGroupDeviceList. Reassigning this public field after
     * construction changes that key but does not recreate the SDK instance.
     */
    public long mGroupId;

    public FusionZigbeeGroup(long groupId) {
        // The id is stored before the SDK instance is built from it.
        this.mGroupId = groupId;
        mITuyaZigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(mGroupId);
    }

    /**
     * Results arrive on the SDK's callback thread; the wrapper lets callers pass a null callback
     * without a null check of their own.
     */
    @Override
    public void addDeviceToGroup(String meshId, List<String> devList, String jsonData, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        mITuyaZigbeeGroup.addDeviceToGroup(meshId, devList, jsonData, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Without this check a caller passing no callback would get a NullPointerException
                // inside the SDK callback; the result is simply discarded.
                if(callback == null) return;
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean result) {
                if(callback == null) return;
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Same relay pattern as addDeviceToGroup: arguments go through untouched and a null callback
     * drops the outcome.
     */
    @Override
    public void delDeviceToGroup(String meshId, List<String> devList, String jsonData, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        mITuyaZigbeeGroup.delDeviceToGroup(meshId, devList, jsonData, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback == null) return;
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean result) {
                if(callback == null) return;
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The int groupId parameter is passed to the SDK as given; it is independent of mGroupId.
     */
    @Override
    public void sendCommand(String meshId, List<String> devList, String protocol, int groupId, ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        mITuyaZigbeeGroup.sendCommand(meshId, devList, protocol, groupId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if(callback == null) return;
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean result) {
                if(callback == null) return;
                callback.onSuccess(result);
            }
        });
    }


    /**
     * fId is what the SDK receives, but the relation sync on success is keyed by mGroupId, not by
     * fId.
     */
    @Override
    public void updateGroupDeviceList(long fId, List<String> devIdsList, IResultCallback callback) {
        mITuyaZigbeeGroup.updateGroupDeviceList(fId, devIdsList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the home plugin relation is left untouched.
                if(callback == null) return;
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // Keep the home plugin's group/device relation in sync with the new list
                IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                // If no home plugin service is registered the sync is skipped, but the caller is
                // still told of success.
                if(homePlugin != null) {
                    // The list is replaced first, then each device is linked. For devIdsList
                    // ["a","b"] this runs updateDeviceList(mGroupId, [a,b]), then addDevToGroup
                    // for "a", then for "b".
                    homePlugin.getRelationInstance().updateDeviceList(mGroupId, devIdsList);
                    for (String devId : devIdsList) {
                        homePlugin.getRelationInstance().addDevToGroup(mGroupId, devId);
                    }
                }
                // The caller is notified only after the relation sync has finished, so it sees the
                // updated relation.
                if(callback == null) return;
                callback.onSuccess();
            }
        });
    }
}
