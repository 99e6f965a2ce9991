/*
 * Shows care entries as rows with a name, a creation time and an enable switch, plus edit, delete,
 * push and record-map actions. Each action is passed to the OnItemClick listener, which must be
 * set before any interaction. Turning a switch on is refused when two or more entries already have
 * enable == 1: the switch is flipped back without an event and a toast is shown. The adapter never
 * writes enable itself, so the count changes only when new data arrives through setData.
 */
package com.tuya.smart.xhzj_home_ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean
import unnamed.ClickTracker

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SmartPassCareAdapter(private var mContext: Context) : RecyclerView.Adapter<SmartPassCareAdapter.ViewHolder>() {

    private var mData = ArrayList<SmartPassCareBean>()
    private lateinit var mClick: OnItemClick
    /**
     * gmtCreate goes through Date(long), so it is read as epoch milliseconds and printed in the
     * device's default time zone and locale.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    // True when at least two entries are already enabled
    private fun checkOverTwoPersonal(): Boolean {
        var count = 0
        if (mData.isEmpty())
            return false
        // Only enable == 1 counts as on, and any other value counts as off. With values [1, 0, 1]
        // the count is 2 and the result is true, so the row with 0 cannot be turned on.
        mData.forEach {
            if (it.enable == 1) {
                count++
            }
        }
        if (count >= 2) {
            return true
        } else {
            return false
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(mData: ArrayList<SmartPassCareBean>) {
        this.mData.clear()
        this.mData.addAll(mData)
        notifyDataSetChanged()
    }

    fun setOnItemClick(click: OnItemClick) {
        mClick = click
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.tv_name.text = item.name
        holder.tv_time.text = sdf.format(Date(item.gmtCreate))
        // Setting the state without an event keeps the listener left on a recycled holder from
        // firing for the new item.
        holder.sw_switch.setCheckedImmediatelyNoEvent(item.enable == 1)
        holder.ll_name.setOnClickListener { v: View ->
            mClick.onEditClick(item)
            ClickTracker.track(v)
        }
        holder.tv_delete.setOnClickListener { v: View ->
            mClick.onDeleteClick(item)
            ClickTracker.track(v)
        }
        holder.tv_push_setting.setOnClickListener { v: View ->
            mClick.onPushClick(item)
            ClickTracker.track(v)
        }
        holder.tv_record_map.setOnClickListener { v: View ->
            mClick.onRecordMapClick(item)
            ClickTracker.track(v)
        }
        holder.sw_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (checkOverTwoPersonal()) {
                    // The revert also skips the event, so this refusal sends no off-callback to
                    // the listener.
                    holder.sw_switch.setCheckedImmediatelyNoEvent(false)
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_smart_pass_care_no_over_two_personal_tip))
                }else{
                    // Only the id and the new state are sent; item.enable stays unchanged until
                    // the data is replaced.
                    mClick.onCheckedChangeClick(item.id,true)
                }
            } else {
                mClick.onCheckedChangeClick(item.id,false)
            }
            ClickTracker.track(buttonView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_smart_pass_care_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var ll_name: LinearLayout = itemView.findViewById(R.id.ll_name)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_delete: TextView = itemView.findViewById(R.id.tv_delete)
        var tv_push_setting: TextView = itemView.findViewById(R.id.tv_push_setting)
        var tv_record_map: TextView = itemView.findViewById(R.id.tv_record_map)
        var sw_switch: SwitchButton = itemView.findViewById(R.id.sw_switch)
    }

    interface OnItemClick {
        fun onEditClick(bean: SmartPassCareBean)
        fun onDeleteClick(bean: SmartPassCareBean)
        fun onCheckedChangeClick(id: String, isChecked: Boolean)
        fun onPushClick(bean: SmartPassCareBean)
        fun onRecordMapClick(bean: SmartPassCareBean)
    }
}
