/*
 * Supplies the AMap-based ILocation. Each getLocationMap call builds a new AmapLocation bound to
 * the given context and manager, and the caller keeps it.
 */
package com.tuya.smart.location;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.location.AmapLocationService;
import com.tuya.chinalocation.AmapLocation;

/** Hands out the AMap location provider. */
public class AmapLocationServiceImpl extends AmapLocationService {
    @Override
    public ILocation getLocationMap(Context context, ILocationManager manager) {
        return new AmapLocation(context, manager);
    }
}
