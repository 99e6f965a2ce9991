/*
 * Builds a flat event map from a TrackInfoBean and hands it, together with a small "gap" map, to
 * TrackPermissionChecker, which decides whether to upload, hold or drop it. A null business value
 * is replaced by an empty JSONObject, so the map always carries that key with an object. After the
 * map is handed on, a "page.enter" event also tells the page event service about the entered page,
 * if that service is registered.
 */
package com.tuya.android.tracker.core;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tracker.api.AutoTrackPageEventService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 数据埋点,收集Android端埋点信息
 *
 */
public abstract class InfoTracker {


    public static void cacheTrackInfo(TrackInfoBean trackInfo) {
        // Capacity 12 leaves room for the eleven keys put below.
        Map<String, Object> trackUseMap = new HashMap<>(12);
        trackUseMap.put("eventType", trackInfo.getEventType());
        trackUseMap.put("eventTime", trackInfo.getEventTime());
        trackUseMap.put("currentPage", trackInfo.getCurrentPage());
        trackUseMap.put("referrerPage", trackInfo.getReferrerPage());
        trackUseMap.put("point", trackInfo.getPoint());
        trackUseMap.put("xpath", trackInfo.getXpath());
        trackUseMap.put("image", trackInfo.getImage());
        trackUseMap.put("title", trackInfo.getTitle());
        trackUseMap.put("activePage", trackInfo.getActivePage());
        trackUseMap.put("activeTime", trackInfo.getActiveTime());
        trackUseMap.put("business", trackInfo.getBusiness() != null ? trackInfo.getBusiness() : new JSONObject());
        Map<String, Object> gapMap = new HashMap<>(2);
        // Native events get gap 1 and web events (isWebPage true) get gap 2.
        gapMap.put("gap", !trackInfo.isWebPage() ? 1 : 2);

        //控制埋点上报
        TrackPermissionChecker.getInstance().checkTrackPermission(trackUseMap, gapMap);

        // The service is looked up on every call, so a service registered later is still found;
        // with no service, page entries are just not recorded there.
        AutoTrackPageEventService service = (AutoTrackPageEventService) MicroContext.getServiceManager()
                .findServiceByInterface(AutoTrackPageEventService.class.getName());
        //记录当前page
        if (service != null && "page.enter".equals(trackInfo.getEventType())) {
            service.pageEnter(trackInfo.getCurrentPage());
        }
    }

}
