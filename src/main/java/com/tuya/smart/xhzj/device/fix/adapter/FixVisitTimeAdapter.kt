/*
 * Shows visit time slots, any number of which can be checked. The isCheck flag on each bean is the
 * only selection state. Binding reads it to pick the background and text color, and a tap flips it
 * and rebinds that row. getSelectVisitsTimes later reads the same flags to build the selected
 * value.
 */
package com.tuya.smart.xhzj.device.fix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.bean.FixVisitTimeBean

import unnamed.ClickTracker
import unnamed.ContextColorResolver

class FixVisitTimeAdapter(private val mContext: Context, private val mLayoutInflater: LayoutInflater, private val mData: MutableList<FixVisitTimeBean> = mutableListOf()) : RecyclerView.Adapter<FixVisitTimeAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val timeBean = mData[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).text = timeBean.visitTimeDesc
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).setBackgroundResource(when (timeBean.isCheck) {
            true -> {
                R.drawable.shape_fix_visit_time_check
            }
            false -> {
                R.drawable.shape_fix_visit_time_uncheck
            }
        })
        // The lambda is invoked at once only to pick the color for the current checked state.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).setTextColor(
                {
                    if (timeBean.isCheck) {
                        ContextColorResolver.getColor(mContext, R.color.device_common_yellow_color)
                    } else {
                        ContextColorResolver.getColor(mContext, R.color.device_common_customer_alpha_70_color)
                    }
                }())

        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).setOnClickListener {
            // Changes the shared bean directly, so the selection survives view recycling and is
            // what getSelectVisitsTimes reads.
            timeBean.isCheck = !timeBean.isCheck
            notifyItemChanged(position)
            ClickTracker.trackViewClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mLayoutInflater.inflate(R.layout.item_fix_visit_time, parent, false))
    }

    /**
     * Appends each checked visitTime followed by a comma, then cuts at the last comma; e.g.
     * checked "a" and "b" give "a,b," and then "a,b". With no slot checked, it returns an empty
     * string.
     */
    fun getSelectVisitsTimes(): String {
        val timeBs = StringBuilder()
        mData.forEach {
            if (it.isCheck) {
                timeBs.append(it.visitTime)
                timeBs.append(",")
            }
        }
        var times = timeBs.toString()
        if(times.length > 0){
            times = times.substring(0, times.lastIndexOf(","))
        }
        return times
    }

    /**
     * Replaces all slots; the isCheck values of the new beans become the initial selection.
     */
    fun setData(data: List<FixVisitTimeBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
