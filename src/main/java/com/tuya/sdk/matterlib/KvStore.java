/*
 * Keeps the library's key-value strings in one MMKV file named matter_fabric_store, opened on
 * first access; every public method goes through storage(), so callers need no setup step beyond
 * TuyaSmartSdk having its application.
 */
package com.tuya.sdk.matterlib;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

/**
 * The library's own small store: fabric certificates (FABRIC_<gid>), device nodes (DEVICE_NODE_<devId>) and
 * the certificate chains of shared devices (by devId).
 */
public final class KvStore {
    private static volatile MMKVManager storage;

    private KvStore() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside it stops two racing first calls from opening the file twice.
     */
    private static MMKVManager storage() {
        if (storage == null) {
            synchronized (KvStore.class) {
                if (storage == null) {
                    storage = new MMKVManager(TuyaSmartSdk.getApplication(), "matter_fabric_store", false);
                }
            }
        }
        return storage;
    }

    public static String getString2(String key) {
        return storage().getString(key, null);
    }

    public static String getStringOr(String key, String defaultValue) {
        return storage().getString(key, defaultValue);
    }

    public static void putStringValue(String key, String value) {
        storage().putString(key, value);
    }

    public static void remove2(String key) {
        storage().remove(key);
    }

    public static void clear2() {
        storage().clear();
    }
}
