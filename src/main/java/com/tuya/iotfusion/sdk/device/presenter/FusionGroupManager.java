/*
 * Wraps one Tuya SDK group, created in the constructor from the group ID, and forwards each group
 * operation to it. Each callback-based method passes the SDK result on to the caller's callback.
 * When adding devices, removing devices, replacing the device list or dismissing the group
 * succeeds, the home plugin's relation data under mGroupId is updated first. A successful rename
 * updates the cached group's name first. When the SDK group is null, every method returns at once
 * and no callback fires.
 */
package com.tuya.iotfusion.sdk.device.presenter;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroup;
import com.tuya.iotfusion.sdk.device.fusion.FusionGroupCacheManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

public class FusionGroupManager implements IFusionGroup {

    /**
     * Group ID used as the key for relation and cache updates after SDK calls succeed; it is set
     * only in the constructor.
     */
    public long mGroupId;

    /**
     * SDK group instance; each method returns without doing anything, and without calling back,
     * when this is null.
     */
    public ITuyaGroup iTuyaGroup = null;

    public FusionGroupManager(long groupId) {
        mGroupId = groupId;
        iTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
    }

    @Override
    public void addDevice(String deviceId, IResultCallback callback) {
        // Returning here means the caller's callback is never invoked, neither success nor error.
        if (iTuyaGroup == null) return;
        iTuyaGroup.addDevice(deviceId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A null callback is allowed: the SDK call still runs and its result is simply
                // dropped.
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // The plugin is looked up at success time; if none is registered, the relation is
                // not updated but the caller still gets onSuccess.
                IFusionHomePlugin iFusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                if (iFusionHomePlugin != null) {
                    // The relation is updated before the caller's onSuccess, so code in that
                    // callback already sees the device in the group.
                    iFusionHomePlugin.getRelationInstance().addDevToGroup(mGroupId, deviceId);
                }
                if (null == callback) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        if (iTuyaGroup == null) return;
        iTuyaGroup.dismissGroup(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                IFusionHomePlugin iFusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                if (iFusionHomePlugin != null) {
                    // Drops the group from the home relation data once the SDK confirms dismissal,
                    // before the caller is told.
                    iFusionHomePlugin.getRelationInstance().removeGroup(mGroupId);
                }
                if (null == callback) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void publishDpCodes(Map<String, Object> dps, IResultCallback callback) {
        if (iTuyaGroup == null) return;
        // Pure pass-through: publishing data points changes no local relation or cache state.
        iTuyaGroup.publishDpCodes(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (null == callback) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        if (iTuyaGroup == null) return;
        iTuyaGroup.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (null == callback) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        if (iTuyaGroup == null) return;
        // The caller's listener is wrapped rather than registered directly; each event is
        // forwarded with the group ID the SDK supplies, and dropped if the listener is null.
        iTuyaGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long groupId, String dpStr) {
                if (null == listener) {
                    return;
                }
                listener.onDpUpdate(groupId, dpStr);
            }

            @Override
            public void onDpCodeUpdate(long groupId, Map<String, Object> dpsMap) {
                if (null == listener) {
                    return;
                }
                listener.onDpCodeUpdate(groupId, dpsMap);
            }

            @Override
            public void onGroupInfoUpdate(long groupId) {
                if (null == listener) {
                    return;
                }
                listener.onGroupInfoUpdate(groupId);
            }

            @Override
            public void onGroupRemoved(long groupId) {
                if (null == listener) {
                    return;
                }
                listener.onGroupRemoved(groupId);
            }
        });
    }

    @Override
    public void removeDevice(String deviceId, IResultCallback callback) {
        if (iTuyaGroup == null) return;
        iTuyaGroup.removeDevice(deviceId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                IFusionHomePlugin iFusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                if (iFusionHomePlugin != null) {
                    // Mirrors addDevice: the device is removed from the group in the relation data
                    // after SDK success and before the caller hears of it.
                    iFusionHomePlugin.getRelationInstance().removeDevFromGroup(mGroupId, deviceId);
                }
                if (null == callback) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void renameGroup(String groupName, IResultCallback callback) {
        if (iTuyaGroup == null) return;
        iTuyaGroup.renameGroup(groupName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (null == callback) {
                    return;
                }
                // The cached entry is looked up by this Tuya group ID and renamed in place before
                // onSuccess, so the caller reads the new name; with no cached entry only the
                // callback runs.
                FusionGroupRespBean fusionGroupRespBean = FusionGroupCacheManager.getInstance().getFusionGroupByTuyaGroupId(mGroupId);
                if (fusionGroupRespBean != null){
                    fusionGroupRespBean.setName(groupName);
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void unRegisterGroupListener() {
        if (iTuyaGroup == null) return;
        // Unregistering goes through the SDK group's onDestroy rather than a listener-specific
        // call.
        iTuyaGroup.onDestroy();
    }

    @Override
    public void updateDeviceList(List<String> devIds, IResultCallback callback) {
        if (iTuyaGroup == null) return;
        iTuyaGroup.updateDeviceList(devIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                IFusionHomePlugin iFusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
                if (iFusionHomePlugin != null) {
                    // Replaces the group's device list in the relation data with devIds, the same
                    // list that was sent to the SDK.
                    iFusionHomePlugin.getRelationInstance().updateDeviceList(mGroupId, devIds);
                }
                if (null == callback) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void publishDps(String dpStr, TYDevicePublishModeEnum publishModeEnum, IResultCallback callback) {
        if (iTuyaGroup == null) return;
        // Same flow as the two-argument publishDps, but the publish mode is passed through to the
        // SDK.
        iTuyaGroup.publishDps(dpStr, publishModeEnum, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null == callback) {
                    return;
                }
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (null == callback) {
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
