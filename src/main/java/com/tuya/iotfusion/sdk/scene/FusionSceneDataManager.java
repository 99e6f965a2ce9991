/*
 * Keeps one shared, insertion-ordered cache of scene beans keyed by scene id, reached through a
 * static holder class. Every access locks the map itself, so threads see consistent contents. Null
 * or empty ids are ignored on put, get and remove.
 */
package com.tuya.iotfusion.sdk.scene;

import android.text.TextUtils;

import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FusionSceneDataManager {

    public static FusionSceneDataManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * LinkedHashMap keeps insertion order. Putting a bean again under an existing id replaces the
     * bean but keeps its original position.
     */
    public final Map<String, FusionSceneBean> sceneCacheMap = new LinkedHashMap<>();

    /**
     * Empties the map exactly as clear() does.
     */
    public void onDestroy() {
        synchronized (sceneCacheMap) {
            sceneCacheMap.clear();
        }
    }

    public FusionSceneBean getSceneBean(String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        synchronized (sceneCacheMap) {
            return sceneCacheMap.get(sceneId);
        }
    }

    public void putSceneBean(FusionSceneBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getSceneId())) {
            return;
        }
        synchronized (sceneCacheMap) {
            // The key is the bean's getSceneId(), not getId().
            sceneCacheMap.put(bean.getSceneId(), bean);
        }
    }

    public void removeSceneBean(String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        synchronized (sceneCacheMap) {
            sceneCacheMap.remove(sceneId);
        }
    }

    public void clear() {
        synchronized (sceneCacheMap) {
            sceneCacheMap.clear();
        }
    }

    public List<FusionSceneBean> getCacheScenesList() {
        // The values are copied into a new list while the lock is held, so the caller can iterate
        // the result without the lock. The list follows insertion order.
        List<FusionSceneBean> list = new ArrayList<>();
        synchronized (sceneCacheMap) {
            for (Map.Entry<String, FusionSceneBean> entry : sceneCacheMap.entrySet()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public static class SingleInstance {
        public static final FusionSceneDataManager INSTANCE = new FusionSceneDataManager();
    }
}
