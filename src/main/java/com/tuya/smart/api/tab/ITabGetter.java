package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One tab of the home screen (named as "tabGetter" in tab_config.json): its page and its item in
 * the tab bar.
 */
public interface ITabGetter {

    Fragment getFragment();

    View getIndicatorView(Context context);
}
