package com.syteno.stencil.location;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.tuya.smart.api.service.MicroService;

/** The service that hands out the location provider of accounts outside China. */
public abstract class GoogleLocationService extends MicroService {
    public abstract ILocation getLocationMap(Context context, ILocationManager manager);
}
