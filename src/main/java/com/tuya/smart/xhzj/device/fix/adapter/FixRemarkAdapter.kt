/*
 * Lists maintenance records, each showing its description and a horizontal strip of its photos.
 * Every bind builds a fresh FixDevicePhotoAdapter over that record's photo list, and setData
 * replaces all records at once.
 */
package com.tuya.smart.xhzj.device.fix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.bean.FixDetailResultBean

class FixRemarkAdapter(private val mContext: Context, private val mLayoutInflater: LayoutInflater, private val mData: MutableList<FixDetailResultBean.FixDetailBean.MaintainRecordsBean> = mutableListOf()) : RecyclerView.Adapter<FixRemarkAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recordsBean = mData[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_remark).text = recordsBean.desc

        // Nested scrolling is off so the inner strip does not take vertical scroll from the outer
        // list; the layout manager and adapter are set again on each bind because a recycled row
        // may have shown another record.
        holder.itemView.findViewById<RecyclerView>(R.id.rcv_remark_photo).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = FixDevicePhotoAdapter(mContext, mLayoutInflater, recordsBean.photos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mLayoutInflater.inflate(R.layout.item_fix_remark, parent, false))
    }

    fun setData(data: List<FixDetailResultBean.FixDetailBean.MaintainRecordsBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
