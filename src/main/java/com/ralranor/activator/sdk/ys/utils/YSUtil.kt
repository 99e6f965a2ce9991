package com.ralranor.activator.sdk.ys.utils

/**
 * The vendor camera ("yingshi") account session of the app: the access token its camera pages use.
 * Cleared when the current home changes.
 */
class YSUtil {

    private var token: String = ""

    fun setYsToken(token: String) {
        this.token = token
    }

    companion object {
        val lazyInstance: YSUtil by lazy { YSUtil() }
    }
}
