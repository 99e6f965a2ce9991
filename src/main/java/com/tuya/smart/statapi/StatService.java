package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * Usage statistics, when a module provides them.
 */
public abstract class StatService extends MicroService {
    public abstract void event(String eventId);

    public abstract void eventObjectMap(String eventId, Map<String, Object> values);

    public abstract void event(String eventId, Map<String, String> values);

    /** Starts a timed event (eventId, its uuid): recorded like any event, with its uuid. */
    public void beginEvent(String eventId, String uuid, Map<String, Object> extras, Map<String, Object> values) {
        Map<String, Object> all = new java.util.HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("uuid", uuid);
        eventObjectMap(eventId, all);
    }

    /** A step of the timed event uuid. */
    public void trackEvent(String uuid, Map<String, Object> extras, Map<String, Object> values) {
        eventObjectMap(uuid, values);
    }

    /** The end of the timed event uuid, with its result. */
    public void endEvent(String uuid, Map<String, Object> result, Map<String, Object> extras, Map<String, Object> values) {
        eventObjectMap(uuid, result);
    }
}
