package com.tuya.smart.uispecs.component.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** A pager adapter whose tabs may show an image; pages are views, removed when they leave. */
public abstract class ImageTabPagerAdapter extends PagerAdapter implements ITabPagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
