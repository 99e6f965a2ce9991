package com.tuya.smart.uispecs.component;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a rounded background; the shadow colour, radius and offsets are drawn as a border.
 */
public final class ShadowDrawable {
    private ShadowDrawable() {
    }

    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(shapeRadius);
        drawable.setStroke(Math.max(1, Math.max(Math.abs(offsetX), Math.abs(offsetY))), shadowColor);
        view.setBackground(drawable);
    }
}
