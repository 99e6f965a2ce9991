package com.tuya.smart.homepage.trigger.api.listener;

import android.app.Activity;

/**
 * Told when the home screen's tab is entered or left.
 */
public interface ITabChangedListener {
    void onTabEnter(Activity from);

    void onTabLeave(Activity to);
}
