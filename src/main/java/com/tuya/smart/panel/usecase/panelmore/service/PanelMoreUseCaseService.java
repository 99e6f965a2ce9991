package com.tuya.smart.panel.usecase.panelmore.service;

import com.tuya.smart.api.service.MicroService;

/**
 * Tells the "more" menu whether the user may manage a device (replaces the home's admin flag).
 */
public abstract class PanelMoreUseCaseService extends MicroService {
    public abstract boolean isAdmin(String devId);
}
