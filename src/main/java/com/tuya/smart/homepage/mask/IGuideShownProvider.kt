package com.tuya.smart.homepage.mask

/** Says whether the guide kept under a key has been shown. */
interface IGuideShownProvider {
    fun provide(key: String): Boolean
}
