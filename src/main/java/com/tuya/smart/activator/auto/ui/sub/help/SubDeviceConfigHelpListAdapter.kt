/*
 * Shows each CategoryLevelThirdBean from a fixed list as a row with an icon loaded from its icon
 * URI and its name. Row taps are reported to one optional position callback. The list is kept as
 * passed in, so the row count follows that same list.
 */
package com.tuya.smart.activator.auto.ui.sub.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import unnamed.ClickTracker

internal class SubDeviceConfigHelpListAdapter(
    private val mDataSource: List<CategoryLevelThirdBean>
) : RecyclerView.Adapter<SubDeviceConfigHelpListAdapter.ViewHolder>() {

    private var mOnItemClickListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    internal fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        mOnItemClickListener = listener
    }

    /**
     * Views are looked up by id on each bind because the holder caches none. The click handler
     * reports the position given to this bind, then passes the view to ClickTracker.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDataSource[position]
        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).apply {
            setImageURI(item.icon)
        }
        holder.itemView.findViewById<TextView>(R.id.tvName).apply {
            text = item.name
        }
        holder.itemView.setOnClickListener { view ->
            mOnItemClickListener?.invoke(position)
            ClickTracker.onViewClicked(view)
        }
    }

    /**
     * The second argument is not read, and every row inflates the same layout. It takes the
     * parent's layout params but is not attached, since RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.config_item_device_config_help,
            parent,
            false
        )
        return ViewHolder(view)
    }

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
