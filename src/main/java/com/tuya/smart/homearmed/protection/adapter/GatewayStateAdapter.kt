/*
 * Shows one row per home-state entry in a gateway list, filling each row with the device's icon,
 * name and room plus a status indicator chosen by the entry's state string. Icon, name and room
 * are looked up from TuyaHomeSdk's cached data by the entry's deviceId at bind time, so the list
 * itself only carries ids and states. Views come from GatewayStateViewHolder, and the adapter
 * reads `data` and `context` directly on every bind.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.ext.setImageDrawableTint
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeStateBean

class GatewayStateAdapter(
    var context: Context,
    var data: ArrayList<HomeStateBean>
) :
    RecyclerView.Adapter<GatewayStateViewHolder>() {

    /**
     * The count is read from the current `data` list on every call, so an empty list shows no
     * rows.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: GatewayStateViewHolder, position: Int) {
        // If the SDK has no device for this id, deviceBean is null and both the icon URI and the
        // name text are set to null.
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(data[position].deviceId)
        holder.iconIv.setImageURI(deviceBean?.iconUrl)
        holder.nameTv.text = deviceBean?.name
        val roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(data[position].deviceId)
        // A missing room bean or a blank room name hides the room label, so the row does not keep
        // an empty gap for it.
        if (roomBean?.name.isNullOrEmpty()) {
            holder.roomTv.visibility = View.GONE
        } else {
            holder.roomTv.visibility = View.VISIBLE
        }
        holder.roomTv.text = roomBean?.name
        // Every branch sets all four indicator views, because a recycled holder may still show
        // another state's views. A state string matching none of the four branches changes no
        // indicator views, so whatever the holder last showed stays.
        when (data[position].state) {
            //离线
            "0" -> {
                holder.offLineTv.visibility = View.VISIBLE
                holder.offLineIv.visibility = View.VISIBLE
                holder.statePb.visibility = View.INVISIBLE
                holder.whiteIv.visibility = View.INVISIBLE
                // The offline case sets the plain icon resource with no tint.
                holder.offLineIv.setImageResource(R.mipmap.protection_ic_plaint)
            }
            //安全-正常
            "1" -> {
                holder.offLineTv.visibility = View.GONE
                holder.offLineIv.visibility = View.VISIBLE
                holder.statePb.visibility = View.INVISIBLE
                holder.whiteIv.visibility = View.INVISIBLE
                // The green gateway icon is passed to setImageDrawableTint together with theme
                // color m1.
                setImageDrawableTint(
                    holder.offLineIv,
                    context,
                    R.mipmap.protection_ic_gateway_green,
                    R.color.ty_theme_color_m1
                )
            }
            //加载中
            "-1" -> {
                holder.offLineTv.visibility = View.GONE
                holder.offLineIv.visibility = View.INVISIBLE
                holder.statePb.visibility = View.VISIBLE
                holder.whiteIv.visibility = View.INVISIBLE
            }
            //无数据
            "-2" -> {
                holder.offLineTv.visibility = View.GONE
                holder.offLineIv.visibility = View.INVISIBLE
                holder.statePb.visibility = View.INVISIBLE
                holder.whiteIv.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(view: ViewGroup, viewType: Int): GatewayStateViewHolder {
        // The parameter named `view` is the parent RecyclerView, shadowed here by the inflated
        // row. The row is inflated with attachToRoot false because RecyclerView attaches rows
        // itself.
        val view =
            LayoutInflater.from(view.context).inflate(R.layout.protection_layout_item_gateway, view, false)
        return GatewayStateViewHolder(view)
    }

}
