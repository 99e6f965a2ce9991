/*
 * Wraps ViewPager so one flag decides whether touch reaches it. With the flag false, both
 * interception and touch handling return false, so swipes are ignored. Page changes made in code,
 * such as setCurrentItem, still work.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The new faces pager; swiping can be turned off so that only confirming moves on.
 */
public class AddFaceItemViewPager extends ViewPager {
    private boolean canScroll = true;

    public AddFaceItemViewPager(Context context) {
        super(context);
    }

    public AddFaceItemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, the && short-circuits and super is never called, so ViewPager
        // does not start tracking a drag.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also means the pager does not consume the gesture, so it can go to other
        // views.
        return canScroll && super.onTouchEvent(ev);
    }
}
