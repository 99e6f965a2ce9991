package com.tuya.smart.commonbiz.manager.infrared;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplaySettings;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one map of gwId to shown flag per home, both in memory and in preferences. For home 42 the
 * preferences key is "infrared_sub_device_display_settings_json42". The cached map is the same
 * object that gets persisted, so update and remove change it in place and then rewrite the whole
 * JSON.
 */
public class InfraredSubDevDisplaySettings implements IInfraredSubDevDisplaySettings {

    public static final String TAG = "InfraredSubDevDisplaySettings";

    /**
     * Preferences key prefix; the home id is appended, the value is a JSON map of gwId to shown flag
     */
    public static final String INFRARED_SUB_DEV_SHOWN_SETTINGS = "infrared_sub_device_display_settings_json";

    /**
     * Memory cache of the settings maps, keyed by home id
     */
    public final Map<Long, LinkedHashMap<String, Object>> mSettingsInMemory = new ConcurrentHashMap<>();

    /**
     * Get the mapping collection of the settings
     *
     * @param homeId            home id
     * @param keyToDisplaySPStr the preferences key built from {@link #INFRARED_SUB_DEV_SHOWN_SETTINGS}
     * @return current setting collection
     */
    private LinkedHashMap<String, Object> getHomeSettingsMap(Long homeId, String keyToDisplaySPStr) {
        LinkedHashMap<String, Object> map = null;

        // mem cache
        if (mSettingsInMemory.containsKey(homeId)) {
            // The map returned from the cache is shared. Callers that change it also change what
            // later reads see, even before preferences are written.
            map = mSettingsInMemory.get(homeId);
        }

        // sp cache
        if (map == null) {
            // A missing or empty preference gives a fresh empty map. That map is cached too, so a
            // home without settings reads preferences only once until clearMemCache.
            String homeLocalSettingsStr = PreferencesUtil.getString(keyToDisplaySPStr, "");
            map = !TextUtils.isEmpty(homeLocalSettingsStr)
                    ? JSON.parseObject(homeLocalSettingsStr, new TypeReference<LinkedHashMap<String, Object>>() {})
                    : new LinkedHashMap<String, Object>();

            // A null parse result is not cached, so the next call reads preferences again.
            if (map != null) {
                // write cache to memory
                mSettingsInMemory.put(homeId, map);
            }
        }

        return map;
    }

    public InfraredSubDevDisplaySettings() {
    }

    @Override
    public void clearMemCache() {
        mSettingsInMemory.clear();
    }

    @Override
    public boolean get(Long homeId, String devId) {
        if (TextUtils.isEmpty(devId)) {
            return false;
        }

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return false;
        }

        String gwId = devId;
        // infrared hub module: uses its own settings
        if (deviceBean.isInfraredWifi()) {
            gwId = deviceBean.getDevId();
        }
        // infrared sub device: check the parent display settings
        else if (deviceBean.isInfraredSubDev()) {
            // A sub device reads its parent's setting. It falls back to its own id when it has no
            // parent id.
            gwId = deviceBean.getParentDevId();
            if (TextUtils.isEmpty(gwId)) {
                gwId = devId;
            }
        }
        // Other devices are not supported
        else {
            return false;
        }

        // The default comes from the resolved device's product capability. It stays false when the
        // plugin service, the device bean or the product bean is missing.
        boolean fallbackDisplay = false;

        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null) {
            DeviceBean parentDeviceBean = iTuyaDevicePlugin.getDataInstance().getDeviceBean(gwId);
            if (parentDeviceBean != null) {
                ProductBean productBean = parentDeviceBean.getProductBean();
                fallbackDisplay = productBean != null && productBean.isInfraredSubDevDisplayInList();
            }
        }

        // query
        String keyToDisplaySPStr = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> homeSettingsMap = getHomeSettingsMap(homeId, keyToDisplaySPStr);
        if (homeSettingsMap != null) {
            // has settings before
            Object shownObj = homeSettingsMap.get(gwId);
            if (shownObj != null) {
                // A stored entry always overrides the product default, even when it is false.
                return (boolean) shownObj;
            }
            // return default settings from product capability
            else {
                return fallbackDisplay;
            }
        }

        return fallbackDisplay;
    }

    @Override
    public boolean remove(Long homeId, String gwId) {
        // Unlike get, gwId is used as given and is not resolved through the device bean.
        if (TextUtils.isEmpty(gwId)) {
            return false;
        }

        // query
        String keyToDisplaySPStr = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> homeSettingsMap = getHomeSettingsMap(homeId, keyToDisplaySPStr);
        if (homeSettingsMap != null) {
            // remove
            Object shownObj = homeSettingsMap.remove(gwId);

            // just update the current cache if it exists
            if (shownObj != null) {
                // update sp cache
                PreferencesUtil.set(keyToDisplaySPStr, JSON.toJSONString(homeSettingsMap));

                return true;
            }
        }

        return false;
    }

    /**
     * Entries are stored under gwId exactly as passed. get looks up only the hub or parent id it
     * resolves, so an entry under any other id is never read by get.
     */
    @Override
    public boolean update(Long homeId, String gwId, Boolean shown) {
        // gwId and shown are required
        if (TextUtils.isEmpty(gwId) || shown == null) {
            return false;
        }

        // query
        String keyToDisplaySPStr = INFRARED_SUB_DEV_SHOWN_SETTINGS + homeId;
        LinkedHashMap<String, Object> homeSettingsMap = getHomeSettingsMap(homeId, keyToDisplaySPStr);
        if (homeSettingsMap != null) {
            // update
            homeSettingsMap.put(gwId, shown);

            // update sp cache
            PreferencesUtil.set(keyToDisplaySPStr, JSON.toJSONString(homeSettingsMap));

            return true;
        }

        return false;
    }

}
