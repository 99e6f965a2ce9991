/*
 * Shows device photos from a list of image URL strings and opens a viewer when one is tapped.
 * setData replaces the list and redraws it. Each bind loads the URL into the row's image view. It
 * also sets a click on that view which starts VideoActivity with the URL and the media type "PIC"
 * as extras, then records the click.
 */
package com.tuya.smart.xhzj.device.fix.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.video.activity.VideoActivity
import com.tuya.smart.xhzj.device.fix.R
import unnamed.ClickTracker

class FixDevicePhotoAdapter(
    private val mContext: Context,
    private val mLayoutInflater: LayoutInflater,
    private val mData: MutableList<String> = mutableListOf()
) : RecyclerView.Adapter<FixDevicePhotoAdapter.ViewHolder>() {

    override fun getItemCount(): Int = mData.size

    fun setData(data: List<String>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val item = mData[position]
        holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_device_phone)
            .setImageURI(Uri.parse(item))

        // The click is set on the image view rather than on the row, so only taps on the picture
        // open the viewer.
        holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_device_phone).setOnClickListener {
            val b = Bundle()
            b.putString("message_media_url", item)
            b.putString("message_media_type", "PIC")
            val intent = Intent(mContext, VideoActivity::class.java)
            intent.putExtras(b)
            mContext.startActivity(intent)
            ClickTracker.trackClick(it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        mLayoutInflater.inflate(
            R.layout.item_device_fix_photo,
            parent,
            false
        )
    )

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
}
