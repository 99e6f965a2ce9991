/*
 * Decides, from the app bar state and the list position, when gestures may move the app bar and
 * when pull-to-refresh is allowed. mDragCallback is meant for an
 * AppBarLayoutOverScrollViewBehavior: it reads mAppBarStatus and, when the bar is closed, asks the
 * list listener whether the list is at its top. mOnScrollListener is attached to a RecyclerView
 * through getOnScrollListener. It enables refresh only while the first laid-out child's top is at
 * or below the list's top edge.
 */
package com.tuya.smart.homepage.device.list.manager;

import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.device.ui.R;

public class SwipeSlideManager {

    public static final int GRADIENT_MIN_SDK = Build.VERSION_CODES.JELLY_BEAN;
    public AppBarLayoutOverScrollViewBehavior.DragCallback mDragCallback = new AppBarLayoutOverScrollViewBehavior.DragCallback() {

        @Override
        public boolean canDrag() {
            // Dragging is always allowed while the app bar is open or moving; once closed only when the list is at its top
            boolean dragEnable;
            switch (mAppBarStatus) {
                case OPEN:
                case ING:
                    dragEnable = true;
                    break;
                case CLOSE:
                    // mOnListStatusListener is dereferenced without a check, so it must be set
                    // whenever the status is CLOSE.
                    dragEnable = mOnListStatusListener.isOnTop();
                    break;
                default:
                    dragEnable = false;
                    break;
            }
            return dragEnable;
        }

    };
    /**
     * Starts as OPEN, so every drag is allowed until the status is set to CLOSE.
     */
    public APP_BAR_STATUS mAppBarStatus = APP_BAR_STATUS.OPEN;
    public Toolbar mToolbar;
    public View mLineShadow;
    public OnListStatusListener mOnListStatusListener;
    public OnSwipeRefreshEnable mSwipeRefreshEnable;
    public View mContentView;

    public enum APP_BAR_STATUS {
        OPEN, CLOSE, ING
    }

    public SwipeSlideManager(View contentView, OnSwipeRefreshEnable onSwipeRefreshEnable, OnListStatusListener onListStatusListener) {
        mSwipeRefreshEnable = onSwipeRefreshEnable;
        mContentView = contentView;
        mOnListStatusListener = onListStatusListener;
        // This returns null if contentView has no view with this id.
        mToolbar = mContentView.findViewById(R.id.toolbar_top_view);
    }

    private void setAppBarDragCallback() {
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Examples: if the first child's top is -5, part of it is scrolled off and refresh is
            // turned off; at 0 or above, refresh is on. An empty list counts as 0, so refresh is
            // enabled.
            int topRowVerticalPosition = recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
            mSwipeRefreshEnable.enable(topRowVerticalPosition >= 0);
        }
    };

    /**
     * Implemented by the list owner; isOnTop feeds canDrag while the app bar is closed.
     */
    public interface OnListStatusListener {

        boolean isOnBottom();

        boolean isOnTop();
    }

    /**
     * Called on every scroll event with the new refresh permission, even when it has not changed.
     */
    public interface OnSwipeRefreshEnable {
        void enable(boolean enable);
    }
}
