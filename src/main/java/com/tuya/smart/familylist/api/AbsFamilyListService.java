package com.tuya.smart.familylist.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The home switcher: shows the user's homes and makes the chosen one current.
 */
public abstract class AbsFamilyListService extends MicroService {
    public abstract void show(Context context, Activity activity);
}
