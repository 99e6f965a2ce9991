package com.tuya.smart.homepage.security.api;

import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener;
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener;

/**
 * What the security entrance does along the home fragment's life and tab changes (registered with
 * the home page's trigger service).
 */
public abstract class AbsHomeSecurityLogic extends DefaultLifecycleListener implements ITabChangedListener {
}
