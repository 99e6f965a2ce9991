package com.tuya.smart.message.weiget.drawable;

import android.view.View;

/** The message cards' background: a rounded card with a soft shadow (the UI kit's shadow drawable). */
public class ShadowDrawable {
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        com.tuya.smart.uispecs.component.ShadowDrawable.setShadowDrawable(view, bgColor, shapeRadius, shadowColor,
                shadowRadius, offsetX, offsetY);
    }
}
