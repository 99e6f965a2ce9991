package com.tuya.smart.panel.custom.service.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;

/**
 * Custom panels: the first check of a device click and the panel config.
 */
public abstract class AbsCustomPanelService extends MicroService {
    public abstract BaseClickDeal generateFirstDeviceClickDeal();

    public abstract void reloadConfig();
}
