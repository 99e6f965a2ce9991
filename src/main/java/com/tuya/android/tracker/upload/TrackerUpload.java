package com.tuya.android.tracker.upload;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a tracked event to the statistics facade (its local event store), under its event type.
 */
public final class TrackerUpload {
    private TrackerUpload() {
    }

    public static void upload(Map<String, Object> trackMap, Map<String, Object> gapMap) {
        Map<String, Object> params = new HashMap<>(trackMap);
        if (gapMap != null) {
            params.putAll(gapMap);
        }
        AnalysisManager.reportEvent(String.valueOf(trackMap.get("eventType")), "track", params);
    }
}
