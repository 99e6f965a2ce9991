/*
 * Adapter for the device management list in its multi-item grid layout, with a card that shakes.
 * Each GridViewHolder computes a fixed text width from the screen width when it is created and
 * starts a shake animation. On every render it fills the name, group marker, icon, checked state,
 * room and Bluetooth badge, and picks card alpha through setItemBackgroundStyle. It then redraws
 * the shadow and restarts the shake.
 */
package com.tuya.smart.homepage.device.management.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.tuya.smart.api.MicroContext
import com.tuya.smart.device.ui.R
import com.tuya.smart.homepage.device.management.widget.base.AbsDragRecyclerViewAdapter
import com.tuya.smart.homepage.view.bean.BleOnlineStatus
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.CheckBoxWithAnim
import com.tuya.smart.uispecs.component.ShadowDrawable
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader
import com.tuya.smart.uispecs.component.util.ViewUtil
import com.tuya.smart.utils.DensityUtil

import unnamed.ContextColorResolver

class DragItemMultiAdapter(context: Context, itemEntities: MutableList<HomeItemUIBean>?) :
    AbsDragRecyclerViewAdapter<DragItemMultiAdapter.GridViewHolder, HomeItemUIBean>(
        context, itemEntities
    ) {
    /**
     * Despite its name, the second parameter is the view type, and it is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): GridViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.homepage_device_management_item_dev_mult,
            parent,
            false
        )
        return GridViewHolder(context,view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Rows are read by position from itemEntities after the base class binding runs.
        holder.render(itemEntities!![position])
    }

    class GridViewHolder(val ctx:Context, itemView: View) : AbsItemViewHolder(itemView) {
        /**
         * itemWidth and itemPadding are set once in init, and render uses them to cap the name
         * width.
         */
        var itemWidth: Int
        var itemPadding: Int

        val mTvDevName: TextView = itemView.findViewById(R.id.tv_dev_name)
        val mTvDevRoom: TextView = itemView.findViewById(R.id.tv_dev_room)
        val mIvDevIcon: ImageView = itemView.findViewById(R.id.iv_dev_icon)
        val mCVItem: CardView = itemView.findViewById(R.id.cv_multi_item)
        /**
         * Loaded once per holder and reused by every render.
         */
        val shake: Animation
        val mIvBleOnlineStatus: ImageView = itemView.findViewById(R.id.iv_ble_online_status)

        val mCheckView: CheckBoxWithAnim = itemView.findViewById(R.id.cb_item_checked)
        override fun onlineUpdate(bean: HomeItemUIBean?) {
            // Online and offline differ only in the card's alpha. Unlike the few-item holder, no
            // background is cleared.
            mCVItem.alpha = ALPHA_FULL
        }

        override fun offlineUpdate() {
            mCVItem.alpha = ALPHA_HALF
        }

        init {
            mCheckView.isClickable = false
            val application = MicroContext.getApplication().resources
            // Half of the screen width after subtracting the dp_30 and dp_4 offsets, read from
            // application resources. For example, with a 1080 px screen and those dimensions at 90
            // px and 12 px, itemWidth = (1080 - 90 - 12) / 2 = 489.
            itemWidth = (DensityUtil.getScreenDispalyWidth(MicroContext.getApplication()) - application.getDimensionPixelOffset(R.dimen.dp_30) - application.getDimensionPixelOffset(
                R.dimen.dp_4
            )) / 2
            itemPadding = application.getDimensionPixelOffset(R.dimen.dp_28)

            shake = AnimationUtils.loadAnimation(ctx, R.anim.homepage_device_management_anim_device_card_shake)
            // The shake starts as soon as the holder is built, before any data is bound.
            mCVItem.startAnimation(shake)
        }

        fun render(bean: HomeItemUIBean) {
            mTvDevName.text = bean.title
            // With the example above and dp_28 at 84 px, the name is capped at 489 - 84 = 405 px.
            mTvDevName.maxWidth =
                itemWidth - itemPadding
            val ic =
                ContextColorResolver.resolveDrawable(ctx, R.drawable.device_management_item_group_ic)
            // Group rows get the tinted group icon in the third drawable slot. Other rows pass
            // null, which clears an icon left by a recycled holder. If the drawable cannot be
            // resolved, the name's drawables are left untouched.
            ic?.let {
                val color = TyTheme.B3().n6
                TextViewDrawableShader.setDrawable(
                    mTvDevName,
                    arrayOf(
                        null,
                        null,
                        if (bean.isGroup) ic else null,
                        null
                    ), ColorStateList.valueOf(color)
                )
            }

            if (bean.iconUrl == null) {
                mIvDevIcon.setImageResource(R.drawable.device_management_dev_default_icon)
            } else {
                // The URL string is parsed into a Uri for the plain ImageView's setImageURI.
                val uri: Uri = Uri.parse(bean.iconUrl)
                mIvDevIcon.setImageURI(uri)
            }
            // A null tag shows unchecked without animation, and a Boolean is applied with
            // animation. Any other tag leaves the box unchanged.
            if (bean.tag == null) {
                mCheckView.setChecked(checked = false, animEnable =  false)
            } else if (bean.tag is Boolean) {
                val check: Boolean = bean.tag as Boolean
                mCheckView.setChecked(checked = check,animEnable =  true)
            }

            if (TextUtils.isEmpty(bean.roomBelong)) {
                // GONE, unlike the few-item holder's INVISIBLE, so an empty room takes no space.
                ViewUtil.setViewGone(mTvDevRoom)
            } else {
                ViewUtil.setViewVisible(mTvDevRoom)
                mTvDevRoom.text = bean.roomBelong
            }

            // 蓝牙在线离线标识
            if (bean.bleOnlineStatus == BleOnlineStatus.INVISIBLE) {
                // INVISIBLE hides the badge. Other statuses show it with an image that follows the
                // card shape.
                mIvBleOnlineStatus.visibility = View.GONE
            } else {
                mIvBleOnlineStatus.visibility = View.VISIBLE
                mIvBleOnlineStatus.setImageResource(
                    if (TyTheme.isRectangularCard())
                        R.drawable.device_management_item_dev_tag_bluetooth_rectangle
                    else
                        R.drawable.device_management_item_dev_tag_bluetooth
                )
                if (bean.bleOnlineStatus == BleOnlineStatus.BLE_ONLINE) {
                    // BLE_ONLINE is fully opaque at 255. The other visible status is dimmed to 51,
                    // which is 20% of 255.
                    if (mIvBleOnlineStatus.imageAlpha != 255){
                        mIvBleOnlineStatus.imageAlpha = 255
                    }
                } else {
                    if (mIvBleOnlineStatus.imageAlpha != (0.20f * 255).toInt()){
                        mIvBleOnlineStatus.imageAlpha = (0.20f * 255).toInt()
                    }
                }
            }
            setItemBackgroundStyle(bean)
            ShadowDrawable.setShadowDrawable(
                mCVItem,
                TyTheme.b3,
                ctx.resources.getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextColorResolver.resolveColor(
                    ctx,
                    R.color.device_management_dev_card_shadow
                ),
                ctx.resources.getDimensionPixelOffset(R.dimen.dp_4),
                ctx.resources.getDimensionPixelOffset(R.dimen.dp_0),
                ctx.resources.getDimensionPixelOffset(R.dimen.dp_1),
            )
            // Restarted at the end of every bind, so a recycled card shakes again with its new
            // data.
            mCVItem.startAnimation(shake)
        }

    }


}
