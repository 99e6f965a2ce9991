package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import unnamed.DrawableTintHelper;

public class DrawableUtils {
    /**
     * Set a tint color for drawable applied on the top of the original color.
     *
     * @param drawable Required. The drawable to tint
     * @param color    Required. A color may be opaque or translucent
     * @return A new Drawable
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // SRC_IN replaces the drawable's colors with the tint and keeps its alpha, so the shape
        // survives.
        Drawable wrappedDrawable = tintListDrawable(drawable, ColorStateList.valueOf(color));
        DrawableTintHelper.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);
        return wrappedDrawable;
    }

    /**
     * Set a tint color for drawable applied on the top of the original color.
     *
     * @param drawable Required. The drawable to tint
     * @param color    Required. A color may be opaque or translucent
     * @return A new Drawable
     */
    public static Drawable tintListDrawable(@NonNull Drawable drawable, @NonNull ColorStateList color, @NonNull PorterDuff.Mode tintMode) {
        // The mode is set after the tint list on the same wrapped drawable.
        Drawable wrappedDrawable = tintListDrawable(drawable, color);
        DrawableTintHelper.setTintMode(wrappedDrawable, tintMode);
        return wrappedDrawable;
    }

    /**
     * Set a tint color for drawable applied on the top of the original color.
     *
     * @param drawable  Required. The drawable to tint
     * @param colorList Required. A color may be opaque or translucent
     * @return A new Drawable
     */
    public static Drawable tintListDrawable(@NonNull Drawable drawable, @NonNull ColorStateList colorList) {
        // A new drawable from the constant state keeps the tint off other drawables that share
        // that state. Without a constant state, the passed drawable itself is wrapped and mutated.
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable drawableClone = state == null ? drawable : state.newDrawable();
        Drawable wrappedDrawable = DrawableTintHelper.wrap(drawableClone).mutate();
        DrawableTintHelper.setTintList(wrappedDrawable, colorList);

        return wrappedDrawable;
    }
}
