/*
 * Reuses inflated list item views and caches lookups of their child views. getHolder either
 * inflates a new layout, whose root keeps the holder as its tag, or reads the holder back from a
 * recycled view's tag. getView finds a child by id once and serves later calls from the map, and
 * set fills a text or image child from one string.
 */
package com.tuya.smart.activator.device.list.search.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用的viewholder
 */
public class ViewHolder {

    public View mConvertView;
    //保存在Mapbiew
    public Map<Integer, View> mViewMap;

    public ViewHolder(Context context, int layoutId, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mViewMap = new HashMap<>();
        // The tag is what getHolder casts back when the same view returns as convertView, so every
        // reused view must have come from this constructor.
        mConvertView.setTag(this);
    }

    public static synchronized ViewHolder getHolder(Context context, int layoutId, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, parent);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * findViewById runs only on the first request for an id. Its result is cached even when it is
     * null, because containsKey is then true, so later calls skip the tree walk.
     */
    public <T extends View> T getView(int viewId) {
        T view;
        if (mViewMap.containsKey(viewId)) {
            view = (T) mViewMap.get(viewId);
        } else {
            view = mConvertView.findViewById(viewId);
            mViewMap.put(viewId, view);
        }
        return view;
    }

    /**
     * A TextView gets the string as its text, and a SimpleDraweeView gets it parsed as an image
     * URI. Any other view is left unchanged. Returns this so that calls can be chained.
     */
    public ViewHolder set(int viewId, String text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof SimpleDraweeView) {
            Uri uri = Uri.parse(text);
            ((SimpleDraweeView) view).setImageURI(uri);
        }
        return this;
    }
}
