/*
 * Lists repair orders, each row showing the creation time, device name, a state text colored by
 * state code, and the hoped visit times. addData appends further orders and setData replaces them,
 * and both redraw the whole list. A row tap starts FixDeviceDetailActivity with the order's
 * applyNo and state.
 */
package com.tuya.smart.xhzj.device.fix.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.uispecs.component.ShadowDrawable
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceDetailActivity
import com.tuya.smart.xhzj.device.fix.bean.FixDeviceListBean
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.ClickTracker
import unnamed.ContextColorResolver

class FixListAdapter(
    private val mContext: Context,
    private val mLayoutInflater: LayoutInflater,
    private val mData: MutableList<FixDeviceListBean> = mutableListOf(),
) : RecyclerView.Adapter<FixListAdapter.ViewHolder>() {

    /**
     * Uses the device's default locale and time zone; one instance is shared by every bind.
     */
    val mDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    /**
     * A null or empty list is ignored; anything else is appended after the current rows.
     */
    fun addData(data: List<FixDeviceListBean>?) {
        if (data == null || data.isEmpty()) return
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    /**
     * A null or empty list leaves the current rows on screen, so this method cannot clear the
     * list.
     */
    fun setData(data: List<FixDeviceListBean>?) {
        if (data == null || data.isEmpty()) return
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val item = mData[position]

        // gmtCreate is turned into a Long and read as milliseconds since the epoch, the unit
        // Date(Long) expects.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_place_time).text =
            mDateFormat.format(Date(item.gmtCreate.toLong()))
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_fix_device).text = item.devName
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_status).text = item.getFormStateDesc()
        var sb = StringBuilder()
        // Joins the visit-time descriptions with "、" between entries but not after the last: three
        // entries a, b, c give "a、b、c", one entry gives just "a", and none gives an empty string.
        for (st in item.getVisitsTimes().iterator().withIndex()) {
            sb.append(st.value.getVisitTimeDesc())
            if (st.index != item.getVisitsTimes().size - 1)
                sb.append("、")
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_hope_time).text = sb.toString()

        // Codes 0, 3 and 4 use the description color, 1 uses blue and 2 uses yellow. Any other
        // code sets no color, so a reused row keeps the color of the order it showed before.
        when(item.getFormState()) {
            0 ->
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_status).setTextColor(ContextColorResolver.getColor(mContext, R.color.device_common_des_color))
            1 ->
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_status).setTextColor(ContextColorResolver.getColor(mContext, R.color.device_common_blue_color))
            2 ->
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_status).setTextColor(ContextColorResolver.getColor(mContext, R.color.device_common_yellow_color))
            3 ->
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_status).setTextColor(ContextColorResolver.getColor(mContext, R.color.device_common_des_color))
            4 ->
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_status).setTextColor(ContextColorResolver.getColor(mContext, R.color.device_common_des_color))
        }

        // Set on every bind, building the row's background and shadow from theme color and
        // dimension resources.
        ShadowDrawable.setShadowDrawable(
            holder.itemView,
            ContextColorResolver.getColor(mContext, R.color.ty_theme_color_b3),
            mContext.resources.getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
            ContextColorResolver.getColor(mContext, R.color.device_common_shadow_color),
            mContext.resources.getDimensionPixelOffset(R.dimen.mg_4),
            mContext.resources.getDimensionPixelOffset(R.dimen.dp_0),
            mContext.resources.getDimensionPixelOffset(R.dimen.mg_1),
        )

        holder.itemView.setOnClickListener(View.OnClickListener {

            val intent = Intent(mContext, FixDeviceDetailActivity::class.java)
            // The detail screen gets applyNo as a Long and the state as an Int under the key
            // "fromState".
            intent.putExtra("applyNo", item.applyNo.toLong())
            intent.putExtra("fromState",item.formState.toInt())
            mContext.startActivity(intent)
            ClickTracker.trackClick(it)
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        mLayoutInflater.inflate(
            R.layout.item_device_fix,
            parent,
            false
        )
    )

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
}
