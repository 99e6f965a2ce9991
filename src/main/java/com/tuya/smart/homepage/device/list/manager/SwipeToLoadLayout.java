package com.tuya.smart.homepage.device.list.manager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the device list.
 */
public class SwipeToLoadLayout extends com.tuya.smart.uispecs.component.SwipeToLoadLayout {
    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
