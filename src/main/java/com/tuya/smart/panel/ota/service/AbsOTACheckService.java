package com.tuya.smart.panel.ota.service;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * Checks a device for new firmware when its panel opens and offers the upgrade.
 */
public abstract class AbsOTACheckService extends MicroService {
    public abstract void autoCheck(Activity activity, String devId);
}
