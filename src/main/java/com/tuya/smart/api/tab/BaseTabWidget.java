package com.tuya.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A tab that keeps the page it currently shows and may take a click on its tab item itself.
 */
public abstract class BaseTabWidget {

    public Fragment mCurrentFragment;

    public void updateCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    /** True when the tab handled the click and the tab bar should not switch. */
    public boolean onTabClick(View view) {
        return false;
    }
}
