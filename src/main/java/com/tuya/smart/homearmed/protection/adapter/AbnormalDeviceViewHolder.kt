/*
 * Holds the icon, name and state views of one abnormal-device row, looked up once when the holder
 * is created.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.homearmed.protection.R

/**
 * desc  : 非常规设备列表条目
 */
class AbnormalDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup is cast to a non-null type, so the inflated layout must contain all three ids.
     */
    val iconIv: SimpleDraweeView = itemView.findViewById(R.id.mAbnormalDevIconIv) as SimpleDraweeView
    val nameTv: TextView = itemView.findViewById(R.id.mAbnormalDevNameTv) as TextView
    val stateTv: TextView = itemView.findViewById(R.id.mAbnormalDevStateTv) as TextView

}
