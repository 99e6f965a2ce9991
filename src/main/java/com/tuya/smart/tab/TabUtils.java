/*
 * Builds selectable tab backgrounds as StateListDrawables, from resource ids or from drawables
 * already in hand.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import unnamed.DrawableUtils;

public class TabUtils {
    public static StateListDrawable makeTabDrawable(Context context, int drawableUnselect, int drawableSelect) {
        StateListDrawable tabBg = new StateListDrawable();
        tabBg.addState(new int[]{android.R.attr.state_selected}, DrawableUtils.getDrawable(context, drawableSelect));
        // The empty state set matches every state, so it goes after the selected entry; the first
        // matching entry wins, so the reverse order would never show the selected image.
        tabBg.addState(new int[0], DrawableUtils.getDrawable(context, drawableUnselect));
        return tabBg;
    }

    public static StateListDrawable makeTabDrawable(Context context, Drawable drawableUnselect, Drawable drawableSelect) {
        StateListDrawable tabBg = new StateListDrawable();
        tabBg.addState(new int[]{android.R.attr.state_selected}, drawableSelect);
        tabBg.addState(new int[0], drawableUnselect);
        return tabBg;
    }

}
