/*
 * Abstract hooks that the dynamic resource code queries for debug state, the app's chosen locale,
 * whether string entry names are shown, and keyed string lookups.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;

import java.util.Locale;

/**
 * 用于用来设置是否显示"字符串"的开关
 */
public abstract class DebugModeManager {

    public abstract boolean showStringEntryName();

    /**
     * 用于获取当前是否是调试模式
     */
    public abstract boolean isDebugMode();

    public abstract Locale getAppLocale(Context context);

    public abstract String getString(String key, String defaultValue);
}
