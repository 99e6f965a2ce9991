/*
 * Transforms inflated ImageViews. It swaps AppCompat image views and buttons for their Dynamic
 * counterparts, then reapplies each src resource reference from the XML attributes and tags the
 * view with that resource id.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer;
import com.tuya.smart.dynamic.resource.view.DynamicImageButton;
import com.tuya.smart.dynamic.resource.view.DynamicImageView;
import com.tuya.smart.dynamic.string.R;

public class ImageViewTransformer implements ViewAttributesTransformer {
    public static final String ATTRIBUTE_ANDROID_SRC = "android:src";
    public static final String ATTRIBUTE_SRC = "src";

    @Override
    public Class<? extends View> getViewType() {
        return ImageView.class;
    }

    @Override
    public View transform(View view, AttributeSet attrs) {
        // A null view or one that is not an ImageView is returned unchanged.
        if (view != null && getViewType().isInstance(view)) {
            // Matching is by simple class name, so subclasses do not match. The replacement is
            // rebuilt from the same context and attrs, and the original view is discarded.
            if (view.getClass().getSimpleName().equals(AppCompatImageButton.class.getSimpleName())) {
                view = new DynamicImageButton(view.getContext(), attrs);
            } else if (view.getClass().getSimpleName().equals(AppCompatImageView.class.getSimpleName())) {
                view = new DynamicImageView(view.getContext(), attrs);
            }
            int attrCount = attrs.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                String attr = attrs.getAttributeName(i);
                switch (attr) {
                    case ATTRIBUTE_ANDROID_SRC:
                    case ATTRIBUTE_SRC:
                        String textValue = attrs.getAttributeValue(i);
                        // Only references such as "@drawable/icon" are handled; literal values are
                        // skipped. A value that is not a resource reference gives id 0.
                        if (textValue != null && textValue.startsWith("@")) {
                            int id = attrs.getAttributeResourceValue(i, 0);
                            setImage(view, id);
                        }
                        break;
                }
            }
        }
        return view;
    }

    private void setImage(View view, int id) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(id);
        // The tag records which resource id was applied, so it can be read back from the view
        // later.
        view.setTag(R.id.resource_id_tag, id);
    }
}
