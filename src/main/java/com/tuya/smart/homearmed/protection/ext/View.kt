/*
 * Adds an ImageView extension that loads a drawable, wraps it so it can carry a tint list, tints
 * it with the color the theme resolves for the given attribute, and sets it on the view.
 */
package com.tuya.smart.homearmed.protection.ext

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import com.tuya.smart.theme.TyTheme
import unnamed.ContextColorResolver
import unnamed.DrawableTintHelper

fun <T : ImageView> T.setImageDrawableTint(context: Context, resId: Int, tintColorAttrId: Int) {
    // If the drawable cannot be resolved, the view is left unchanged.
    val drawable = ContextColorResolver.getDrawable(context, resId) ?: return
    val wrapped = DrawableTintHelper.wrap(drawable)
    DrawableTintHelper.setTintList(
        wrapped,
        ColorStateList.valueOf(TyTheme.getColor(
            context,
            tintColorAttrId
        ))
    )
    this.setImageDrawable(wrapped)
}
