/*
 * Builds each page on demand as a plain TextView of camera name and formatted time, adds it to the
 * pager's container and returns the view itself as the page key. isViewFromObject relies on that
 * identity, and destroyItem removes the same object, so instantiateItem and destroyItem must keep
 * using the view as the key.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;

import java.util.List;

/**
 * The new faces, one page each: which camera saw the face and when.
 */
public class FaceViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<FaceViewPagerItem> items;

    public FaceViewPagerAdapter(Context context, List<FaceViewPagerItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list is held by reference. If its size changes, the pager only sees it after
     * notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FaceViewPagerItem item = items.get(position);
        TextView page = new TextView(context);
        page.setText(item.getDevName() + " " + WidgetUtil.parseTime(item.getCreateTime()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
