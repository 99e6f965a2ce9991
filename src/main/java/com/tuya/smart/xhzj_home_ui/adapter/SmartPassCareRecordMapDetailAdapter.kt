/*
 * Innermost level of the nested record list. Each record's device name and address are shown in an
 * item half the screen wide minus padding, so two fit in each row of the parent's two-column grid.
 * The width is measured once when the adapter is built, and every bind writes it into the item's
 * existing layout params.
 */
package com.tuya.smart.xhzj_home_ui.adapter

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapBean

/**
 *@description 看护员活动轨迹地图详情列表
 */
class SmartPassCareRecordMapDetailAdapter(
    var mContext: Context
) : RecyclerView.Adapter<SmartPassCareRecordMapDetailAdapter.ViewHolder>() {
    var itemWight = 0
    private lateinit var mData: ArrayList<SmartPassCareRecordMapBean.Records>

    init {
        mData = ArrayList()
                measureItem()
    }

    /**
     * Casts mContext to Activity to read the display size, so a context that is not an Activity
     * throws here during construction. Example: a display 1080 pixels wide with dp_48 at 144
     * pixels gives (1080 - 144) / 2 = 468.
     */
    private fun measureItem() {
        val dm2: DisplayMetrics = DisplayMetrics()
        (mContext as Activity).getWindowManager().defaultDisplay.getMetrics(dm2);

        val horizontalPadding = mContext.resources.getDimension(R.dimen.dp_48).toInt()

        itemWight = (dm2.widthPixels - horizontalPadding) / 2
    }

    override fun getItemCount() = mData.size

    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list are
     * not shown until setData is called again.
     */
    fun setData(mData: ArrayList<SmartPassCareRecordMapBean.Records>) {
        this.mData.clear()
        this.mData.addAll(mData)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        var sdv: SimpleDraweeView = itemView.findViewById(R.id.sdv)
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_address: TextView = itemView.findViewById(R.id.tv_address)
    }

    /**
     * Sets the item width and the title and address text on each bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]

        // Reuses the params the parent produced at inflation, since inflate is given the parent,
        // and changes only the width, keeping the other values from the layout. Assigning them
        // back makes the new width take effect.
        val params = holder.ll_item.layoutParams
        params.width = itemWight
        holder.ll_item.layoutParams = params

        holder.tv_title.text = bean.getCommunityDevName()
        holder.tv_address.text = bean.getAddress()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_smart_pass_care_record_map_detail, parent, false)
        return ViewHolder(itemView, mContext)
    }

}
