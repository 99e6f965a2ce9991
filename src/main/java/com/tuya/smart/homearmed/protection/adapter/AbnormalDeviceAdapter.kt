/*
 * RecyclerView adapter that shows one row per AbnormalDeviceBean. It inflates the abnormal-device
 * item layout and binds each row through AbnormalDeviceViewHolder. The public data list is read
 * directly, so after changing it the caller must call a notify method to refresh the rows.
 */
package com.tuya.smart.homearmed.protection.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.homearmed.protection.R
import com.tuya.smart.homearmed.protection.bean.AbnormalDeviceBean

import java.util.ArrayList

/**
 * desc   : 异常设备列表适配器

 */
class AbnormalDeviceAdapter(var data:ArrayList<AbnormalDeviceBean>):RecyclerView.Adapter<AbnormalDeviceViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AbnormalDeviceViewHolder, index: Int) {
        val deviceBean = data[index]
        holder.iconIv.setImageURI(deviceBean.iconUrl)
        holder.nameTv.text = deviceBean.deviceName
        // The state text view shows the room name, not a device state.
        holder.stateTv.text = deviceBean.roomName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbnormalDeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.protection_layout_item_abnormal_devices, parent, false)
        return AbnormalDeviceViewHolder(view)
    }

}
