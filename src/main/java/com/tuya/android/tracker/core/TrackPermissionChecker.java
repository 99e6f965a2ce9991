/*
 * Acts as the single gate for uploads, driven by the app's report switch from AppInfoMonitor.
 * While the switch is unknown (null), each event is held in insertion order. Once it reads true,
 * every held event and then the current one go through LinkPointHelper.checkLinkPoints and then
 * TrackerUpload.upload. Once it reads false, the current event is dropped. In both of those cases
 * the held events are then discarded. The method is synchronized, so holding and flushing never
 * interleave across threads.
 */
package com.tuya.android.tracker.core;

import com.tuya.android.tracker.core.link.LinkPointHelper;
import com.tuya.android.tracker.upload.TrackerUpload;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * @description 埋点上报控制,以此类作为上报入口
 */
public class TrackPermissionChecker {
    /**
     * Keyed by an identity-compared copy of each event map, so held events with equal contents
     * stay separate entries. Held events are reported in the order they arrived.
     */
    public final Map<Map<String, Object>, Map<String, Object>> cachedDatas = new LinkedHashMap<>(10);

    /**
     * Copies the map's entries into a HashMap subclass whose equals and hashCode use identity.
     * Later changes to the caller's map therefore do not reach the held copy, and no two copies
     * are ever equal keys.
     */
    private static Map<String, Object> heldKey(Map<String, Object> trackMap) {
        return new HashMap<String, Object>(trackMap) {
            @Override
            public boolean equals(Object o) {
                return this == o;
            }

            @Override
            public int hashCode() {
                return System.identityHashCode(this);
            }
        };
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which the class loader
     * does once, on the first call here.
     */
    public static TrackPermissionChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void checkTrackPermission(Map<String, Object> trackMap, Map<String, Object> gapMap) {
        //获取app开关配置
        Boolean isOpen = AppInfoMonitor.getInstance().reportTrack();
        // Null means the switch is not known yet, so the event is queued with its gap map as the
        // value.
        if (isOpen == null) {
            //开关为null,缓存当前埋点数据
            cachedDatas.put(heldKey(trackMap), gapMap);
        } else {
            if (isOpen) {
                //开关为true,判断有无缓存埋点数据
                if (!cachedDatas.isEmpty()) {
                    Set<Map.Entry<Map<String, Object>, Map<String, Object>>> trackSet = cachedDatas.entrySet();
                    // LinkedHashMap iteration replays held events oldest first, before the current
                    // event, so upload order matches arrival order.
                    for (Map.Entry<Map<String, Object>, Map<String, Object>> entry : trackSet) {
                        //上报缓存的埋点数据
                        Map<String, Object> k = entry.getKey();
                        LinkPointHelper.checkLinkPoints(k, entry.getValue());
                        TrackerUpload.upload(k, entry.getValue());
                    }
                }
                //上报当前埋点数据
                LinkPointHelper.checkLinkPoints(trackMap, gapMap);
                TrackerUpload.upload(trackMap, gapMap);
            }
            //无论开关开/关,都清空缓存数据
            if (!cachedDatas.isEmpty()) {
                cachedDatas.clear();
            }
        }
    }

    private TrackPermissionChecker() {
    }

    public static final class InstanceHolder {
        public static final TrackPermissionChecker INSTANCE = new TrackPermissionChecker();
    }

}
