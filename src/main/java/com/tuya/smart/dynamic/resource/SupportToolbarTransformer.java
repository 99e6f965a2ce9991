/*
 * Re-applies an AndroidX Toolbar's title from its inflation attributes by resource id, so the
 * title is looked up again through the view's context by Toolbar.setTitle(int). transform scans
 * every attribute and matches title or app:title. When the raw value is a reference, it sets the
 * title by that id and stores the id in the view tag R.id.resource_id_tag.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer;
import com.tuya.smart.dynamic.string.R;

public class SupportToolbarTransformer implements ViewAttributesTransformer {

    public static final String ATTRIBUTE_TITLE="title";
    public static final String ATTRIBUTE_APP_TITLE = "app:title";
    @Override
    public Class<? extends View> getViewType() {
        return Toolbar.class;
    }

    @Override
    public View transform(View view, AttributeSet attrs) {
        // Null and non-Toolbar views come back untouched, so the transformer can be handed any
        // inflated view.
        if (view == null || !getViewType().isInstance(view)) {
            return view;
        }

        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            final String attributeName = attrs.getAttributeName(i);
            switch (attributeName) {
                case ATTRIBUTE_APP_TITLE:
                case ATTRIBUTE_TITLE:
                    String resValue = attrs.getAttributeValue(i);
                    // Literal titles are left as inflated, because only a value starting with "@"
                    // carries a resource id to resolve again.
                    if (resValue != null && resValue.startsWith("@")) {
                        setTitle(view, attrs.getAttributeResourceValue(i, 0));
                    }
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    private void setTitle(View view, int title) {
        Toolbar toolbar = (Toolbar) view;
        toolbar.setTitle(title);
        // The id is kept on the view under resource_id_tag, so other code can see which string
        // resource the title came from.
        view.setTag(R.id.resource_id_tag, title);
    }
}
