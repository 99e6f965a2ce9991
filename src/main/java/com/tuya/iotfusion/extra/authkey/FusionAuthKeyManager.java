/*
 * Stores one third-party auth record per channel and user in a named preference file, as a JSON
 * copy of FusionThirdAuthInfo. The key is built from the channel and the uid of the logged-in
 * user, so each user on the device keeps separate records. Reads and removals run on the calling
 * thread, and saves run on a new thread.
 */
package com.tuya.iotfusion.extra.authkey;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.extra.authkey.bean.FusionThirdAuthInfo;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.PrefStringStore;

public class FusionAuthKeyManager {

    public static final String TAG = "FuAuthManager";
    public static final String SP_FILE = "file_fusion_auth";
    public static final String SP_KEY = "fu_auth_info_%s_%s";

    /**
     * key由 前缀、channel 和 uid 组成
     *
     * @param channel 渠道标识
     * @return key
     */
    public static String getKey(String channel) {
        String uid = null;
        User user;
        ITuyaUserPlugin plugin = PluginManager.service(ITuyaUserPlugin.class);
        if (plugin != null && (user = plugin.getUserInstance().getUser()) != null) {
            uid = user.getUid();
        }

        return String.format(SP_KEY, channel, uid == null ? "" : uid);
    }


    /**
     * Returns null when nothing is stored; a stored value that fails to parse is deleted, so the
     * next read also returns null.
     */
    public static FusionThirdAuthInfo readCacheAuthInfo(final String channel) {
        PrefStringStore store = new PrefStringStore(TuyaSdk.getApplication(), SP_FILE);
        String key = getKey(channel);
        String value = store.getStringValue(key, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSON.parseObject(value, FusionThirdAuthInfo.class);
            } catch (Exception e) {
                store.remove(key);
            }
        }
        return null;
    }

    /**
     * 在子线程中缓存授权信息到本地
     *
     * @param authInfo 授权信息
     * @param channel  渠道标识
     */
    public static void saveAuthInfo(final FusionThirdAuthInfo authInfo, final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = JSON.toJSONString(authInfo);
                synchronized (FusionAuthKeyManager.class) {
                    new PrefStringStore(TuyaSdk.getApplication(), SP_FILE).putStringValue(getKey(channel), s);
                }
            }
        }).start();
    }

    /**
     * Deletes the record under the current user's key for this channel, on the calling thread.
     */
    public static void removeAuthInfo(String channel) {
        new PrefStringStore(TuyaSdk.getApplication(), SP_FILE).remove(getKey(channel));
    }

}
