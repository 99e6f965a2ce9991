package com.tuya.smart.statsdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LSet;
import com.tuya.smart.statsdk.utils.StartSessionTool;

import java.util.Collections;
import java.util.Map;

/**
 * The statistics facade: every reported event is kept in the local event store (stat/db, table_l)
 * with its type, parameters and the app start it belongs to, until it is reported.
 */
public class AnalysisManager {
    public static final String ENV_PROD = "prod";

    private static ApiProvider apiProvider = new StatApiProvider();
    private static String env = ENV_PROD;

    public static ApiProvider getApiProvider() {
        return apiProvider;
    }

    public static String getEnv() {
        return env;
    }

    public static Long getServerTimestamp() {
        return apiProvider.getCurrentTimeStamp();
    }

    /** Stores one event; returns the row id, or LSet.DATABASE_ERROR when it could not be stored. */
    public static long reportEvent(String eventId, String type, Map<String, Object> customParams) {
        long t = getServerTimestamp();
        JSONObject log = new JSONObject();
        log.put("eventId", eventId);
        log.put("type", type);
        log.put("t", t);
        log.put("startId", StartSessionTool.getInstance().getAppStartId());
        if (customParams != null) {
            log.put("params", customParams);
        }
        LBean bean = new LBean();
        bean.setEventId(eventId);
        bean.setT(t);
        bean.setLog(log.toJSONString());
        return LSet.insertL(Collections.singletonList(bean));
    }
}
