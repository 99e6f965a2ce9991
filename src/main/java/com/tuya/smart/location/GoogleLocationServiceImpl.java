package com.tuya.smart.location;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.location.GoogleLocationService;
import com.tuya.smart.location.util.SystemLocation;

/** Hands out the phone's own location provider (the Android LocationManager) to accounts outside China. */
public class GoogleLocationServiceImpl extends GoogleLocationService {
    @Override
    public ILocation getLocationMap(Context context, ILocationManager manager) {
        return new SystemLocation(context, manager);
    }
}
