/*
 * Builds the starting trim state for one video: it reads the file's duration, then sets a clip
 * window from 0 up to at most 60000 ms and chooses the thumbnail spacing and count. setData fills
 * a new VideoInfo and ClipInfo and posts both to the two LiveValue holders. The getters only read
 * back what those holders have, and can return null.
 */
package com.tuya.smart.tuyasmart_videocutter.ui

import android.content.Context
import com.tuya.smart.tuyasmart_videocutter.Config
import com.tuya.smart.tuyasmart_videocutter.bean.ClipInfo
import com.tuya.smart.tuyasmart_videocutter.bean.VideoInfo
import com.tuya.smart.tuyasmart_videocutter.helper.getVideoDuration
import unnamed.LiveValue
import java.io.IOException

class ClipManager(val context: Context) {
    val videoInfoLD = LiveValue<VideoInfo>()
    val videoClipLD = LiveValue<ClipInfo>()

    fun getVideoClip(): ClipInfo? {
        return videoClipLD.getValue()
    }

    fun getVideoInfo(): VideoInfo? {
        return videoInfoLD.getValue()
    }

    @Throws(IOException::class)
    fun setData(mediaPath: String) {
        val videoInfo: VideoInfo = VideoInfo()
        videoInfo.mMediaPath = mediaPath
        // getVideoDuration may throw an IOException, and setData declares it. If it throws,
        // nothing is posted.
        videoInfo!!.duration = getVideoDuration(context, videoInfo!!.mMediaPath)
        val clipInfo: ClipInfo = ClipInfo()
        clipInfo.startClipMillSec = 0L
        // clips are capped at 60 seconds
        if (videoInfo!!.duration > 60000L) {
            // Longer videos keep only their first 60000 ms. Thumbnails still cover the whole
            // duration at Config.thumbGap spacing, rounded up. For example, 125000 ms with a 10000
            // ms gap gives ceil(12.5) = 13.
            clipInfo.endClipMillSec = 60000L
            //设置缩略图间隔
            videoInfo!!.thumbGap = Config.thumbGap
            //缩略图个数
            videoInfo!!.thumbCount =
                Math.ceil((videoInfo!!.duration * 1f / videoInfo!!.thumbGap).toDouble())
                    .toInt()
        } else {
            // Shorter videos are kept whole with ten thumbnails. The gap uses integer division, so
            // 8500 ms gives 850 ms, and anything under 10 ms gives a gap of 0.
            clipInfo.endClipMillSec = videoInfo!!.duration
            //设置10张缩略图
            videoInfo!!.thumbGap = (videoInfo!!.duration / 10).toInt()
            videoInfo!!.thumbCount = 10
        }

        videoInfoLD.postValue(videoInfo)
        videoClipLD.postValue(clipInfo)
    }
}
