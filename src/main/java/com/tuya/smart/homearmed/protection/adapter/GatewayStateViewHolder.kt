/*
 * Holds the seven child views of one gateway row, each found by id once when the holder is built.
 * GatewayStateAdapter then binds through these fields without searching the layout again. Every id
 * must exist in the inflated row layout, or the non-null field assignment fails at construction.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.homearmed.protection.R

class GatewayStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconIv: SimpleDraweeView = itemView.findViewById(R.id.armed_gateway_iv)
    val nameTv: TextView = itemView.findViewById(R.id.armed_gateway_name_tv)
    val roomTv: TextView = itemView.findViewById(R.id.armed_gateway_room_tv)
    val offLineTv: TextView = itemView.findViewById(R.id.armed_gateway_offline_tv)
    val offLineIv: ImageView = itemView.findViewById(R.id.armed_gateway_offline_iv)
    val statePb: ProgressBar = itemView.findViewById(R.id.armed_gateway_state_pb)
    val whiteIv: ImageView = itemView.findViewById(R.id.armed_gateway_white_iv)
}
