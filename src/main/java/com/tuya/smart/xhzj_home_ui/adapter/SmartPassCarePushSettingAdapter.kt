/*
 * Shows a row of selectable day items for push settings, each sized so seven fit across the
 * screen, and reports the selection as a string of digits. The caller fills the list through
 * setData. Taps flip each bean's chosen flag in place, and getLoopData later reads those same
 * beans back, so the beans are state shared between the list passed in and the string read out. A
 * tap cannot clear the last chosen item, so once any item is chosen at least one stays chosen.
 */
package com.tuya.smart.xhzj_home_ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCarePushSettingWeekBean
import unnamed.ClickTracker

/**
 *@description 推送设置
 */
class SmartPassCarePushSettingAdapter(var mContext: Context) :
    RecyclerView.Adapter<SmartPassCarePushSettingAdapter.ViewHolder>() {
    val TAG  = "SmartPassCarePushSettingAdapter"

    /**
     * Pixel width for each item, set once by measureItem during construction and applied on every
     * bind.
     */
    var itemWight = 0
    private lateinit var mData: ArrayList<SmartPassCarePushSettingWeekBean>


    init {
        mData = ArrayList()
        measureItem()
    }

    /**
     * Requires mContext to be an Activity, since any other Context makes the cast throw while the
     * adapter is being built. Example: a display 1080 pixels wide with dp_32 at 96 pixels gives
     * (1080 - 96 - 96) / 7 = 126, with integer division dropping the remainder.
     */
    private fun measureItem() {
        val dm2: DisplayMetrics = DisplayMetrics()
        (mContext as Activity).getWindowManager().defaultDisplay.getMetrics(dm2);
        val horizontalPadding = mContext.resources.getDimension(R.dimen.dp_32).toInt()
        itemWight = (dm2.widthPixels - horizontalPadding - 96) / 7
    }

    fun getData() = mData

    override fun getItemCount() = mData.size

    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter, while the beans themselves stay shared.
     */
    fun setData(mData: ArrayList<SmartPassCarePushSettingWeekBean>) {
        this.mData.clear()
        this.mData.addAll(mData)
        notifyDataSetChanged()
    }


    /**
     * 拼接各项选中状态，选中为1，未选中为0
     *
     */
    fun getLoopData(): String {
        // One character per bean in list order; for example chosen, not chosen, chosen gives
        // "101", and an empty list gives an empty string.
        var rst = ""
        mData.forEach { bean ->
            rst += if (bean.isChoose()) "1" else "0"
        }
        return rst
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]

        // A new params object on each bind fixes the width to itemWight and lets the height wrap
        // the content.
        var llItem = LinearLayout.LayoutParams(itemWight, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.ll_item.layoutParams = llItem
        holder.tv_title.text = bean.getTitle()

        if (bean.isChoose()) {
            holder.tv_title.setBackgroundResource(R.drawable.shape_button_radius_8_orange_bg)
            holder.tv_title.setTextColor(Color.WHITE)
        } else {
            holder.tv_title.setBackgroundResource(R.drawable.shape_button_radius_8_white)
            holder.tv_title.setTextColor(android.graphics.Color.parseColor("#80000000"))
        }

        // A chosen item is cleared only when another item is also chosen, and an unchosen item is
        // always set. The position captured at bind time is the one refreshed.
        holder.tv_title.setOnClickListener { view ->
            if (bean.isChoose()) {
                //至少保留一个选中项
                if (checkChooseNotLowOne()) {
                    bean.setChoose(!bean.isChoose())
                }
            } else {
                bean.setChoose(!bean.isChoose())
            }
            notifyItemChanged(position)
            ClickTracker.onViewClicked(view)
        }

    }

    /**
     * 检查选中的时间item是否多于1个
     * @return Boolean true->多于一个item 选中 false->最多一个item 选中
     */
    private fun checkChooseNotLowOne(): Boolean {
        // Returns true only when two or more beans are chosen, so a lone chosen item gets false
        // and stays chosen.
        var count = 0
        mData.forEach { bean ->
            if (bean.isChoose()) {
                count++
            }
        }
        return count > 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_smart_pass_care_push_setting_week_item, parent, false)
        return ViewHolder(itemView)
    }


}
