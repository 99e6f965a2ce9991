/*
 * Watches drags in onInterceptTouchEvent and onTouchEvent and turns a release past the slop into
 * setRefreshing(true) or setLoadingMore(true), which call the matching listener once per cycle.
 * The refreshing and loadingMore flags are the only state the touch path and callers share;
 * callers clear them by passing false, and the reset lands on the main thread after the set delay.
 * No header or footer is drawn or moved here.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;


/**
 * Pull to refresh / pull to load more around a scrolling target view: a vertical drag beyond the
 * touch slop while the target cannot scroll further that way starts a refresh (down) or a load
 * (up, when enabled). Refreshing ends after the complete delay once setRefreshing(false).
 */
public class SwipeToLoadLayout extends FrameLayout {

    /**
     * Bound to the main looper, so the delayed resets run on the UI thread whichever thread calls
     * the setters.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The platform's minimum drag distance in pixels; smaller moves count as taps or jitter, not
     * pulls.
     */
    private final int touchSlop;
    private View targetView;
    private com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener refreshListener;
    private com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int refreshCompleteDelayDuration;
    private int loadMoreCompleteDelayDuration;
    /**
     * Y of the last ACTION_DOWN seen during interception; both touch methods measure the drag from
     * it.
     */
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setOnRefreshListener(com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelayDuration = duration;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        loadMoreCompleteDelayDuration = duration;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Ignored while already refreshing or when refresh is disabled, so the listener fires
            // once until the flag is cleared.
            if (!this.refreshing && refreshEnabled) {
                this.refreshing = true;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        } else if (this.refreshing) {
            // Clears only after the delay, which is 0 unless set and still posted; a
            // setRefreshing(true) before it runs is ignored because the flag is still up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SwipeToLoadLayout.this.refreshing = false;
                }
            }, refreshCompleteDelayDuration);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // Same guard as refresh: one onLoadMore per cycle, and none while load more is
            // disabled.
            if (!this.loadingMore && loadMoreEnabled) {
                this.loadingMore = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        } else if (this.loadingMore) {
            // Same delayed reset as refresh, timed by the load-more delay instead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SwipeToLoadLayout.this.loadingMore = false;
                }
            }, loadMoreCompleteDelayDuration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Without a set target the first child is watched; with no children, only a
                // downward drag can be claimed.
                View target = targetView != null ? targetView : (getChildCount() > 0 ? getChildAt(0) : null);
                // A downward drag is claimed only when the target cannot scroll further up; with a
                // slop of 8, a 20 px pull on a list at its top returns refreshEnabled.
                if (dy > touchSlop && (target == null || !target.canScrollVertically(-1))) {
                    return refreshEnabled;
                }
                // An upward drag is claimed only when a target exists and cannot scroll further
                // down.
                if (dy < -touchSlop && target != null && !target.canScrollVertically(1)) {
                    return loadMoreEnabled;
                }
                break;
            default:
                break;
        }
        // Any other case, including small moves within the slop, is left to the frame's default
        // handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On release the direction decides: more than the slop down refreshes, more than the slop
        // up loads more, and each setter still checks its own enabled flag.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                setRefreshing(true);
            } else if (dy < -touchSlop) {
                setLoadingMore(true);
            }
            return true;
        }
        // Claiming DOWN and MOVE keeps the event stream coming to this view until UP; other
        // actions go to the frame's default handling.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE
                || super.onTouchEvent(ev);
    }

    /** The load-more listener type as nested in this class. */
    public interface OnLoadMoreListener extends com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener {
        /**
         * Redeclared so code that uses the nested name implements the same method as the
         * package-level listener this layout stores.
         */
        @Override
        void onLoadMore();
    }

    /** The refresh listener type as nested in this class. */
    public interface OnRefreshListener extends com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener {
        /**
         * Same as above for refresh: any implementation can be passed to setOnRefreshListener.
         */
        @Override
        void onRefresh();
    }
}
