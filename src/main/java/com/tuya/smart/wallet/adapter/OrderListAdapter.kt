/*
 * Lists placed orders in a RecyclerView, one item_wallet_order row per order showing time,
 * description, order number, amount and picture. setData clears and refills the shared mData list
 * and redraws all rows. onBindViewHolder reads the order at the bound position, fills the text
 * views through string resources from mContext, and loads the picture through Fresco's
 * SimpleDraweeView.
 */
package com.tuya.smart.wallet.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.wallet.R
import com.tuya.smart.wallet.bean.OrderBean
import java.text.SimpleDateFormat
import java.util.Date

class OrderListAdapter(
    val mContext: Context,
    val mLayoutInflater: LayoutInflater,
    val mData: MutableList<OrderBean> = mutableListOf()
) : RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {

    /**
     * Unlike the spending list, this pattern includes the year; it is created once per adapter, on
     * first use.
     */
    private val mDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }


    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(data: List<OrderBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = mData[position]
        // The formatted time is inserted into the xhzj_place_order_time resource through
        // String.format, so that resource supplies the surrounding text and a placeholder for the
        // time.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_time).text =
            String.format(mContext.getString(R.string.xhzj_place_order_time), mDateFormat.format(Date(order.time)))
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_desc).text =
            order.productDes
        // The order number is inserted into the xhzj_order_num template the same way.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_order_num).text =
            String.format(mContext.getString(R.string.xhzj_order_num), order.orderNo)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_cost).text = order.account
        // order.pic is parsed into a Uri on every bind, and the SimpleDraweeView loads the image
        // from it.
        holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_pic).setImageURI(Uri.parse(order.pic))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_wallet_order,
                parent, false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
