package com.tuya.smart.homepage.mask

/** A run of guide pages shown one after the other. */
interface GuideMaskController {
    fun start()

    fun stop()

    fun join(priority: Priority, maskView: GuideView): GuideMaskController
}
