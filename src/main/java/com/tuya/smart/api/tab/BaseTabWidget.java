package com.tuya.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of a tab getter: keeps the fragment shown for the tab and may consume clicks on its view.
 */
public abstract class BaseTabWidget {

    public Fragment mCurrentFragment;

    public void updateCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Returns true when the click is handled here and the shell should not switch tabs.
     */
    public boolean onTabClick(View view) {
        return false;
    }
}
