package com.tuya.smart.panelapi;

import com.tuya.smart.api.service.MicroService;

import unnamed.PanelScanResult;

/**
 * The panel module's service: a code scanned for a panel is handed to it here.
 */
public abstract class AbsPanelService extends MicroService {
    public abstract void sendScanResult(PanelScanResult result);
}
