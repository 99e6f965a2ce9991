/*
 * Does the same job for the platform android.widget.Toolbar, which is available from API 21
 * (Lollipop), hence the TargetApi markers. transform loops over the inflation attributes looking
 * for android:title or title. For a reference value, it sets the title through
 * Toolbar.setTitle(int) and records the resource id in the R.id.resource_id_tag view tag.
 */
package com.tuya.smart.dynamic.resource;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toolbar;

import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer;
import com.tuya.smart.dynamic.string.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ToolbarTransformer implements ViewAttributesTransformer {

    public static final String ATTRIBUTE_ANDROID_TITLE="android:title";
    public static final String ATTRIBUTE_TITLE="title";
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Class<? extends View> getViewType() {
        return Toolbar.class;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View transform(View view, AttributeSet attrs) {

        // Anything that is null or not a platform Toolbar is returned unchanged, including an
        // AndroidX Toolbar.
        if (view == null || !getViewType().isInstance(view)) {
            return view;
        }

        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            final String attributeName = attrs.getAttributeName(i);
            switch (attributeName) {
                case ATTRIBUTE_ANDROID_TITLE:
                case ATTRIBUTE_TITLE:
                    String resValue = attrs.getAttributeValue(i);
                    // Only references starting with "@" are handled, and plain literal titles stay
                    // as set during inflation.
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTitle(View view, int title) {
        Toolbar toolbar = (Toolbar) view;
        toolbar.setTitle(title);
        // The tag keeps the id next to the view so the source string resource can be found later.
        view.setTag(R.id.resource_id_tag, title);
    }
}
