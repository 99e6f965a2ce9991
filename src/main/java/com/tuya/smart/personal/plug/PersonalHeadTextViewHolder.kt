/*
 * Shows a head-text list row with an avatar image and a themed arrow. The constructor looks up
 * both views once and tints the arrow drawable with the theme's B6 n6 colour. update first lets
 * the base class fill in the text, then loads the avatar. An empty or null head URL shows the
 * bundled default user icon. Any other URL is loaded through Fresco into a circle-cropped
 * hierarchy, with animations playing automatically.
 */
package com.tuya.smart.personal.plug

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.personal.R
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader
import unnamed.ContextColorResolver

class PersonalHeadTextViewHolder : AbsTextViewHolder<PersonalHeadTextBean> {
    private val headViewIcon: SimpleDraweeView

    constructor(itemView: View) : super(itemView) {
        headViewIcon = itemView.findViewById(R.id.iv_head_icon)
        val arrowView: TextView = itemView.findViewById(R.id.iv_arrow)
        // The array puts the "more" drawable in the third of four slots and leaves the rest empty.
        // The shader tints it with a single colour that applies in every state.
        TextViewDrawableShader.setDrawable(
            arrowView,
            arrayOf<Drawable?>(
                null, null,
                ContextColorResolver.getDrawable(itemView.context, R.drawable.baselist_text_more),
                null
            ), ColorStateList.valueOf(
                TyTheme.B6().n6
            )
        )
    }

    override fun update(dataBean: PersonalHeadTextBean) {
        super.update(dataBean)
        val url = dataBean.getHeadUrl()
        // TextUtils.isEmpty is true for both null and "", so either value falls back to the local
        // default icon instead of reaching Uri.parse.
        if (TextUtils.isEmpty(url)) {
            headViewIcon.setActualImageResource(R.drawable.personal_default_user_icon)
        } else {
            val roundingParams = RoundingParams()
            roundingParams.setRoundAsCircle(true)
            val hierarchy: GenericDraweeHierarchy =
                GenericDraweeHierarchyBuilder.newInstance(headViewIcon.resources).setRoundingParams(roundingParams)
                    .build()
            val uri = Uri.parse(url)
            val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build()
            headViewIcon.controller = controller
            headViewIcon.hierarchy = hierarchy
        }
    }
}
