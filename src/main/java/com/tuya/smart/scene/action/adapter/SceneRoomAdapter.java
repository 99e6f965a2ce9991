/*
 * A ViewPager adapter over a list of ready-made views, one page per room. instantiateItem adds the
 * page's view to the pager and returns the view itself as the page key. destroyItem removes it
 * again, and isViewFromObject matches by identity.
 */
package com.tuya.smart.scene.action.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the scene device list, one view per room.
 */
public class SceneRoomAdapter extends PagerAdapter {
    /**
     * Keeps the caller's list reference, so the page count follows later changes to that list.
     */
    public final List<View> mPages;

    public SceneRoomAdapter(List<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = mPages.get(position);
        // A view can have only one parent, so a page must be removed by destroyItem before the
        // same view is added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
