package com.tuya.smart.homepage.security.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Gives the home page a SecurityApi bound to a screen.
 */
public abstract class AbsSecurityService extends MicroService {

    public abstract SecurityApi obtain(Context context);
}
