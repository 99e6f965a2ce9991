/*
 * Shows orders as spending entries in a RecyclerView, each row giving the order time and the
 * amount with a minus sign in front. setData replaces the contents of the shared mData list and
 * redraws every row. onCreateViewHolder inflates item_wallet_consume, and onBindViewHolder fills
 * its tv_time and tv_cost views for the order at that position.
 */
package com.tuya.smart.wallet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.wallet.R
import com.tuya.smart.wallet.bean.OrderBean
import java.text.SimpleDateFormat
import java.util.Date

class ConsumeListAdapter(val mLayoutInflater: LayoutInflater, val mData: MutableList<OrderBean> = mutableListOf()) : RecyclerView.Adapter<ConsumeListAdapter.ViewHolder>() {

    /**
     * Created on first use and reused for every row; the pattern prints month, day, hours and
     * minutes, with no year.
     */
    private val mDateFormat by lazy { SimpleDateFormat("MM月dd日 HH:mm") }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Refills the existing list rather than replacing it, so a list passed to the constructor is
     * emptied and refilled as well.
     */
    fun setData(data: List<OrderBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = mData[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).text =
            mDateFormat.format(Date(order.time))

        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_cost).text =
            "- " + order.account

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_wallet_consume,
                parent, false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
