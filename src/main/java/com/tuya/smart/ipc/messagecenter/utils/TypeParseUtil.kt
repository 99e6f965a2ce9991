/*
 * Sorts a camera message into one of four media constants by its attachments. Videos are checked
 * first, then audios, then pictures, so a message with both a video and pictures counts as
 * TYPE_VIDEO.
 */
package com.tuya.smart.ipc.messagecenter.utils

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean

object TypeParseUtil {
    const val TYPE_VIDEO = 100
    const val TYPE_AUDIO = 101
    const val TYPE_PIC = 102
    const val TYPE_NA = 103
    fun makeMediaType(bean : CameraMessageBean): Int {
        if (bean.attachVideos != null && bean.attachVideos.isNotEmpty()) {
            return TYPE_VIDEO
        }
        if (bean.attachAudios != null && bean.attachAudios.isNotEmpty()) {
            return TYPE_AUDIO
        }
        if(bean.attachPics != null && bean.attachPics.length > 0){
            return TYPE_PIC;
        }

        return TYPE_NA;
    }
}
