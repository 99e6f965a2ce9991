/*
 * Supplies the personal-center tab: a new PersonalCenterFragment for its content and a tab-bar
 * item whose title is the configured profile title.
 */
package com.tuya.smart.hometab.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * Tab "ty_personal": the personal center; title and icons of tab identity "profile".
 */
public class PersonalTabGetter extends BaseTabWidget implements ITabGetter {

    @Override
    public Fragment getFragment() {
        // Each call builds a fresh fragment.
        return new PersonalCenterFragment();
    }

    @Override
    public View getIndicatorView(Context context) {
        // The title is resolved by TuyaTabConfig for its PROFILE identity, while both icons come
        // from the hometab module's own drawables.
        return HomeTabItems.makeItem(context, TuyaTabConfig.getInstance().getTitle(context, TuyaTabConfig.PROFILE),
                com.tuya.smart.hometab.R.drawable.tabconfig_ty_nav_profile_normal,
                com.tuya.smart.hometab.R.drawable.tabconfig_ty_nav_profile_selected);
    }
}
