// Stand-in for the mimemex SDK's event counter com.mimemex.iot.utils.StatisticsUtils (not in the first
// commit): the click/show events of its Wi-Fi screens, written to the log, and where the Wi-Fi page
// was opened from.
package com.mimemex.iot.utils;

import org.json.JSONObject;

public final class StatisticsUtils {
    private static final StatisticsUtils INSTANCE = new StatisticsUtils();
    private String netwifiSource = "";

    public static StatisticsUtils getInstance() {
        return INSTANCE;
    }

    public String getNetwifi_source() {
        return netwifiSource;
    }

    public static void writeClickStatistics(String event, String page, JSONObject params) {
        VLog.d("StatisticsUtils", "click " + event + " " + params);
    }

    public static void writeShowStatistics(String event, String page, JSONObject params) {
        VLog.d("StatisticsUtils", "show " + event + " " + params);
    }
}
