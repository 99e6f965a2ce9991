/*
 * Singleton that caches device type ids per device id and keeps that cache in step with the remote
 * device-type service. loadDeviceTypes and requestDevices merge fetched types into typeMap.
 * updateDeviceType changes types remotely and then rewrites only the entries already cached.
 * Callers read the live map or turn an id into a label with getTypeName. It also reports developer
 * mode from a stored expiry time.
 */
package com.ralranor.zhcommon.manager;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceTypeBusiness;

public class NewHomeDeviceManager {

    /**
     * Created lazily by getInstance; the field is public and not volatile.
     */
    public static NewHomeDeviceManager instance;
    public final DeviceTypeBusiness deviceApi;
    //设备类型：2-系统 3-有线，其他为普通
    public final HashMap<String, Integer> typeMap = new HashMap<>();

    public NewHomeDeviceManager() {
        deviceApi = new DeviceTypeBusiness();
    }

    /**
     * Double-checked locking, so later calls return the same object without taking the lock.
     */
    public static NewHomeDeviceManager getInstance() {
        if (instance == null) {
            synchronized (NewHomeDeviceManager.class) {
                if (instance == null) {
                    instance = new NewHomeDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetched types are merged into typeMap and override old values for the same ids, and no entry
     * is ever removed. A null or empty result still reports success.
     */
    public void loadDeviceTypes(List<String> devIds, RequestListener requestListener) {
        this.deviceApi.getDeviceTypes(devIds, new Business.ResultListener<Map<String, Integer>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Map<String, Integer> stringIntegerMap, String s) {
                if (requestListener != null) {
                    requestListener.onError(businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map<String, Integer> deviceTypeMap, String s) {
                if (deviceTypeMap != null && !deviceTypeMap.isEmpty()) {
                    typeMap.putAll(deviceTypeMap);
                }
                if (requestListener != null) {
                    requestListener.onRequestSuccess();
                }
            }

        });
    }

    /**
     * Returns the live map, not a copy, so callers see later updates and can change it.
     */
    public HashMap<String, Integer> getTypeMap() {
        return typeMap;
    }

    //开发者模式：保存的截止时间晚于当前时间时开启
    public boolean isDeveloperMode() {
        // Reads a millisecond time stored under "developer_mode" in the "user_setting" store, with
        // 0 when unset. For example, a time one hour from now gives true until that hour has
        // passed.
        MMKVManager mmkvManager = new MMKVManager(TuyaSdk.getApplication().getApplicationContext(), "user_setting", true);
        long time = mmkvManager.getLong("developer_mode", 0);
        return time > System.currentTimeMillis();
    }

    /**
     * 根据类型Id获取类型描述
     *
     * @param type 类型Id
     * @return 类型描述
     */
    public String getTypeName(int type) {
        // For example, 2 gives "系统", 3 gives "有线", and any other id, 0 included, gives "普通".
        if (type == 2) {
            return "系统";
        }
        if (type == 3) {
            return "有线";
        }
        return "普通";
    }

    /**
     * update devices type
     *
     * @param devIds     device ids
     * @param typeId     device type id
     * @param onResponse response listener
     */
    public void updateDeviceType(List<String> devIds, int typeId, RequestListener onResponse) {
        this.deviceApi.updateDeviceTypes(devIds, typeId, new Business.ResultListener<String>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if (onResponse != null) {
                    onResponse.onError(businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                // The update counts as done only when the response string contains "true". Only
                // ids already in typeMap get the new type, so ids never loaded stay absent.
                if (s.contains("true")) {
                    for (String id : devIds) {
                        if (typeMap.get(id) == null) {
                            continue;
                        }
                        typeMap.put(id, typeId);
                    }
                } else {
                    if (onResponse != null) {
                        onResponse.onError("empty data !");
                    }
                    // Returning here keeps onRequestSuccess from also being called after the
                    // error.
                    return;
                }
                if (onResponse != null) {
                    onResponse.onRequestSuccess();
                }
            }
        });
    }

    /**
     * Callback for the async requests above; exactly one of its methods is called for each
     * request, if a listener is given.
     */
    public interface RequestListener {
        void onRequestSuccess();

        void onError(String msg);
    }

    /** Refreshes the types of these devices (fusion ids) before the caller draws them. */
    public void requestDevices(List<String> devIds, RequestListener requestListener) {
        // Same as loadDeviceTypes, with the same merge and callback rules.
        loadDeviceTypes(devIds, requestListener);
    }
}
