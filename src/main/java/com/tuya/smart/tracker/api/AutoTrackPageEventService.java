package com.tuya.smart.tracker.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Told of each page the auto-tracker sees entered.
 */
public abstract class AutoTrackPageEventService extends MicroService {
    public abstract void pageEnter(String page);
}
