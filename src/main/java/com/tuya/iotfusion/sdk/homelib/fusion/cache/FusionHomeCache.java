/*
 * Keeps one process-wide, thread-safe map from home id to FusionHomeBean, reached through
 * getInstance, with put, get, remove, clear and a snapshot list of all homes.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.cache;

import com.tuya.iotfusion.api.home.FusionHomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FusionHomeCache {

    /**
     * ConcurrentHashMap rejects null keys and values, so putHome with a null bean throws
     * NullPointerException.
     */
    public ConcurrentHashMap<Long, FusionHomeBean> mHomeMap = new ConcurrentHashMap<Long,
            FusionHomeBean>();

    public static volatile FusionHomeCache mInstance;

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock still see a fully
     * built instance.
     */
    public static FusionHomeCache getInstance() {
        if (mInstance == null) {
            synchronized (FusionHomeCache.class) {
                if (mInstance == null) {
                    mInstance = new FusionHomeCache();
                }
            }
        }
        return mInstance;
    }

    public void clear() {
        mHomeMap.clear();
    }

    public FusionHomeBean getHome(long homeId) {
        return mHomeMap.get(homeId);
    }

    public List<FusionHomeBean> getHomeList() {
        // Copies the current values into a new list; later map changes don't affect it, but the
        // beans inside are the same objects.
        return new ArrayList<FusionHomeBean>(mHomeMap.values());
    }

    public void putHome(long homeId, FusionHomeBean homeBean) {
        mHomeMap.put(homeId, homeBean);
    }

    public void removeHome(long homeId) {
        mHomeMap.remove(homeId);
    }
}
