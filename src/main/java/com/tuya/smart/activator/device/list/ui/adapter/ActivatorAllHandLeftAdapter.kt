/*
 * Shows a list of strings in a RecyclerView and highlights one row, the checked position, with
 * theme colors. A tapped row reports its position to the click callback and is tracked. The
 * adapter never moves the highlight itself: the owner must call setCheckedPosition.
 */
package com.tuya.smart.activator.device.list.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.activator.device.list.R
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack
import com.tuya.smart.theme.TyTheme

import unnamed.ClickTracker

class ActivatorAllHandLeftAdapter(private var mContext: Context?, mStrings: ArrayList<String>, partClickCallBack: IHandClickCallBack) : RecyclerView.Adapter<ActivatorAllHandLeftAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first row is highlighted until the owner changes it.
     */
    private var checkedPosition = 0
    private var mStrings: ArrayList<String>? = mStrings
    private var partClickCallBack: IHandClickCallBack? = partClickCallBack

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = mStrings?.size ?: 0

    fun setCheckedPosition(checkedPosition: Int) {
        this.checkedPosition = checkedPosition
        // Rebinds every row so the old highlight clears and the new one appears.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = mStrings?.get(holder.layoutPosition)
        holder.config_left_item_tv?.text = text
        if (position == checkedPosition) {
            holder.config_left_item_tv?.setTextColor(TyTheme.m1)
            holder.config_left_item_rel?.setBackgroundColor(TyTheme.b3)
        } else {
            holder.config_left_item_tv?.setTextColor(TyTheme.B1().n3)
            holder.config_left_item_rel?.setBackgroundColor(TyTheme.b1)
        }
        // Every row gets the same content description.
        holder.itemView.contentDescription = mContext?.getString(R.string.auto_test_catalog_mode1_list)
        holder.itemView.setOnClickListener { view ->
            partClickCallBack?.leftClick(holder.layoutPosition)
            ClickTracker.trackClick(view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself, and the parent only
        // supplies layout params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.activator_item_hand_left, parent, false);
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A missing view is null here, and binding's safe calls then skip it.
         */
        var config_left_item_rel: RelativeLayout? = itemView.findViewById(R.id.rl_config_left_item_rel)
        var config_left_item_tv: TextView? = itemView.findViewById(R.id.tv_config_left_item)
    }
}
