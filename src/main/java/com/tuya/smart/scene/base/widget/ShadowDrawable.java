package com.tuya.smart.scene.base.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Card background of the scene lists: a rounded shape in the card colour, with a rim in the shadow colour.
 */
public class ShadowDrawable {

    public static void setShadowDrawable(View view, int bgColor, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(Math.max(1, shadowRadius / 4), shadowColor);
        view.setBackground(drawable);
    }
}
