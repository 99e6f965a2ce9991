package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The content part of a family dialog, inflated from its layout; getData() is what the footer
 * buttons hand their listener.
 */
public abstract class IContentManager {

    public Context mContext;
    public View mContentView;
    public IDialogListener mDialogListener;
    public Dialog mDialog;
    public java.lang.ref.WeakReference<Context> activityWeakReference;

    public IContentManager(Context context, int layoutRes, IDialogListener listener) {
        mContext = context;
        activityWeakReference = new java.lang.ref.WeakReference<>(context);
        mDialogListener = listener;
        if (layoutRes != 0) {
            mContentView = View.inflate(context, layoutRes, null);
        }
    }

    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    public Object getData() {
        return null;
    }

    /** Called when the dialog part is no longer shown. */
    public void onDestroy() {
    }

    public java.lang.ref.WeakReference<Context> getActivityWeakReference() {
        return activityWeakReference;
    }
}
