/*
 * Top level of a list nested three deep. Each row shows a month and a year and holds its own
 * vertical list, driven by SmartPassCareRecordMapDateAdapter. That list in turn holds a two-column
 * grid driven by SmartPassCareRecordMapDetailAdapter. On bind, the row's item beans are handed to
 * the holder's inner adapter, which replaces what it showed before. mContext is passed down to the
 * innermost adapter, whose measuring casts it to Activity, so it must be an Activity.
 */
package com.tuya.smart.xhzj_home_ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapUiBean
import unnamed.SpaceItemDecoration

/**
 *@description 看护员活动轨迹地图adapter
 */
class SmartPassCareRecordMapAdapter(var mContext: Context) :
    RecyclerView.Adapter<SmartPassCareRecordMapAdapter.ViewHolder>() {
    private lateinit var mData: ArrayList<SmartPassCareRecordMapUiBean>

    init {
        mData = ArrayList()
    }

    override fun getItemCount() = mData.size

    fun setData(mData: ArrayList<SmartPassCareRecordMapUiBean>) {
        this.mData.clear()
        this.mData.addAll(mData)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View,context:Context) : RecyclerView.ViewHolder(itemView) {
        var tv_month: TextView = itemView.findViewById(R.id.tv_month)
        var tv_year: TextView = itemView.findViewById(R.id.tv_year)
        var rv_detail: RecyclerView = itemView.findViewById(R.id.rv_detail)
        var ll_content: LinearLayout = itemView.findViewById(R.id.ll_content)
        /**
         * Created once per holder, so a recycled holder keeps the same inner adapter and only its
         * data changes.
         */
        var mAdapter = SmartPassCareRecordMapDateAdapter(context)

        init {
            // This setup runs once per holder in init, because adding the decoration on each bind
            // would stack a new one every time.
            rv_detail.layoutManager =LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            rv_detail.addItemDecoration(SpaceItemDecoration(17))
            rv_detail.adapter = mAdapter
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]
        bean.getItemBeans().let {
            holder.mAdapter.setData(it)
        }
        holder.tv_month.text = bean.getMonth()
        holder.tv_year.text = bean.getYear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_smart_pass_care_record_map, parent, false)
        // mContext, not the parent's context, is what reaches the nested adapters, so this is the
        // context that must be an Activity.
        return ViewHolder(itemView,mContext)
    }

}
