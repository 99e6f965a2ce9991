package com.tuya.smart.push.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Checks on a screen that the app may post notifications and asks the user to allow them if not.
 */
public abstract class NotificationPermissionService extends MicroService {

    public abstract void permissionCheck(Activity activity);
}
