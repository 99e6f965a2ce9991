package com.tuya.smart.uispecs.component.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of a pull-to-refresh layout: told as the pull starts, moves, is released, refreshes,
 * completes and resets.
 */
public abstract class SwipeRefreshHeaderLayout extends FrameLayout {
    public SwipeRefreshHeaderLayout(Context context) {
        super(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onPrepare();

    public abstract void onMove(int yScrolled, boolean isComplete, boolean triggered);

    public abstract void onRelease();

    public abstract void onRefresh();

    public abstract void onComplete();

    public abstract void onReset();
}
