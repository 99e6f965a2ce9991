package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The button row of a family dialog, inflated from its layout. It keeps the dialog (to dismiss it)
 * and the content (whose data the buttons report).
 */
public abstract class IFooterManager {

    public Context mContext;
    public View mContentView;
    public BooleanConfirmAndCancelListener mListener;
    public IContentManager mContentManager;
    public Dialog mDialog;

    public IFooterManager(Context context, int layoutRes, BooleanConfirmAndCancelListener listener) {
        mContext = context;
        mListener = listener;
        mContentView = View.inflate(context, layoutRes, null);
    }

    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    public void handleData(IContentManager contentManager) {
        mContentManager = contentManager;
    }
}
