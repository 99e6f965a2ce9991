package com.tuya.smart.panel.custom.service;

import com.tuya.smart.panel.custom.service.api.AbsCustomPanelService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;

/**
 * The custom panel service the home pages look up: a device tap first passes the keep-alive and
 * category permission check (CategoryCheck), whose categories and address ConfigParser reads.
 */
public class CustomPanelServiceImpl extends AbsCustomPanelService {

    @Override
    public BaseClickDeal generateFirstDeviceClickDeal() {
        return new CategoryCheck();
    }

    @Override
    public void reloadConfig() {
        ConfigParser.reloadConfig();
    }
}
