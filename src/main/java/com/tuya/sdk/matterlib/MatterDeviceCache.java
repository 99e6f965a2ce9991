/*
 * Keeps an in-memory index of Matter device beans that can be searched by device id or by fabric
 * and node id. devicesById holds the beans and devIdByNodeKey maps a "fabricId_nodeId" key to a
 * device id, so every node lookup goes through both maps. Adding and removing update both maps
 * together. getDeviceFromPlugin reads the device plugin's general device list instead of these
 * maps.
 */
package com.tuya.sdk.matterlib;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.sdk.api.ITuyaMatterDeviceCacheManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MatterDeviceCache implements ITuyaMatterDeviceCacheManager {
    public static final String LOG_TAG = "acme_matter _AcmeMatterDeviceCacheManager";
    public static final String KEY_SEPARATOR = "_";

    public MatterDeviceCache() {
    }

    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first used, so getInstance needs no locking.
         */
        public static final MatterDeviceCache INSTANCE = new MatterDeviceCache();

        public static MatterDeviceCache getInstance() {
            return MatterDeviceCache.InstanceHolder.INSTANCE;
        }
    }

    public static MatterDeviceCache getInstance() {
        return MatterDeviceCache.InstanceHolder.getInstance();
    }

    public final Map<String, TuyaMatterDeviceBean> devicesById = new ConcurrentHashMap<>();
    public final Map<String, String> devIdByNodeKey = new ConcurrentHashMap<>();

    @Override
    public synchronized void addMatterDevice(TuyaMatterDeviceBean matterDeviceBean) {
        // Beans without a device id are skipped because they could not be keyed.
        if (matterDeviceBean == null || TextUtils.isEmpty(matterDeviceBean.getDevId())) {
            return;
        }
        // Example: device "a" at "1_42" re-added at node 43 replaces its bean, drops "1_42" and
        // maps "1_43" to "a".
        final TuyaMatterDeviceBean previous = devicesById.put(matterDeviceBean.getDevId(), matterDeviceBean);
        if (previous != null) {
            // The two-argument remove drops the old key only if it still points to this device, so
            // a key already taken by another device stays in place.
            devIdByNodeKey.remove(previous.getFabricId() + KEY_SEPARATOR + previous.getNodeId(),
                    previous.getDevId());
        }
        devIdByNodeKey.put(matterDeviceBean.getFabricId() + KEY_SEPARATOR + matterDeviceBean.getNodeId(),
                matterDeviceBean.getDevId());
    }

    @Override
    public void addMatterDevices(List<TuyaMatterDeviceBean> matterDeviceList) {
        for (TuyaMatterDeviceBean mattervice : matterDeviceList) {
            // Each entry goes through the synchronized single add, so skipped beans and key moves
            // behave exactly as they do for one device.
            addMatterDevice(mattervice);
        }
    }

    @Override
    public String getDevId(long fabricId, long nodeId) {
        return devIdByNodeKey.get(fabricId + KEY_SEPARATOR + nodeId);
    }

    @Override
    public TuyaMatterDeviceBean getMatterDeviceBean(long fabricId, long nodeId) {
        if (devicesById.isEmpty()) {
            return null;
        }
        final String key = fabricId + KEY_SEPARATOR + nodeId;
        final String devId = devIdByNodeKey.get(key);
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        return devicesById.get(devId);
    }

    /**
     * @param fabricId fabricId
     * @param nodeId   nodeId
     * @return is success
     */
    @Override
    public boolean remove(long fabricId, long nodeId) {
        if (devicesById.isEmpty()) {
            return false;
        }
        final String key = fabricId + KEY_SEPARATOR + nodeId;
        // The node key is removed first, so once a device id is found that key no longer resolves,
        // even when the bean was already gone and false is returned.
        final String devId = devIdByNodeKey.remove(key);
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        final TuyaMatterDeviceBean bean = devicesById.remove(devId);
        return bean != null;
    }

    /**
     * @param devId devId
     * @return is success
     */
    @Override
    public boolean remove(String devId) {
        if (devicesById.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        final TuyaMatterDeviceBean bean = devicesById.remove(devId);
        if (bean != null) {
            // Drops the bean's own node key only while that key still maps to devId.
            devIdByNodeKey.remove(bean.getFabricId() + KEY_SEPARATOR + bean.getNodeId(), devId);
        }
        return bean != null;
    }

    public DeviceBean getDeviceFromPlugin(String devId){
        // Looks up the plugin's device list cache, returning null when the plugin or its cache
        // manager is not available.
        ITuyaDevicePlugin mTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (mTuyaDevicePlugin == null) {
            return null;
        }
        ITuyaDevListCacheManager mDevManager = mTuyaDevicePlugin.getDevListCacheManager();
        if (mDevManager == null) {
            return null;
        }
        return mDevManager.getDev(devId);
    }

    @Override
    public TuyaMatterDeviceBean getMatterDeviceBean(String devId) {

        if (devicesById.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        return devicesById.get(devId);
    }
}
