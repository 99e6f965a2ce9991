package com.tuya.smart.hometab.service;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.app.ModuleAppManager;

/**
 * Looks route targets up in the module apps of the module config.
 */
public class HomeSchemeServiceImpl extends SchemeService {

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }
}
