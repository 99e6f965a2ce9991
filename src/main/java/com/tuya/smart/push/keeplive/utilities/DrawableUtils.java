/*
 * Returns tinted copies of drawables. All three methods go through the two-argument
 * tintListDrawable, which copies the drawable, wraps it through DrawableTinting, mutates it and
 * applies the color list; the other two then set a blend mode, SRC_IN in the single-color case.
 */
package com.tuya.smart.push.keeplive.utilities;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import unnamed.DrawableTinting;

public class DrawableUtils  {
    public static Drawable tintDrawable(Drawable drawable,@ColorInt int color) {
        // ColorStateList.valueOf gives the same color for every state.
        Drawable tintedDrawable = tintListDrawable(drawable, ColorStateList.valueOf(color));
        DrawableTinting.setTintMode(tintedDrawable, PorterDuff.Mode.SRC_IN);
        return tintedDrawable;
    }

    public static Drawable tintListDrawable(Drawable drawable, ColorStateList color, PorterDuff.Mode mode) {
        Drawable tintedDrawable = tintListDrawable(drawable, color);
        DrawableTinting.setTintMode(tintedDrawable, mode);
        return  tintedDrawable;
    }

    public static Drawable tintListDrawable(Drawable drawable, ColorStateList color) {
        // A new instance from the constant state keeps the tint off other drawables sharing that
        // state; when there is none, the passed drawable itself is wrapped. A null drawable throws
        // a NullPointerException here.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            drawable = constantState.newDrawable();
        }
        // mutate gives the wrapper its own state before the tint is set on it.
        final Drawable wrappedDrawable = DrawableTinting.wrap(drawable).mutate();
        DrawableTinting.setTintList(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
