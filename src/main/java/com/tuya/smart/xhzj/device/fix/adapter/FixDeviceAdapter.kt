/*
 * Shows the devices of one room as a list in which at most one row is checked at a time, so the
 * screen picks a single device. A row tap unchecks any other checked row, flips its own mark and
 * posts a FixRoomDeviceEventBean on the SDK event bus. That event carries the room name, device
 * name, device id and the new checked flag. Callers fill the list with setData and steer the marks
 * from outside with reset and updateCheck, which only redraw and post no event.
 */
package com.tuya.smart.xhzj.device.fix.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.bean.FixRoomDeviceBean
import com.tuya.smart.xhzj.device.fix.bean.event.FixRoomDeviceEventBean
import unnamed.ClickTracker

/**
 * When a list is passed in, mData is that same list object, so setData clears and refills the
 * caller's list.
 */
class FixDeviceAdapter(
    private val mData: MutableList<FixRoomDeviceBean> = mutableListOf(),
    private val mRoomName: String
) : RecyclerView.Adapter<FixDeviceAdapter.ViewHolder>() {

    private val mLayoutInflater = LayoutInflater.from(TuyaSdk.getApplication())

    override fun getItemCount(): Int = mData.size

    fun reset() {
        if (mData.size == 0) return
        for (item in mData) {
            item.isCheck = false
        }
        notifyDataSetChanged()
    }

    fun setData(data: List<FixRoomDeviceBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun updateCheck(devId: String, check: Boolean) {
        if (mData.size == 0) return
        for (item in mData) {
            // Marks only the row whose devId matches, and only when check is true:
            // updateCheck("A", true) leaves row A checked and every other row unchecked, while
            // updateCheck("A", false) unchecks every row.
            item.isCheck = check && devId == item.devId
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val item = mData[position]
        holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_device_photo)
            .setImageURI(Uri.parse(item.devIcon))
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_device_name).text = item.devName
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_check)
            .setImageResource(if (item.isCheck) R.drawable.icon_fix_check else R.drawable.icon_fix_uncheck)
        holder.itemView.setOnClickListener(View.OnClickListener {

            // Checking a new row first finds the first row already checked and unchecks it,
            // refreshing just those two rows rather than the whole list.
            if (!item.isCheck) {
                // 取消上一个选中
                var lastCheckedBean: FixRoomDeviceBean? = null
                for (child in mData) {
                    if (child.isCheck) {
                        lastCheckedBean = child
                        break
                    }
                }
                if (lastCheckedBean != null) {
                    lastCheckedBean.isCheck = false
                    notifyItemChanged(mData.indexOf(lastCheckedBean))
                }

                item.isCheck = true
                notifyItemChanged(position)
                TuyaSmartSdk.getEventBus().post(
                    FixRoomDeviceEventBean(
                        mRoomName,
                        item.devName,
                        item.devId,
                        true
                    )
                )
            } else {
                // Here isCheck is true, so this flip always unchecks the row, and the event
                // reports false.
                item.isCheck = !item.isCheck
                notifyItemChanged(position)
                TuyaSmartSdk.getEventBus().post(
                    FixRoomDeviceEventBean(
                        mRoomName,
                        item.devName,
                        item.devId,
                        false
                    )
                )
            }
            ClickTracker.trackClick(it)
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        mLayoutInflater.inflate(
            R.layout.item_fix_device,
            parent,
            false
        )
    )

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
}
