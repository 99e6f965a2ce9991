package com.tuya.smart.statsdk;

import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/** The statistics service the modules look up: each event goes to the statistics facade's event store. */
public class StatServiceImpl extends StatService {

    @Override
    public void event(String eventId) {
        AnalysisManager.reportEvent(eventId, "Event", null);
    }

    @Override
    public void eventObjectMap(String eventId, Map<String, Object> values) {
        AnalysisManager.reportEvent(eventId, "Event", values);
    }

    @Override
    public void event(String eventId, Map<String, String> values) {
        AnalysisManager.reportEvent(eventId, "Event", values == null ? null : new HashMap<String, Object>(values));
    }
}
