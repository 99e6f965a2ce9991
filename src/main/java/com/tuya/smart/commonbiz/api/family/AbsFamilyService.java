package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;

/**
 * The user's current home.
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract long getCurrentHomeId();

    public abstract long getIotCurrentHomeId();
}
