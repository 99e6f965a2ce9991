package com.tuya.smart.homepage.security.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroService;

/**
 * Gives the home page a SecurityApi bound to a screen (and, for the device tab, its fragment), and
 * hears when the security icon shows or hides.
 */
public abstract class AbsSecurityService extends MicroService {

    public abstract SecurityApi obtain(Context context);

    public abstract SecurityApi obtain(Context context, Fragment fragment);

    public abstract void onSecurityIconVisibilityChange(int visibility);
}
