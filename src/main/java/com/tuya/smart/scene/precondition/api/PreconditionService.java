package com.tuya.smart.scene.precondition.api;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

/**
 * Opens the effective-period page of the scene being edited.
 */
public abstract class PreconditionService extends MicroService {
    public abstract void gotoEffectivePeriod(Activity activity, Intent intent, int requestCode);
}
