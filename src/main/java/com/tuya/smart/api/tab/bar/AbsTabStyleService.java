package com.tuya.smart.api.tab.bar;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Lets a module replace the tab bar, the tab items or the tab style name.
 */
public abstract class AbsTabStyleService extends MicroService {

    public abstract INavBar getNavBar();

    public abstract ITabItemUi getTabItemUi(Context context);

    public abstract String getTabStyle();
}
