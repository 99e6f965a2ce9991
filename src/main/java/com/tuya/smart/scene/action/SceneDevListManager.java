/*
 * Builds a paged room view for a scene screen. The constructor inflates the layout, finds the
 * ScrollViewPager and holds the Activity only weakly. Callers attach a SceneRoomAdapter, which
 * jumps to page 0, and an optional PagerTab whose indicator is refreshed by notifyRoomDataChanged.
 * onDestroy drops the Activity reference.
 */
package com.tuya.smart.scene.action;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.scene.action.adapter.SceneRoomAdapter;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class SceneDevListManager {

    public ScrollViewPager mViewPager;
    public View mContentView;

    /**
     * A weak reference keeps this object from holding the Activity reachable. It is cleared and
     * set to null in onDestroy.
     */
    public WeakReference<Activity> activityWeakReference;

    public PagerTab mPagerTab;

    public SceneDevListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        // getLayoutResId and getViewPagerResId are public and overridable, and they are called
        // from the constructor. An override therefore runs before any subclass field is
        // initialized. Inflating with a null parent means the root's layout params are not applied
        // here.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(getLayoutResId(), null);
        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        mViewPager.setOffscreenPageLimit(4);
    }

    public View getContentView() {
        return mContentView;
    }

    public int getViewPagerResId() {
        return R.id.viewpager;
    }

    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }

    public ScrollViewPager getViewPager() {
        return mViewPager;
    }

    public void setPagerTab(PagerTab pagerTab) {
        this.mPagerTab = pagerTab;
    }

    public void setRoomViewPagerAdapter(SceneRoomAdapter sceneRoomAdapter) {
        mViewPager.setAdapter(sceneRoomAdapter);
        // Every new adapter starts on page 0, whatever page was shown before.
        setCurrentItemFirst();
    }

    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }

    public void notifyRoomDataChanged() {

        if (mPagerTab != null) {
            // Does nothing until setPagerTab has been called. getChildCount counts attached page
            // views, not adapter items. With more than one, the indicator is shown with mode 0;
            // otherwise it is hidden and mode 2 is set.
            mPagerTab.setHasIndicator(mViewPager.getChildCount() > 1);
            mPagerTab.setIndicatorMode(mViewPager.getChildCount() > 1 ? 0 : 2);
            mPagerTab.updateIndicator();
        }
    }

    public int getLayoutResId() {
        return R.layout.scene_activity_family_dev_list;
    }

    public void onDestroy() {

        // The null check makes repeated calls harmless. Only the Activity reference is released;
        // the inflated views and the PagerTab stay referenced.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
