package com.tuya.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Opens a device's control panel after the checks the panel launcher runs; cancel stops a pending
 * opening.
 */
public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanel(Activity activity, DeviceBean deviceBean, Bundle extras);

    public abstract void cancel();

    public abstract void onDestroy();
}
