/*
 * Toolbar menu listener that forwards a click to the abstract handler at most once per second and
 * drops faster repeats.
 */
package com.tuya.smart.family.listener;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import unnamed.ClickTracker;

public abstract class OnMenuItemPreventRepeatClickListener implements Toolbar.OnMenuItemClickListener {
    public static final int MIN_CLICK_INTERVAL = 1000;
    public long mLastClickTime = 0L;

    public abstract boolean onMenuItemPreventRepeatClick(MenuItem item);

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean flag;
        long nowTime = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 1000 ms after the last accepted one is
        // dropped. The first click always passes, because mLastClickTime starts at 0.
        if (nowTime - mLastClickTime > MIN_CLICK_INTERVAL) {
            // Only accepted clicks move the timestamp, so rejected taps do not extend the blocking
            // window.
            mLastClickTime = nowTime;
            flag = onMenuItemPreventRepeatClick(item);
        } else {
            flag = false;
        }
        // Tracking runs for every click, both accepted and dropped, before the result is returned.
        ClickTracker.track(item);
        return flag;
    }


}
