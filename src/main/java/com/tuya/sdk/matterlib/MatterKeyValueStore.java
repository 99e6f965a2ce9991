/*
 * Backs the Matter platform's key-value store with MMKV storage. It uses a shared store when no
 * user is logged in and a separate store for each logged-in user id. Every get, set, delete and
 * clear first calls getStorage, which rebuilds the store whenever the logged-in user id differs
 * from the cached one, so entries follow the current user.
 */
package com.tuya.sdk.matterlib;

import android.content.Context;
import android.text.TextUtils;

import chip.platform.KeyValueStoreManager;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.IBaseUser;

public class MatterKeyValueStore implements KeyValueStoreManager {
    public static final String STORAGE_NAME = "MatterKeyValueStorageManager";
    /**
     * Holds the user id whose store is open, and is reset when no user is logged in.
     */
    public static volatile String cachedUid = ""; // use ""  to avoid NPE
    public static volatile MMKVManager storage;

    public static MatterKeyValueStore getInstance() {
        return MatterKeyValueStore.InstanceHolder.getInstance();
    }

    public MatterKeyValueStore() {
        getStorage();
    }

    public static class InstanceHolder {
        public static final MatterKeyValueStore INSTANCE = new MatterKeyValueStore();

        public static MatterKeyValueStore getInstance() {
            return MatterKeyValueStore.InstanceHolder.INSTANCE;
        }
    }

    public static MMKVManager getStorage() {
        IBaseUser userFactory = PluginManager.service(IBaseUser.class);
        Context innerContext = TuyaSmartNetWork.getAppContext();
        if (innerContext == null) {
            innerContext = TuyaUtil.getSystemApp();
        }
        if (storage == null || userFactory != null && !cachedUid.equals(userFactory.getUid())) {
            synchronized (PreferencesUtil.class) {
                // Checked again under the lock so that only one thread rebuilds the store after a
                // user switch.
                if (storage == null || userFactory != null && !cachedUid.equals(userFactory.getUid())) {
                    if (userFactory == null || !userFactory.isLogin()) {
                            cachedUid = "";
                            storage = new MMKVManager(innerContext, "MatterKeyValueStorageManager", false);
                        }
                        else if (!TextUtils.isEmpty(userFactory.getUid())) {
                            cachedUid = userFactory.getUid();
                            // Example: user id "u1" gives the store name
                            // "MatterKeyValueStorageManageru1".
                            String spName = "MatterKeyValueStorageManager" + userFactory.getUid();
                            storage = new MMKVManager(innerContext, spName, false);
                        }
                    }

                }
            }
        return storage;
    }

    public void clearStorage() {
        getStorage().clear();
    }

    public void delete(String key) {
        getStorage().remove(key);
    }

    public String get(String key) {
        return getStorage().getString(key, null);
    }

    public void resetStorage() {
        synchronized (KvStore.class) {
            // Forces the next getStorage call to build a new store.
            storage = null;
        }
    }

    public void set(String key, String value) {
        getStorage().putString(key, value);
    }
}
