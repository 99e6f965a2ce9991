package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/** A pager of bottom-sheet pages (its height is set by the sheet's manager). */
public class ScrollWrapContentViewPager extends ScrollViewPager {

    public ScrollWrapContentViewPager(Context context) {
        super(context);
    }

    public ScrollWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
