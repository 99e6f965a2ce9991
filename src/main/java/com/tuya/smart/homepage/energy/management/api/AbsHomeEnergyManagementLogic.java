package com.tuya.smart.homepage.energy.management.api;

import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener;
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener;

/**
 * What the energy-management entrance does along the home fragment's life and tab changes
 * (registered with the home page's trigger service).
 */
public abstract class AbsHomeEnergyManagementLogic extends DefaultLifecycleListener implements ITabChangedListener {
}
