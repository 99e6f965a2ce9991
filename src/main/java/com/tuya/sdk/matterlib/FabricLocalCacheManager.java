/*
 * Caches DeviceNodeBean objects as fastjson strings in KvStore, one entry per device under
 * DEVICE_NODE_ plus the device id, so device id abc is stored under DEVICE_NODE_abc. The save
 * methods write that key and getDeviceFabricNodes reads it back, while removeMatterNodes takes a
 * complete key.
 */
package com.tuya.sdk.matterlib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.bean.DeviceNodeBean;

import java.util.ArrayList;
import java.util.Set;

public class FabricLocalCacheManager {

    public static final String TAG = "tuya_matter " + FabricLocalCacheManager.class.getSimpleName();
    public static final String DEVICE_NODE_PREFIX = "DEVICE_NODE_";

    public static class SingletonHolder {
        public static final FabricLocalCacheManager INSTANCE = new FabricLocalCacheManager();

        public static FabricLocalCacheManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static FabricLocalCacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public FabricLocalCacheManager() {

    }

    public ArrayList<DeviceNodeBean> getDeviceFabricNodes(Set<String> devIds) {
        ArrayList<DeviceNodeBean> deviceNodeBeans = new ArrayList<>();
        for (String devId : devIds) {
            // Ids with no stored string, or an empty one, are skipped, so the list can be shorter
            // than devIds, in the set's iteration order.
            String nodeJsonStr = KvStore.getString2(DEVICE_NODE_PREFIX + devId);
            if (!TextUtils.isEmpty(nodeJsonStr)) {
                DeviceNodeBean deviceNodeBean = JSON.parseObject(nodeJsonStr, DeviceNodeBean.class);
                deviceNodeBeans.add(deviceNodeBean);
            }
        }
        return deviceNodeBeans;
    }


    public void saveMatterNodes(ArrayList<DeviceNodeBean> matterNodes) {
        for (DeviceNodeBean bean : matterNodes) {
            // Each save overwrites the earlier entry for the same devId, so a later duplicate in
            // the list wins.
            KvStore.putStringValue(DEVICE_NODE_PREFIX + bean.devId, JSON.toJSONString(bean));
        }
    }

    public void saveMatterNode(DeviceNodeBean deviceNodeBean) {
        KvStore.putStringValue(DEVICE_NODE_PREFIX + deviceNodeBean.devId, JSON.toJSONString(deviceNodeBean));
    }

    public void removeMatterNodes(String key) {
        KvStore.remove2(key);
    }

}
