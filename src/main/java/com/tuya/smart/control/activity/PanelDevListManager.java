/*
 * Inflates the device-list layout and wraps its ScrollViewPager, giving an activity one place to
 * attach a room pager adapter and a PagerTab and to query the page position. The constructor must
 * run first because it creates the content view and pager that every other method uses.
 * setPagerTab is optional, but notifyRoomDataChanged does nothing until it has been called. The
 * activity is held only through a WeakReference, which onDestroy clears.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.control.R;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

import unnamed.RoomPagerAdapter;

public class PanelDevListManager {

    public ScrollViewPager mViewPager;
    public View mContentView;
    public WeakReference<Activity> activityWeakReference;

    public PagerTab mPagerTab;

    public int getLayoutResId(){
        return R.layout.panel_activity_family_dev_list;
    }

    public int getViewPagerResId(){
        return R.id.viewpager;
    }

    public PanelDevListManager(Activity activity) {
        super();

        activityWeakReference = new WeakReference<Activity>(activity);
        // Inflated with no parent, so the caller must add the returned view to a container itself.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(getLayoutResId(), null);

        ScrollViewPager viewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        mViewPager = viewPager;
        // Keeps up to ten pages on each side of the current one alive instead of rebuilding them
        // on swipe.
        viewPager.setOffscreenPageLimit(10);
    }

    public View getContentView() {
        return mContentView;
    }

    public ScrollViewPager getViewPager() {
        return mViewPager;
    }


    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }


    public void notifyRoomDataChanged() {
        if (mPagerTab != null) {
            // Counts the pager's child views, not adapter pages. With zero or one child the
            // indicator is hidden and mode 2 is used; otherwise mode 0 is used.
            mPagerTab.setHasIndicator(mViewPager.getChildCount() > 1);
            mPagerTab.setIndicatorMode(mViewPager.getChildCount() > 1 ? 0 : 2);
            mPagerTab.updateIndicator();
        }
    }


    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }

    public void setRoomViewPagerAdapter(RoomPagerAdapter roomViewPagerAdapter) {
        mViewPager.setAdapter(roomViewPagerAdapter);
        setCurrentItemFirst();
    }

    public void setPagerTab(PagerTab mPagerTab) {
        this.mPagerTab = mPagerTab;
    }

    public void onDestroy(){
        if(activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

}
