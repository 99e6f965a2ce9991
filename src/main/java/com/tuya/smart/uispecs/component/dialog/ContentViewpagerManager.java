package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * Content made of pages; dialogs leave its height uncapped.
 */
public abstract class ContentViewpagerManager extends IContentManager {

    public ContentViewpagerManager(Context context, int layoutRes, IDialogListener listener) {
        super(context, layoutRes, listener);
    }
}
