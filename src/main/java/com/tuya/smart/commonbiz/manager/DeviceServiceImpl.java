/*
 * Caches, per client key, a parsed data-point bean and a control manager, building both on demand
 * from the Tuya SDK's cached device or group beans, and forwards service events to registered
 * listeners. getDeviceParse and publishDps accept a devId or a group key; a group key is
 * recognised by its prefix, and the number after it is the group id. The two update methods create
 * or refresh the parse bean and make sure a manager exists for the same key. Removal events drop
 * both cache entries and destroy the manager; status listeners are handed to DeviceTool and
 * GroupTool.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.iotfusion.api.device.IFusionGroupListener;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupStatusManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.manager.infrared.InfraredSubDevDisplayManagerImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device service: keeps the parsed data points of every device and group it is asked about,
 * one control manager each (which also listens to its status), and tells the registered listeners.
 * Devices are keyed by devId, groups by "group-" + id (GroupTool.generateKey).
 */
public class DeviceServiceImpl extends AbsDeviceService {

    /**
     * Builds keys, parse beans and managers for DeviceBean and holds the device status listeners;
     * the group tool below does the same for groups.
     */
    private final DeviceTool mDeviceTool = new DeviceTool();
    private final GroupTool mGroupTool = new GroupTool();
    /**
     * Both maps share the same keys, so forget clears a client from each with one id.
     */
    private final Map<String, IClientParseBean> mParseCache = new ConcurrentHashMap<>();
    private final Map<String, OperateAndStatusManager> mManagers = new ConcurrentHashMap<>();
    /**
     * A plain list; each notification loop iterates a copy, so a listener may unregister itself
     * inside its callback without breaking the loop.
     */
    private final List<OnDeviceServiceListener> mServiceListeners = new ArrayList<>();
    /**
     * One instance, returned by every call to getInfraredSubDevShownManager.
     */
    private final InfraredSubDevDisplayManagerImpl mInfraredManager = new InfraredSubDevDisplayManagerImpl();

    public DeviceServiceImpl() {
        // a group the fusion SDK learns from the cloud (added here or elsewhere) is told as added, once the SDK has it; one dissolved is told as dissolved
        IFusionGroupStatusManager groups = FusionSdk.getFusionGroupStatusManager();
        // Without a group status manager, groups are added or dissolved here only through direct
        // calls to onGroupAdd and onGroupDissolved.
        if (groups != null) {
            groups.registerGroupListener(new IFusionGroupListener() {
                @Override
                public void onGroupAdded(String channel, long groupId, String devId) {
                    onGroupAdd(groupId);
                }

                // Data-point, info and save events of groups are ignored by this service.
                @Override
                public void onDpUpdate(String channel, long groupId, String dps, String devId) {
                }

                @Override
                public void onGroupRemoved(String channel, long groupId, String devId) {
                    onGroupDissolved(groupId);
                }

                @Override
                public void onGroupInfoUpdate(String channel, long groupId, String devId) {
                }

                @Override
                public void onGroupSaved(String channel, long groupId, String devId) {
                }
            });
        }
    }

    /**
     * Example: "group-42" is a group key, a devId without the prefix is not, and null is not.
     */
    private static boolean isGroupKey(String id) {
        return id != null && id.startsWith(GroupTool.ID_START_GROUP);
    }

