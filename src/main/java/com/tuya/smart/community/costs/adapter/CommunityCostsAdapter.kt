/*
 * Shows community cost entries in a RecyclerView. For each row, onCreateViewHolder inflates
 * item_community_costs, and onBindViewHolder fills its four text views from the bean at that
 * position. The list starts empty and is replaced as a whole through setData.
 */
package com.tuya.smart.community.costs.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.community.costs.R
import com.tuya.smart.community.costs.bean.CommunityCostBean

import java.util.ArrayList

class CommunityCostsAdapter(
    private val mContext: Context,
    private val mLayoutInflater: LayoutInflater,
    private var mData: List<CommunityCostBean> = ArrayList()) : RecyclerView.Adapter<CommunityCostsAdapter.ViewHolder>() {

    override fun getItemCount(): Int = mData.size

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row. An empty list
     * leaves no rows.
     */
    fun setData(data: List<CommunityCostBean>) {
        this.mData = data
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]
        // Views are looked up again on every bind because the holder keeps no references to them.
        val tvDes = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_des)
        tvDes.text = bean.description
        val tvPayStatus = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_pay_status)
        // Only payStatus 0 shows the non-payment text. Any other value, such as 1 or 2, shows the
        // paid text.
        tvPayStatus.text = if (bean.payStatus == 0) mContext.getString(R.string.xhzj_non_payment) else mContext.getString(R.string.xhzj_has_pay) // 缴费状态 0:未缴费 1:已缴费
        val tvPlace = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_place)
        tvPlace.text = bean.address
        val tvCost = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_cost)
        tvCost.text = bean.cost
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_community_costs, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
