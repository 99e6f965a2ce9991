/*
 * Lets an AppBarLayout react to nested scrolls only while a DragCallback allows it. The start,
 * accept, pre-scroll and scroll events are forwarded to the standard behavior only when canDrag()
 * returns true. Both fling hooks always return false. The callback is queried again on every
 * event, so its answer can change between gestures and even within one.
 */
package com.tuya.smart.homepage.device.list.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    /**
     * Must not be null: every nested-scroll hook calls canDrag() on it without a check.
     */
    public DragCallback mDragCallback;

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs, DragCallback dragCallback) {
        super(context, attrs);
        mDragCallback = dragCallback;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // Returning false leaves the pre-fling to the scrolling child instead of letting the app
        // bar consume it.
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // When dragging is refused, consumed is left untouched, so the target child keeps the
        // whole dy for itself.
        if (mDragCallback.canDrag()) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Also declines the post-fling, so the app bar ignores fling velocity however the scroll
        // was handled.
        return false;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (mDragCallback.canDrag()) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (mDragCallback.canDrag()) {
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // The && short-circuits: when canDrag() is false the super call is skipped and the nested
        // scroll is refused, so CoordinatorLayout does not send this behavior the later events of
        // that gesture.
        return mDragCallback.canDrag() && super.onStartNestedScroll(coordinatorLayout, abl, directTargetChild, target, nestedScrollAxes, type);
    }

    /**
     * Single-method hook asked on each nested-scroll event; true lets the app bar take part in the
     * scroll.
     */
    public interface DragCallback {
        boolean canDrag();
    }
}
