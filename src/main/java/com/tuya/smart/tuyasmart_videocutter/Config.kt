package com.tuya.smart.tuyasmart_videocutter

/**
 * The video cutter's settings.
 */
object Config {
    /** Milliseconds between two thumbnails of a long video (ten over the 60-second clip). */
    const val thumbGap = 6000
}
