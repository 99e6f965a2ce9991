package com.tuya.android.dynamic_resource_api;

import android.util.AttributeSet;
import android.view.View;

/** Rewrites an inflated view of one type from its layout attributes (its texts, its pictures). */
public interface ViewAttributesTransformer {
    Class<? extends View> getViewType();

    View transform(View view, AttributeSet attrs);
}
