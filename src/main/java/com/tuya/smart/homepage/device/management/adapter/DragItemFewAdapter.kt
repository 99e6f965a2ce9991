/*
 * Adapter for the device management list in its few-item layout. Each row is inflated from a
 * single layout and filled by FewViewHolder.render from the HomeItemUIBean at the bound position.
 * render sets the icon, title, group marker, room, checked state and Bluetooth badge. It then
 * calls setItemBackgroundStyle to choose full or half card alpha, and finally redraws the card
 * shadow.
 */
package com.tuya.smart.homepage.device.management.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.device.ui.R
import com.tuya.smart.homepage.device.management.widget.base.AbsDragRecyclerViewAdapter
import com.tuya.smart.homepage.view.bean.BleOnlineStatus
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.CheckBoxWithAnim
import com.tuya.smart.uispecs.component.ShadowDrawable
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader
import com.tuya.smart.uispecs.component.util.ViewUtil

import unnamed.ContextColorResolver

class DragItemFewAdapter(context: Context, itemEntities: MutableList<HomeItemUIBean>?) :
    AbsDragRecyclerViewAdapter<DragItemFewAdapter.FewViewHolder, HomeItemUIBean>(
        context, itemEntities
    ) {

    /**
     * Despite its name, the second parameter is the view type. It is ignored, so every row uses
     * the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): FewViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.homepage_device_management_item_dev_few_na,
            parent,
            false
        )
        return FewViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: FewViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The row is read by position straight from itemEntities, after the base class binding has
        // run.
        holder.render(itemEntities!![position])
    }

    class FewViewHolder(val ctx: Context, itemView: View) :
        AbsItemViewHolder(itemView) {
        val mTvName: TextView = itemView.findViewById(R.id.tv_dev_name)
        var mIvIcon: SimpleDraweeView = itemView.findViewById(R.id.iv_dev_icon)
        var mAnimDevItem: CardView = itemView.findViewById(R.id.cv_dev_item)
        val mTvDevRoom: TextView = itemView.findViewById(R.id.tv_dev_room)
        var mClItem: ConstraintLayout = itemView.findViewById(R.id.cl_item)
        var mIvBleOnlineStatus: ImageView = itemView.findViewById(R.id.iv_ble_online_status)
        val mCheckView: CheckBoxWithAnim = itemView.findViewById(R.id.cb_item_checked)
        override fun onlineUpdate(bean: HomeItemUIBean?) {
            mAnimDevItem.alpha = ALPHA_FULL
            // Both states clear the row background, so only the card's alpha tells online from
            // offline.
            mClItem.setBackgroundResource(0)
        }

        override fun offlineUpdate() {
            mAnimDevItem.alpha = ALPHA_HALF
            mClItem.setBackgroundResource(0)
        }

        init {
            // The check box only shows the state that render gives it from bean.tag. It does not
            // take clicks itself.
            mCheckView.isClickable = false
        }

        fun render(bean: HomeItemUIBean) {
            // A null iconUrl falls back to the bundled default icon. Otherwise the URL string is
            // handed to the Fresco view.
            if (bean.iconUrl != null) {
                mIvIcon.setImageURI(bean.iconUrl)
            } else {
                mIvIcon.setImageResource(R.drawable.device_management_dev_default_icon)
            }
            mTvName.text = bean.title
            val ic =
                ContextColorResolver.resolveDrawable(ctx, R.drawable.device_management_item_group_ic)
            // The group icon goes into the third of the four drawable slots and is tinted with the
            // theme's n6 color. Non-group rows pass null there, which removes an icon left behind
            // by a recycled group row.
            ic?.let {
                val color = TyTheme.B3().n6
                TextViewDrawableShader.setDrawable(
                    mTvName,
                    arrayOf(
                        null,
                        null,
                        if (bean.isGroup) ic else null,
                        null
                    ), ColorStateList.valueOf(color)
                )
            }
            if (TextUtils.isEmpty(bean.roomBelong)) {
                // INVISIBLE keeps the room line's space in the layout.
                mTvDevRoom.visibility = View.INVISIBLE
            } else {
                ViewUtil.setViewVisible(mTvDevRoom)
                mTvDevRoom.text = bean.roomBelong
            }
            // A null tag shows unchecked without animation, and a Boolean tag sets that state with
            // animation. A tag of any other type leaves the check box as it was.
            if (bean.tag == null) {
                mCheckView.setChecked(checked = false, animEnable = false)
            } else if (bean.tag is Boolean) {
                val check: Boolean = bean.tag as Boolean
                mCheckView.setChecked(checked = check, animEnable = true)
            }

            // 蓝牙在线离线标识
            if (bean.bleOnlineStatus == BleOnlineStatus.INVISIBLE) {
                // INVISIBLE hides the badge. Any other status shows it, with an image that follows
                // the theme's card shape.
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
                    // BLE_ONLINE shows the badge fully opaque. The other visible status dims it to
                    // 20%, which is (0.20f * 255).toInt() = 51. Alpha is only written when it
                    // differs.
                    if (mIvBleOnlineStatus.imageAlpha != 255) {
                        mIvBleOnlineStatus.imageAlpha = 255
                    }
                } else {
                    if (mIvBleOnlineStatus.imageAlpha != (0.20f * 255).toInt()) {
                        mIvBleOnlineStatus.imageAlpha = (0.20f * 255).toInt()
                    }
                }
            }
            // Applied after the content, so the card alpha reflects the bean's online, group and
            // updating flags.
            setItemBackgroundStyle(bean)

            // The shadow is rebuilt on every bind from the theme's b3 color, the card shadow color
            // resource and dimension resources.
            ShadowDrawable.setShadowDrawable(
                mAnimDevItem,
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
        }
    }
}
