package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

/**
 * Content given by the caller as a ready view; it has no data of its own.
 */
public class ContentCustomManager extends IContentManager {

    public ContentCustomManager(Context context, View view) {
        super(context, 0, null);
        mContentView = view;
    }

    @Override
    public Object getData() {
        return "";
    }
}
