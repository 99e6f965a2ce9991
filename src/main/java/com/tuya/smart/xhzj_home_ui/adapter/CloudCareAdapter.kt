/*
 * Shows camera entries as rows with address and name, and tracks a chosen row through each bean's
 * isChoose flag. Tapping a row clears the first chosen entry, marks the tapped one, redraws both
 * rows and passes the tapped bean to the listener. resetChoose clears the choice from outside
 * without calling the listener. setOnItemClick must be called before the first tap.
 */
package com.tuya.smart.xhzj_home_ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.CloudCareCameraBean
import unnamed.ClickTracker
import unnamed.ViewClickBinder

class CloudCareAdapter(private var mContext: Context) : RecyclerView.Adapter<CloudCareAdapter.ViewHolder>() {

    /**
     * setData copies entries into this list, so later adds or removes on the caller's list do not
     * reach the adapter.
     */
    private var mData = ArrayList<CloudCareCameraBean>()
    /**
     * A tap before setOnItemClick throws UninitializedPropertyAccessException, because the field
     * is lateinit.
     */
    private lateinit var mClick: OnItemClickListener

    override fun getItemCount(): Int {
        return mData.size
    }

    fun resetChoose(){
        // Only the first chosen entry is cleared; nothing happens when none is chosen.
        val data = mData.firstOrNull { it.isChoose }
        data?.let {
            it.isChoose = false
            notifyItemChanged(mData.indexOf(it))
        }
    }

    fun setData(mData: ArrayList<CloudCareCameraBean>) {
        this.mData.clear()
        this.mData.addAll(mData)
        notifyDataSetChanged()
    }

    fun setOnItemClick(click: OnItemClickListener) {
        mClick = click
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]

        holder.tv_location.text = item.address
        holder.tv_title.text = item.name

        // Both branches set a background, so a recycled row never keeps the highlight of its
        // previous item.
        if (item.isChoose) {
            holder.rl_item.setBackgroundResource(R.drawable.shape_cloud_care_item_orange_bg)
        } else {
            holder.rl_item.setBackgroundResource(R.drawable.shape_smart_pass_care_item_bg)
        }

        ViewClickBinder.bind(holder.itemView, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The old choice is cleared first; tapping the already chosen row clears it and
                // sets it again, so it stays chosen and the listener still fires.
                val data = mData.firstOrNull { it.isChoose }
                data?.let {
                    it.isChoose = false
                    notifyItemChanged(mData.indexOf(it))
                }
                item.isChoose = true
                notifyItemChanged(position)
                mClick.onItemClick(item)
                ClickTracker.track(v)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_cloud_care_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl_item: RelativeLayout = itemView.findViewById(R.id.rl_item)
        var tv_location: TextView = itemView.findViewById(R.id.tv_location)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
    }

    interface OnItemClickListener {
        fun onItemClick(bean: CloudCareCameraBean)
    }
}
