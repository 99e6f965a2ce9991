/*
 * Data binding adapters for two layout attributes: isGone switches a view between gone and
 * visible, and whenActivated puts a layered toggle drawable on a TextView when the flag is true.
 */
package com.tuya.smart.push.keeplive.adapters

import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.tuya.smart.drawable.builder.LayerDrawableBuilder
import com.tuya.smart.push.keep_alive.R
import com.tuya.smart.push.keeplive.utilities.DrawableUtils

import unnamed.ContextColorResolver

@BindingAdapter("isGone")
fun bindIsGone(view: View, isGone: Boolean) {
    view.visibility = if (isGone) View.GONE else View.VISIBLE
}

@BindingAdapter("whenActivated")
fun bindWhenActivated(view: TextView, activated: Boolean) {
    // When activated is false, nothing is set, so any compound drawables set earlier stay on the
    // view.
    if (activated) {
        ContextColorResolver.getDrawable(
            view.context,
            R.drawable.keep_alive_item_toggle_activated_bg
        )?.let {
            // The background is required, and if it fails to load nothing is set at all. The icon
            // is added next as the second layer, tinted to the theme color, and is skipped if it
            // cannot be loaded.
            val drawableBuilder = LayerDrawableBuilder().add(it)
            ContextColorResolver.getDrawable(
                view.context,
                R.mipmap.keep_alive_item_toggle_activated_ic
            )?.let { ic ->
                val iconDrawable = DrawableUtils.tintDrawable(ic, ContextColorResolver.getColor(view.context, R.color.ty_theme_color_m3_n1))
                drawableBuilder.add(iconDrawable)
            }
            // Puts the combined drawable in the right-hand slot, sized to its intrinsic bounds.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBuilder.build(), null)
        }
    }
}
