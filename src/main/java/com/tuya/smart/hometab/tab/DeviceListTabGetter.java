/*
 * Supplies the device-list tab: a new HomePageFragment for its content and a tab-bar item built
 * through HomeTabItems.
 */
package com.tuya.smart.hometab.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.homepage.view.HomePageFragment;
import com.tuya.smart.hometab.R;

/**
 * Tab "ty_device": the home's device list.
 */
public class DeviceListTabGetter extends BaseTabWidget implements ITabGetter {

    @Override
    public Fragment getFragment() {
        // A new fragment is returned on each call; no instance is kept.
        return new HomePageFragment();
    }

    @Override
    public View getIndicatorView(Context context) {
        // The title comes from this module's string resource, not from TuyaTabConfig.getTitle as
        // on the scene and personal tabs.
        return HomeTabItems.makeItem(context, context.getString(R.string.hometab_tab_devices),
                R.drawable.hometab_tab_device_normal, R.drawable.hometab_tab_device_selected);
    }
}
