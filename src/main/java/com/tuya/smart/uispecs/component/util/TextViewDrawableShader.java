/*
 * Tints each given side drawable with the colour list and sets it on the text view; entries are
 * read by index 0 to 3, so the array order must be left, top, right, bottom, and a null entry
 * leaves that side empty.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Sets the compound drawables of a text view (left, top, right, bottom), each tinted with the
 * colour list.
 */
public final class TextViewDrawableShader {

    private TextViewDrawableShader() {
    }

    public static void setDrawable(TextView textView, Drawable[] drawables, ColorStateList tint) {
        // A null view or array, or fewer than four entries, does nothing; entries past the fourth
        // are ignored.
        if (textView == null || drawables == null || drawables.length < 4) {
            return;
        }
        Drawable[] tinted = new Drawable[4];
        for (int i = 0; i < 4; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                drawable = DrawableUtils.tintListDrawable(drawable, tint);
                // setCompoundDrawables draws nothing without bounds, so each drawable is sized to
                // its intrinsic width and height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            tinted[i] = drawable;
        }
        textView.setCompoundDrawables(tinted[0], tinted[1], tinted[2], tinted[3]);
    }
}
