/*
 * Keeps a process-wide flag, backed by the "dynamic_switch" preferences file under
 * "disable_dynamic", that says whether dynamic handling is intercepted. The flag is read once, on
 * the first query, and then served from memory, and the two-argument query can only turn it on.
 */
package com.tuya.smart.dynamic.resource.configuration;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicInterceptorCache {
    public static final String SHARED_PREF_NAME = "dynamic_switch";
    public static final String DYNAMIC_SWITCH = "disable_dynamic";
    public static final class InstanceHolder {
        public static final DynamicInterceptorCache INSTANCE = new DynamicInterceptorCache();
    }

    public SharedPreferences sharedPreferences;
    /**
     * Null means not yet loaded; after the first query it holds the stored value, and later writes
     * to the file by other code are not reread.
     */
    public Boolean interceptDynamic = null;

    private DynamicInterceptorCache() {
    }

    public static DynamicInterceptorCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void initSharePreference(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    private boolean getCache(Context context) {
        initSharePreference(context);
        interceptDynamic = sharedPreferences.getBoolean(DYNAMIC_SWITCH, false);
        return interceptDynamic;
    }

    public boolean needIntercept(Context context) {
        if (interceptDynamic == null) {
            getCache(context);
        }
        return interceptDynamic;
    }


    /**
     * 如果已经拦截，保持拦截状态, 并且实时更新最新状态
     */
    public boolean needIntercept(boolean intercept, Context context) {
        if (interceptDynamic == null) {
            getCache(context);
        }
        // Example: stored false and a call with true sets the field to true and persists it, and a
        // later call with false still returns true.
        if (!interceptDynamic) {
            if (intercept) {
                interceptDynamic = intercept;
                updateCache(context, intercept);
            }
        }
        return interceptDynamic;
    }


    public void updateCache(Context context, boolean interceptDynamic) {
        initSharePreference(context);
        // The parameter shadows the field; this only writes the file, asynchronously through
        // apply, and leaves the in-memory flag unchanged.
        sharedPreferences.edit().putBoolean(DYNAMIC_SWITCH, interceptDynamic).apply();
    }

}
