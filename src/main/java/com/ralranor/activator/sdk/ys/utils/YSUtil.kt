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

    /** Whether the camera account's token is held (a token request is not needed). */
    val isLoggedIn: Boolean
        get() = token.isNotEmpty()

    companion object {
        val lazyInstance: YSUtil by lazy { YSUtil() }

        fun getInstance2(): YSUtil = lazyInstance
    }
}
