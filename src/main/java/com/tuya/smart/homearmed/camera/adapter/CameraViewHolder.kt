/*
 * Looks up a camera row's child views by id once per inflated item: the cover image, the inline
 * video view, the play icon, the name label and the panel tap area.
 */
package com.tuya.smart.homearmed.camera.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.homearmed.camera.proxy.widget.HomeSecurityMultiCameraVideoView
import com.tuya.smart.security.camera.R

class CameraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val sdvCameraBackground: SimpleDraweeView = itemView.findViewById(R.id.iv_video)
    val mcvCameraVideo: HomeSecurityMultiCameraVideoView = itemView.findViewById(R.id.mcv_video)
    /**
     * CameraAdapter treats this icon's visibility as the row's playing-or-idle flag.
     */
    val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)
    val tvName: TextView = itemView.findViewById(R.id.tv_name)
    val viewGoPanel: View = itemView.findViewById(R.id.view_go_panel)


}
