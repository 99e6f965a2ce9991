/*
 * Shows a flat list of PhotoBean rows in a RecyclerView. Type 0 rows show a local image file and
 * every other type shows the row's createTimeStr as a header. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder and binds
 * it. The adapter-wide showCheck flag and listener are handed to every photo bind, and taps, long
 * presses and check toggles report the holder's current position.
 */
package com.ralranor.activator.sdk.ys.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.activator.fusion.sdk.R
import com.ralranor.activator.sdk.ys.bean.PhotoBean

import unnamed.ClickTracker

class PhotoAdapter(
    private val context: Context, private val photos: List<PhotoBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var showCheck = false
        /**
         * Any change rebinds all rows, so every visible photo holder reruns bind and shows or
         * hides its check box under the new flag.
         */
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var onPhotoListen: OnPhotoListen? = null

    /**
     * Each bind captures the listener current at that moment, so rows bound before this call keep
     * the old or null listener until they rebind.
     */
    fun setOnPhotoListenListener(onPhotoListen: OnPhotoListen) {
        this.onPhotoListen = onPhotoListen
    }

    class PhotoViewHolder(context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.iv_photo)
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.btn_check)
        val checkArea: View = itemView.findViewById(R.id.v_btn_check)

        fun bind(entity: PhotoBean, i: Int, showCheck: Boolean, listen: OnPhotoListen?) {
            val uri = Uri.Builder().scheme("file").path(entity.path).build()
            image.setImageURI(uri)
            image.setOnClickListener {
                // adapterPosition is read at click time rather than using the bound i, so it
                // follows moved items; it is -1 (NO_POSITION) while the holder is detached.
                listen?.onClick(adapterPosition)
                ClickTracker.onViewClicked(it)
            }
            image.setOnLongClickListener {
                listen?.onItemLongClick(adapterPosition)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }

            if (showCheck) {
                checkBox.visibility = View.VISIBLE
                // The checked state comes from the bean, so a recycled holder never shows the
                // previous row's selection.
                checkBox.isChecked = entity.isChecked

                checkArea.visibility = View.VISIBLE
                checkArea.setOnClickListener {
                    // The view and the bean are flipped separately; bind made them equal, so they
                    // stay in step and the listener receives the bean's new value.
                    checkBox.isChecked = !checkBox.isChecked
                    entity.isChecked = !entity.isChecked
                    listen?.onCheckChanged(adapterPosition, entity.isChecked)
                    ClickTracker.onViewClicked(it)
                }
            } else {
                // A GONE check area takes no clicks, so selection cannot change while showCheck is
                // off.
                checkArea.visibility = View.GONE
                checkBox.visibility = View.GONE
            }
        }
    }

    class HeaderViewHolder(context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The lookup is nullable, so a header layout without tv_header makes bind do nothing.
         */
        private val title: TextView? = itemView.findViewById(R.id.tv_header)

        fun bind(entity: PhotoBean, i: Int) {
            title?.text = entity.createTimeStr
        }
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end of the list count as headers (type 1).
        if (position >= photos.size) {
            return 1
        }
        return photos[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast below relies on onCreateViewHolder having built the holder for this same type;
        // a type 0 row given a header holder would throw ClassCastException.
        val bean = photos[i]
        // View type 0 is a photo, every other type is a date header
        if (getItemViewType(i) == 0) {
            (holder as PhotoViewHolder).bind(
                bean, i, showCheck, onPhotoListen
            )
        } else {
            (holder as HeaderViewHolder).bind(bean, i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Here i is the view type from getItemViewType, not a position: 0 inflates item_photo, and
        // any other value inflates item_photo_header.
        return if (i == 0) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false)
            PhotoViewHolder(context, view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.item_photo_header, parent, false)

            HeaderViewHolder(context, view)
        }
    }

    /**
     * onCheckChanged reports the bean's value after the flip, so true means the row was just
     * selected.
     */
    interface OnPhotoListen {
        fun onItemLongClick(position: Int)

        fun onClick(position: Int)

        fun onCheckChanged(position: Int, isChecked: Boolean)
    }
}
