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
}
