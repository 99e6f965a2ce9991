/*
 * Middle level of the nested record list. Each row shows a time and a two-column grid of records
 * drawn by SmartPassCareRecordMapDetailAdapter. Each holder creates one inner adapter up front,
 * and binding only hands it the row's item beans. The grid is therefore refilled from that row's
 * data each time a recycled holder is bound to another row.
 */
package com.tuya.smart.xhzj_home_ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapDateBean

/**
 *@description 看护员活动轨迹日期adapter
 */
class SmartPassCareRecordMapDateAdapter(var mContext: Context) :
    RecyclerView.Adapter<SmartPassCareRecordMapDateAdapter.ViewHolder>() {
    private lateinit var mData: ArrayList<SmartPassCareRecordMapDateBean>

    init {
        mData = ArrayList()
    }

    override fun getItemCount() = mData.size

    /**
     * Clears and then copies, so the list holds only the latest rows, and the caller's own list
     * can change afterwards without affecting it.
     */
    fun setData(mData: ArrayList<SmartPassCareRecordMapDateBean>) {
        this.mData.clear()
        this.mData.addAll(mData)
        notifyDataSetChanged()
    }

    /**
     * The context goes on to SmartPassCareRecordMapDetailAdapter, which casts it to Activity while
     * it is being built.
     */
    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var rvDate: RecyclerView = itemView.findViewById(R.id.rv_date)
        var mAdapter = SmartPassCareRecordMapDetailAdapter(context)

        init {
            // Two columns match the detail adapter's items, which are each about half the screen
            // wide.
            rvDate.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            // Added once in init so a recycled holder does not gain another decoration on each
            // bind; the spacing is dp_16 truncated to whole pixels.
            rvDate.addItemDecoration(SpaceItemRightDecoration(context.resources.getDimension(R.dimen.dp_16).toInt()))
            rvDate.adapter = mAdapter
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]
        holder.tvTime.text = bean.getTime()
        bean.getItemBeans().let {
            holder.mAdapter.setData(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_smart_pass_care_record_map_date, parent, false)
        return ViewHolder(itemView, context = mContext)
    }

}
