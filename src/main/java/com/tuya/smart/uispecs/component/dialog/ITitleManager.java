/*
 * Base of dialog titles: it inflates the given layout with no parent and keeps the context both
 * directly and through a weak reference, while subclasses fill the inflated view's text.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

/**
 * The title part of a family dialog, inflated from its layout.
 */
public abstract class ITitleManager {

    public Context mContext;
    public View mContentView;

    public ITitleManager(Context context, int layoutRes) {
        mContext = context;
        activityWeakReference = new java.lang.ref.WeakReference<>(context);
        mContentView = View.inflate(context, layoutRes, null);
    }

    public View getContentView() {
        return mContentView;
    }

    public java.lang.ref.WeakReference<Context> activityWeakReference;
}
