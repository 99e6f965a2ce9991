/*
 * Builds the room-paged device list screen by inflating a layout with a ScrollViewPager and a
 * PagerTab, and keeps the selected room id in a shared holder. Subclasses supply the layout and
 * view ids and react to room changes through updateRoomId. When a page is selected,
 * RoomIdChangeUpdater calls getRoomIdByPos, which asks the BaseRoomDevAdapter for that page's room
 * id, stores it in mRoomIdHolder and passes the holder to updateRoomId. setRoomViewPagerAdapter
 * binds the adapter to the pager and tab and moves to page 0; swipeSlideManager must be set before
 * it is called.
 */
package com.tuya.smart.homepage.device.list.base;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.homepage.device.list.adapter.RoomDevAdapter;
import com.tuya.smart.homepage.device.list.api.IRoomIdHolder;
import com.tuya.smart.homepage.device.list.base.adapter.BaseRoomDevAdapter;
import com.tuya.smart.homepage.device.list.manager.SwipeSlideManager;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public abstract class FamilyDeviceListManager {

    final public static String TAG = "FamilyDeviceListManager";
    final public static String COMMON_THEME_COLOR = "common_theme_color";
    public ScrollViewPager mViewPager;
    public View mContentView;
    public WeakReference<Activity> activityWeakReference;
    public RoomDevAdapter mRoomDevAdapter;

    public SwipeSlideManager swipeSlideManager;

    public PagerTab mSlidingTab;

    /**
     * One holder per manager; it keeps the last non-null room id found for a selected page and is
     * the object passed to updateRoomId.
     */
    final public IRoomIdHolder mRoomIdHolder = new IRoomIdHolder() {

        public Long roomId;

        @Override
        public Long getRoomId() {
            return roomId;
        }

        @Override
        public void setRoomId(Long roomId) {
            this.roomId = roomId;
        }
    };


    /**
     * Receives the shared holder after every page selection that resolves through a
     * BaseRoomDevAdapter, even when no room id was found for the page.
     */
    public abstract void updateRoomId(IRoomIdHolder roomId);


    /**
     * The three resource-id getters run inside the base constructor, before subclass field
     * initializers, so they must not depend on subclass instance fields.
     */
    public abstract int getLayoutResId();

    public abstract int getViewPagerResId();

    public abstract int getPagerSlidingTabResId();


    public FamilyDeviceListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        // The view is inflated with a null parent, so it is not attached here; the caller places
        // getContentView() into its own hierarchy.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(getLayoutResId(), null);
        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        mSlidingTab = (PagerTab) mContentView.findViewById(getPagerSlidingTabResId());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 reports an extra statistics event on top of the event sent for every
                // selected page.
                if (position == 0) {
                    StatUtil.setStatEvent("4NO8ufDvZKwToTYY2AogA");
                }
                StatUtil.setStatEvent("4u8FFj1aelqnwLIfBsDts");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // A second listener so that each selected page updates the room id holder.
        mViewPager.addOnPageChangeListener(new RoomIdChangeUpdater(this));

        String themColor = PreferencesUtil.getString(COMMON_THEME_COLOR);
        // An empty or missing preference keeps the tab's default indicator color; a non-empty
        // value that Color.parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(themColor)) {
            mSlidingTab.setIndicatorLineColor(Color.parseColor(themColor));
        }
    }

    public void setVisible(int visible) {
        // Any value other than View.VISIBLE, View.INVISIBLE included, hides the content view as
        // GONE.
        if (visible == View.VISIBLE) {
            ViewUtils.setViewVisible(mContentView);
        } else {
            ViewUtils.setViewGone(mContentView);
        }
    }


    /**
     * Static nested listener holding a strong reference to its manager; it can still call the
     * manager's private getRoomIdByPos because nested classes may access the enclosing class's
     * private members.
     */
    public static class RoomIdChangeUpdater implements ViewPager.OnPageChangeListener {

        public FamilyDeviceListManager mManager;

        public RoomIdChangeUpdater(FamilyDeviceListManager manager) {
            mManager = manager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            String.format(Locale.ENGLISH, "onPageScrolled, pos: %d, posOffset: %f, posOffsetPixels: %d ", position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            String.format(Locale.ENGLISH, "onPageSelected, pos: %d", position);
            mManager.getRoomIdByPos(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            String.format(Locale.ENGLISH, "onPageScrollStateChanged, state: %d", state);
        }
    }

    private void getRoomIdByPos(int position) {
        // Only a BaseRoomDevAdapter can map a position to a room id; any other adapter leaves the
        // holder alone and skips updateRoomId.
        if (mViewPager.getAdapter() instanceof BaseRoomDevAdapter) {
            Long roomId = ((BaseRoomDevAdapter) mViewPager.getAdapter()).getRoomIdByPosition(position);
            String.format(Locale.ENGLISH, "roomId is %d", roomId);
            // A null id, when the page is not yet cached, keeps the previous room id in the
            // holder, but subclasses are still notified.
            if (roomId != null) {
                mRoomIdHolder.setRoomId(roomId);
            }
            updateRoomId(mRoomIdHolder);
        }
    }

    public void setPagerTabVisible(boolean isShow) {
        if (mSlidingTab != null) {
            if (isShow) {
                ViewUtils.setViewVisible(mSlidingTab);
            } else {
                ViewUtils.setViewGone(mSlidingTab);
            }
        }
    }

    public void setRoomViewPagerAdapter(RoomDevAdapter adapter) {
        mRoomDevAdapter = adapter;
        // Throws NullPointerException if swipeSlideManager has not been assigned before this call.
        mRoomDevAdapter.setOnScrollListener(swipeSlideManager.getOnScrollListener());
        mViewPager.setAdapter(mRoomDevAdapter);
        mSlidingTab.setViewPager(mViewPager);
        setCurrentItemFirst();
    }

    public void setCurrentItemFirst() {
        int currentItem = mViewPager.getCurrentItem();
        // When the pager is already on page 0, selecting page 0 again is not relied on to fire
        // onPageSelected, so the room id for page 0 is resolved directly first.
        if (currentItem == 0) {
            getRoomIdByPos(currentItem);
        }
        mViewPager.setCurrentItem(0);
    }

    public void setCurrentItem(int pos) {
        mViewPager.setCurrentItem(pos);
    }

    public void notifyRoomDataChanged() {
        mSlidingTab.updateIndicator();
    }

    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }

    public void cleanViewCache() {
        mViewPager.removeAllViews();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Only the activity reference is released; views and adapters stay referenced by their fields.
     */
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
