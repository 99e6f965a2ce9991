package com.tuya.smart.homearmed.protection.ext

import android.content.Context
import android.widget.ImageView

/** setImageDrawableTint with the image view as first argument (how the adapters call it). */
fun setImageDrawableTint(view: ImageView, context: Context, resId: Int, tintColorAttrId: Int) =
    view.setImageDrawableTint(context, resId, tintColorAttrId)
