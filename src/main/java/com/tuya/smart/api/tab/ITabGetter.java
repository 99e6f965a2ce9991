package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Builds one tab of the tab shell: the fragment it shows and the view in the tab bar.
 * Implementations are named in tab_config.json and need a public no-argument constructor.
 */
public interface ITabGetter {

    Fragment getFragment();

    View getIndicatorView(Context context);
}
