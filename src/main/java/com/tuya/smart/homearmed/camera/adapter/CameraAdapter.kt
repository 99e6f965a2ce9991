/*
 * Shows a list of camera devices as RecyclerView rows, each with a cover image, a name and an
 * inline multi-camera video view. A full bind fills the name and cover and wires click handlers
 * that report positions or device beans to OnItemClickListener. Playback changes arrive as partial
 * binds with "start", "pause" or "cancel" payloads. Those binds switch the row between its
 * play-icon cover and the live video. Pausing saves a fresh cover on the device wrapper. Scrolling
 * a row off screen also stops any live video in it.
 */
package com.tuya.smart.homearmed.camera.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.task.TuyaExecutor
import com.tuya.smart.homearmed.camera.proxy.bean.HomeSecurityMutilCamera
import com.tuya.smart.homearmed.camera.proxy.widget.HomeSecurityMultiCameraVideoView
import com.tuya.smart.homearmed.data.bean.DeviceWrapperBean
import com.tuya.smart.security.camera.R
import unnamed.ClickTracker
import java.io.File

class CameraAdapter(var cameras: MutableList<DeviceWrapperBean> = mutableListOf()) : RecyclerView.Adapter<CameraViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Set only in onCreateViewHolder; getCoverUrl reads it, and if it is still null the path text
     * begins with "null".
     */
    var mContext: Context? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraViewHolder {
        mContext = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.armed_camera_item_camera, parent, false)
        return CameraViewHolder(view)
    }

    /**
     * Resets a row leaving the screen. The video view is paused and stopped only if it was
     * initiated, and its onStop call is handed to TuyaExecutor instead of being run inline.
     */
    override fun onViewDetachedFromWindow(holder: CameraViewHolder) {
        holder.ivPlay.visibility = View.VISIBLE
        val multiCameraVideoView = holder.mcvCameraVideo
        if (multiCameraVideoView.isViewInitiated()) {
            multiCameraVideoView.visibility = View.GONE
            multiCameraVideoView.onPause()
            TuyaExecutor.getInstance().excutorCallerRunsPolicy { holder.mcvCameraVideo.onStop() }
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onBindViewHolder(holder: CameraViewHolder, position: Int, payloads: MutableList<Any>) {
        // Read before the branch but used only by the "pause" case to locate the cover file.
        val devId = cameras[position].deviceBean.devId
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                // Payloads are matched by their string form and handled in order. Any other value
                // is ignored.
                when (payload.toString()) {
                    "start" -> {
                        val camera = HomeSecurityMutilCamera().apply {
                            deviceBean = cameras[position].deviceBean
                            // The channel id is simply the row's adapter position.
                            channelId = position
                            desplayOrder = cameras[position].deviceBean.displayOrder
                        }
                        // Cameras that cannot play inline open the device panel instead of
                        // starting video.
                        if (camera.isNotSupport()) {
                            mOnItemClickListener?.goPanel(camera.getDeviceBean())
                        } else {
                            holder.ivPlay.visibility = View.GONE
                            val multiCameraVideoView = holder.mcvCameraVideo
                            multiCameraVideoView.initData(camera)
                            multiCameraVideoView.visibility = View.VISIBLE
                            multiCameraVideoView.prepareFetchData()
                            multiCameraVideoView.onResume()
                        }
                    }

                    "pause" -> {
                        // A hidden play icon marks the row as playing, so a repeated pause on an
                        // idle row does nothing.
                        if (holder.ivPlay.visibility != View.VISIBLE) {
                            holder.ivPlay.visibility = View.VISIBLE
                            val multiCameraVideoView = holder.mcvCameraVideo
                            // The cover may keep the same file Uri between snapshots, so it is
                            // evicted from Fresco's cache first so the new image is decoded.
                            val coverUrl = getCoverUrl(devId, multiCameraVideoView)
                            if (coverUrl != null) {
                                Fresco.getImagePipeline().evictFromCache(coverUrl)
                            }
                            cameras[position].coverUrl = coverUrl
                            holder.sdvCameraBackground.setImageURI(coverUrl, null)
                            multiCameraVideoView.visibility = View.GONE
                            multiCameraVideoView.onPause()
                            multiCameraVideoView.onStop()
                        }
                    }

                    "cancel" -> {
                        // Hides the video without calling onPause or onStop on it.
                        if (holder.ivPlay.visibility != View.VISIBLE) {
                            holder.ivPlay.visibility = View.VISIBLE
                            holder.mcvCameraVideo.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefers the path returned by the view's getCover. Otherwise it builds
     * <filesDir>/Camera/<devId><updateTime>.png, taking updateTime from the "cacheCameraCovers"
     * JSON map, or 0. For example, devId "abc" with 1700 gives abc1700.png, and "abc" without an
     * entry gives abc0.png. It returns null when the chosen file does not exist.
     */
    private fun getCoverUrl(
        devId: String,
        multiCameraVideoView: HomeSecurityMultiCameraVideoView
    ): Uri? {
        val cover: String? = multiCameraVideoView.getCover(devId)
        if (cover.isNullOrEmpty()) {
            val apiList = PreferencesUtil.getString("cacheCameraCovers")
            var updateTime: Long = 0
            if (!apiList.isNullOrEmpty()) {
                val updateTimes =
                    JSON.parseObject(apiList, HashMap::class.java) as HashMap<String, Long>
                if (updateTimes[devId] != null) {
                    updateTime = updateTimes[devId]!!
                }
            }
            val filePath = "${mContext?.filesDir?.absolutePath}/Camera/${devId}${
                updateTime.toString()
            }.png"
            val file = File(filePath)
            if (file.exists()) {
                return Uri.fromFile(file)
            }
        } else {
            val file = File(cover)
            if (file.exists()) return Uri.fromFile(file)
        }
        return null
    }

    /**
     * The click lambdas capture the position given at bind time.
     */
    override fun onBindViewHolder(holder: CameraViewHolder, position: Int) {
        holder.tvName.text = cameras[position].deviceBean.name
        holder.sdvCameraBackground.setImageURI(cameras[position].coverUrl, null)
        holder.sdvCameraBackground.setOnClickListener { view ->
            mOnItemClickListener?.startPlayCamera(position)
            ClickTracker.trackClick(view)
        }
        holder.mcvCameraVideo.setOnClickListener { view ->
            mOnItemClickListener?.stopPlayCamera(position)
            ClickTracker.trackClick(view)
        }
        holder.viewGoPanel.setOnClickListener { view ->
            mOnItemClickListener?.goPanel(cameras[position].deviceBean)
            ClickTracker.trackClick(view)
        }
    }

    override fun getItemCount(): Int {
        return cameras.size
    }
}
