/*
 * Hands out one shared MMKV file, matter_dp_engine_files, opened on the first getFileManager call;
 * callers read and write the engine file entries on it themselves.
 */
package com.tuya.sdk.matterlib;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

/**
 * Where the data-point engine files are remembered (product id -> file key -> file path).
 */
public final class MatterCacheStorage {
    private static volatile MMKVManager fileManager;

    private MatterCacheStorage() {
    }

    public static MMKVManager getFileManager() {
        if (fileManager == null) {
            synchronized (MatterCacheStorage.class) {
                // Checked again under the class lock so that concurrent first calls still open
                // only one manager.
                if (fileManager == null) {
                    fileManager = new MMKVManager(TuyaSmartSdk.getApplication(), "matter_dp_engine_files", false);
                }
            }
        }
        return fileManager;
    }
}
