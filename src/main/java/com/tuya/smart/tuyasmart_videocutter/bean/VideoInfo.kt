package com.tuya.smart.tuyasmart_videocutter.bean

/**
 * The video being cut: its file, length (ms) and how its thumbnail strip is spaced.
 */
class VideoInfo {
    var mMediaPath: String = ""
    var duration: Long = 0L
    var thumbGap: Int = 0
    var thumbCount: Int = 0
}