    @Override
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        if (listener != null && !mServiceListeners.contains(listener)) {
            mServiceListeners.add(listener);
        }
    }

    @Override
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        mServiceListeners.remove(listener);
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener listener) {
        mDeviceTool.registerClientStatusListener(listener);
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener listener) {
        mDeviceTool.unregisterClientStatusListener(listener);
    }

    @Override
    public void registerClientStatusListener(OnGroupStatusListener listener) {
        mGroupTool.registerClientStatusListener(listener);
    }

    @Override
    public void unregisterClientStatusListener(OnGroupStatusListener listener) {
        mGroupTool.unregisterClientStatusListener(listener);
    }

    @Override
    public IClientParseBean getDeviceParse(String id) {
        // A cache hit is returned as is; its values change only when an update method runs for
        // that client.
        IClientParseBean bean = mParseCache.get(id);
        if (bean != null) {
            return bean;
        }
        if (isGroupKey(id)) {
            // Strips the prefix, so "group-42" is looked up as group 42; a non-numeric rest makes
            // Long.parseLong throw NumberFormatException.
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(id.substring(GroupTool.ID_START_GROUP.length())));
            // An id the SDK does not know gives null and nothing is cached.
            return group == null ? null : updateGroupParseData(group);
        }
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        return device == null ? null : updateDeviceParseData(device);
    }

    @Override
    public IClientParseBean updateDeviceParseData(DeviceBean deviceBean) {
        String key = mDeviceTool.generateKey(deviceBean);
        IClientParseBean bean = mParseCache.get(key);
        // A new bean is cached; an existing one is updated in place, so anyone holding it sees the
        // new values.
        if (bean == null) {
            bean = mDeviceTool.generateDeviceParseBean(deviceBean);
            mParseCache.put(key, bean);
        } else {
            mDeviceTool.updateClientParseBean(bean, deviceBean);
        }
        // Called only for its side effect of creating the manager; it returns null when the SDK
        // has no bean for the key.
        manager(key);
        return bean;
    }

    @Override
    public IClientParseBean updateGroupParseData(GroupBean groupBean) {
        String key = mGroupTool.generateKey(groupBean);
        IClientParseBean bean = mParseCache.get(key);
        if (bean == null) {
            bean = mGroupTool.generateDeviceParseBean(groupBean);
            mParseCache.put(key, bean);
        } else {
            mGroupTool.updateClientParseBean(bean, groupBean);
        }
        manager(key);
        return bean;
    }

    /** The control manager of a device or group, made on first use. */
    @SuppressWarnings("unchecked")
    private OperateAndStatusManager manager(String id) {
        // A manager is cached only once built; an unknown id gives null and is looked up again on
        // the next call.
        OperateAndStatusManager manager = mManagers.get(id);
        if (manager != null) {
            return manager;
        }
        if (isGroupKey(id)) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(id.substring(GroupTool.ID_START_GROUP.length())));
            if (group != null) {
                manager = mGroupTool.generateManager(group);
            }
        } else {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (device != null) {
                manager = mDeviceTool.generateManager(device);
            }
        }
        if (manager != null) {
            mManagers.put(id, manager);
        }
        return manager;
    }

    @Override
    public void publishDps(String id, String dps, IResultCallback callback) {
        // Built on demand, so a client the SDK knows can be controlled even if its data points
        // were never parsed.
        OperateAndStatusManager manager = manager(id);
        if (manager == null) {
            if (callback != null) {
                // The error message carries the id that could not be found.
                callback.onError("DEVICE_NOT_FOUND", id);
            }
            return;
        }
        // A no-op callback stands in for a null one, so the manager always receives a callback.
        manager.publishDps(dps, callback != null ? callback : new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public IInfraredSubDevDisplayManager getInfraredSubDevShownManager() {
        return mInfraredManager;
    }

    @Override
    public void onDeviceRemoved(String devId) {
        // The caches are dropped before listeners hear, so a listener calling getDeviceParse
        // builds anew from the SDK rather than getting the removed bean.
        forget(devId);
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onDeviceRemoved(devId);
        }
    }

    @Override
    public void onGroupAdd(long groupId) {
        // Only forwarded; nothing is cached for the new group until it is asked for.
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        // Turns the numeric id into the same key form the caches use, e.g. 42 into the "group-"
        // key for 42.
        forget(GroupTool.generateKey(groupId));
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onGroupDissolved(groupId);
        }
    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean configSuccess) {
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onDevicesAdd(devIds, configSuccess);
        }
    }

    @Override
    public void onGroupNameChanged(long groupId, String newName) {
        // Name and share changes are only forwarded; cached parse beans are not refreshed here.
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onGroupNameChanged(groupId, newName);
        }
    }

    @Override
    public void onDeviceNameChanged(String devId, String newName) {
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onDeviceNameChanged(devId, newName);
        }
    }

    @Override
    public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onShareDeviceChanged(deviceBeans);
        }
    }

    @Override
    public void onShareFamilyRemoved() {
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onShareFamilyRemoved();
        }
    }

    @Override
    public void onShareGroupChanged(List<GroupBean> groupBeans) {
        for (OnDeviceServiceListener l : new ArrayList<>(mServiceListeners)) {
            l.onShareGroupChanged(groupBeans);
        }
    }

    /**
     * Destroying the removed manager lets it stop its status handling; a client with no manager
     * only loses its parse bean.
     */
    private void forget(String id) {
        mParseCache.remove(id);
        OperateAndStatusManager manager = mManagers.remove(id);
        if (manager != null) {
            manager.onDestroy();
        }
    }

    @Override
    public void clearCache() {
        // Only parse beans are cleared; managers stay, and the next update builds new beans.
        mParseCache.clear();
    }

    @Override
    public void onDestroy() {
        // Each manager is destroyed before the maps are cleared, so none is dropped while still
        // active.
        for (OperateAndStatusManager manager : mManagers.values()) {
            manager.onDestroy();
        }
        mManagers.clear();
        mParseCache.clear();
    }
}
