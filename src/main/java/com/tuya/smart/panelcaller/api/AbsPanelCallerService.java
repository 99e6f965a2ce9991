package com.tuya.smart.panelcaller.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/** Opens a device's control panel; shows tipRes when the device is gone. */
public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanelWithCheckAndTip(Context context, String devId, int tipRes);
}
