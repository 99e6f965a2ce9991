package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The window of a family dialog; it knows its content part and whether it sits in the centre.
 */
public class CustomDialog extends Dialog {

    public IContentManager mContentManager;
    public boolean isCenter = true;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }

    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }
}
