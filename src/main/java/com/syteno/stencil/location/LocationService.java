package com.syteno.stencil.location;

import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.api.service.MicroService;

/** The phone's location: the last fix, and a request for a new one (delivered as LocationBeanEvent). */
public abstract class LocationService extends MicroService {
    public abstract LocationBean getLocation();

    public abstract void updateLocation();
}
