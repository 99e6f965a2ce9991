/*
 * Shows picked photos followed by an "add" tile, keeping at most three photos and dropping the
 * tile once the list is full. Each bean's type field picks the row layout. Tapping the add tile
 * asks the PictureHandle to open a picker, and new photos are added through addPhotoDisplayType.
 * Tapping a photo opens it in VideoActivity, and its delete button removes it and restores the add
 * tile if needed; uploadPhotos flattens the list into a comma-separated string.
 */
package com.tuya.smart.xhzj.device.fix.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.video.activity.VideoActivity
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.bean.FixPhotoBean
import com.tuya.smart.xhzj.device.fix.util.PictureHandle

import unnamed.ClickTracker

class FixPhotoAdapter(private val mContext: Context, private val mLayoutInflater: LayoutInflater, private val mPictureHandle: PictureHandle, private val mData: MutableList<FixPhotoBean> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes stored in FixPhotoBean.type; onCreateViewHolder treats any value other than
     * PHOTO_TYPE as an add tile.
     */
    companion object {
        const val PHOTO_TYPE = 1
        const val ADD_TYPE = 2
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoDisplayViewHolder) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.iv_delete).setOnClickListener {
                // Three items may mean three photos with no add tile, so after removal the tile is
                // appended again when none is left; e.g. deleting b from [a, b, c] gives [a, c,
                // add].
                if (mData.size == 3) {
                    removePhotoDisplayType(position)
                    val obj = mData.find {
                        return@find it.type == ADD_TYPE
                    }
                    if (obj == null) {
                        addPhotoAddType()
                    }
                } else {
                    // Otherwise the add tile is still last, and a plain removal keeps it in place.
                    removePhotoDisplayType(holder.adapterPosition)
                }
                ClickTracker.trackViewClick(it)
            }
            holder.itemView.findViewById<View>(R.id.iv_phone).apply {
                this as SimpleDraweeView
                setImageURI(Uri.parse(mData[position].path))
            }

            // Passes the photo path under the media-url key with type "PIC" so the viewer shows it
            // as an image.
            holder.itemView.findViewById<View>(R.id.iv_phone).setOnClickListener {
                val bundle = Bundle()
                bundle.putString("message_media_url", mData[position].path)
                bundle.putString("message_media_type", "PIC")
                val intent = Intent(mContext, VideoActivity::class.java)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
                ClickTracker.trackViewClick(it)
            }
        } else {
            holder.itemView.setOnClickListener {
                mPictureHandle.showChoosePicDialog()
                ClickTracker.trackViewClick(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == PHOTO_TYPE) {
            PhotoDisplayViewHolder(mLayoutInflater.inflate(com.tuya.smart.xhzj.device.fix.R.layout.item_fix_photo, parent, false))
        } else {
            PhotoAddViewHolder(mLayoutInflater.inflate(com.tuya.smart.xhzj.device.fix.R.layout.item_fix_photo_add, parent, false))
        }
    }

    private fun addPhotoAddType() {
        val photoBean = FixPhotoBean().apply {
            type = ADD_TYPE
        }
        mData.add(photoBean)
        notifyItemInserted(mData.size - 1)
    }

    private fun removePhotoDisplayType(position: Int) {
        mData.removeAt(position)
        notifyDataSetChanged()
    }

    fun addPhotoDisplayType(url: String) {
        val photoBean = FixPhotoBean().apply {
            path = url
            type = PHOTO_TYPE
        }
        // A single item is taken to be only the add tile, so the photo goes in front of it.
        if (mData.size == 1) {
            mData.add(0, photoBean)
            notifyItemInserted(0)
        } else if (mData.size <= 3) {
            // Inserts just before the trailing add tile; reaching four entries means three photos
            // plus the tile, so the tile is dropped. Example: [a, b, add] becomes [a, b, c, add],
            // then [a, b, c]. Lists already longer than three are left unchanged.
            mData.add(mData.size - 1, photoBean)
            if (mData.size == 4) {
                mData.removeAt(mData.size - 1)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Same placement as addPhotoDisplayType, but it never trims the add tile or notifies, so the
     * caller must refresh the view.
     */
    fun addData(data: FixPhotoBean) {
        if (mData.size == 1) {
            mData.add(0, data)
        } else if (mData.size < 4) {
            mData.add(mData.size - 1, data)
        }
    }

    fun setData(data: List<FixPhotoBean>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Joins paths in list order and leaves out the add tile's path, but still puts a comma after
     * every entry except the last.
     */
    fun uploadPhotos(): String {
        val paths = StringBuilder()
        if (mData.size > 0) {
            for ((index, value) in mData.withIndex()) {
                if (value.type != ADD_TYPE) {
                    paths.append(value.path)
                }
                if (index != mData.size - 1) {
                    paths.append(",")
                }
            }
        }
        return paths.toString()
    }

    class PhotoAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PhotoDisplayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
