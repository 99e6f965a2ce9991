package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The device service of the home page (the devices module implements it): here, what the panel
 * module tells it.
 */
public abstract class AbsDeviceService extends MicroService {

    /** A group was dissolved; the home page drops it. */
    public abstract void onGroupDissolved(long groupId);
}
