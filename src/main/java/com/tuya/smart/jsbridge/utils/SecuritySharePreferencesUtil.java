package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

/**
 * Typed key-value store over MMKVManager, opened under the given name. It matches
 * SharedPreferencesUtil except for the flag passed to MMKVManager.
 */
public class SecuritySharePreferencesUtil {

    public MMKVManager mMMkvManager;

    public SecuritySharePreferencesUtil(Context context, String name) {
        // The flag is false here and true in SharedPreferencesUtil. Callers choose between the two
        // classes by this flag alone.
        mMMkvManager = new MMKVManager(context, name, false);
    }

    /**
     * 保存对应的键值对，支持String类型
     *
     * @param key   对应的key值
     * @param value value值
     */
    public void putStringValue(String key, String value) {
        mMMkvManager.putString(key, value);
    }

    /**
     * 取出对应key存储的String值,不存在时返回对应默认值
     *
     * @param key          对应的key值
     * @param defaultValue 默认值
     */
    public String getStringValue(String key, String defaultValue) {
        return mMMkvManager.getString(key, defaultValue);
    }

    /**
     * 保存对应的键值对，支持Int类型
     *
     * @param key   对应的key值
     * @param value value值
     */
    public void putIntValue(String key, int value) {
        mMMkvManager.putInt(key, value);
    }

    /**
     * 取出对应key存储的int值,不存在时返回对应默认值
     *
     * @param key          对应的key值
     * @param defaultValue 默认值
     */
    public int getIntValue(String key, int defaultValue) {
        return mMMkvManager.getInt(key, defaultValue);
    }

    /**
     * 保存对应的键值对，支持Long类型
     *
     * @param key   对应的key值
     * @param value value值
     */
    public void putLongValue(String key, long value) {
        mMMkvManager.putLong(key, value);
    }

    /**
     * 取出对应key存储的Long值,不存在时返回对应默认值
     *
     * @param key          对应的key值
     * @param defaultValue 默认值
     */
    public long getLongValue(String key, long defaultValue) {
        return mMMkvManager.getLong(key, defaultValue);
    }

    /**
     * 保存对应的键值对，支持Boolean类型
     *
     * @param key   对应的key值
     * @param value value值
     */
    public void putBooleanValue(String key, boolean value) {
        mMMkvManager.putBoolean(key, value);
    }

    /**
     * 取出对应key存储的Boolean值,不存在时返回对应默认值
     *
     * @param key          对应的key值
     * @param defaultValue 默认值
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mMMkvManager.getBoolean(key, defaultValue);
    }

    /**
     * 删除对应key的值
     *
     * @param key 对应的key值
     */
    public void remove(String key) {
        mMMkvManager.remove(key);
    }

    /**
     * 清空存储
     */
    public void clear() {
        // Removes every key of every value type, not just one type.
        mMMkvManager.clear();
    }
}
