/*
 * Binds a fixed list of one day's records to rows that show the camera name and a short time. One
 * status value is shared by all rows. Setting the status rebinds every row, so the check icons
 * appear or vanish together. Selection is kept on the beans themselves through isSelect, so it
 * survives rebinding. cancel clears every flag before leaving the edit status, so the rebind it
 * triggers shows nothing checked.
 */
package com.tuya.smart.ipc.recognition.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.utils.WidgetUtil

/**
 * The records of one day of a face's page: the camera and time of each. Normally a tap opens the
 * record; in the edit status a tap selects or unselects it.
 */
class FaceDetailChildAdapter(private val context: Context, private val list: List<FaceRecordAllBean>, private val listener: OnClickListener) :
    RecyclerView.Adapter<FaceDetailChildAdapter.ViewHolder>() {

    /**
     * Called only in the normal status, with the tapped bean and the position it was bound at.
     */
    interface OnClickListener {
        fun onItemClick(bean: FaceRecordAllBean, position: Int)
    }

    companion object {
        const val STATUS_NORMAL = 0
        const val STATUS_EDIT = 1
    }

    /**
     * Every assignment calls notifyDataSetChanged, even one to the same value, so all rows redraw
     * their check icon visibility.
     */
    var status: Int = STATUS_NORMAL
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Leaves the edit status with nothing selected. */
    fun cancel() {
        for (bean in list) {
            bean.isSelect = false
        }
        status = STATUS_NORMAL
    }

    /**
     * Flips between the two statuses without touching the beans' selection, unlike cancel, so
     * flags set in edit stay set after returning to normal.
     */
    fun transformStatus() {
        status = if (status == STATUS_EDIT) STATUS_NORMAL else STATUS_EDIT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_item_face_detail_record, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.tvName.text = bean.devName
        // Keeps characters 11 to 15 of the formatted time. For a "yyyy-MM-dd HH:mm:ss" form,
        // "2021-03-05 14:07:33" gives "14:07". A result shorter than 16 characters makes substring
        // throw.
        holder.tvTime.text = WidgetUtil.parseTime(bean.createTime).substring(11, 16)
        holder.ivCheck.visibility = if (status == STATUS_EDIT) View.VISIBLE else View.GONE
        holder.ivCheck.isSelected = bean.isSelect
        // The listener captures this bind's bean and position. The adapter itself never adds or
        // removes items, so the position stays valid for notifyItemChanged.
        holder.itemView.setOnClickListener {
            if (status == STATUS_EDIT) {
                // Flips the bean's own flag and rebinds just this row, so only its check icon
                // changes.
                bean.isSelect = !bean.isSelect
                notifyItemChanged(position)
            } else {
                listener.onItemClick(bean, position)
            }
        }
    }

    override fun getItemCount() = list.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_face_record_name)
        val tvTime: TextView = view.findViewById(R.id.tv_face_record_time)
        val ivCheck: ImageView = view.findViewById(R.id.iv_face_record_check)
    }
}
