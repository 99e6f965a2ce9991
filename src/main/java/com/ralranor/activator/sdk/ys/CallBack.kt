package com.ralranor.activator.sdk.ys

interface CallBack {
    /** 连接上了平台 */
    fun onConnectedToPlatform(needRegister: Boolean)
    /** 连接上了Wi-Fi */
    fun onConnectedToWifi()

    /**
     * Reports a configuration failure by code; msg may be null.
     */
    fun onConfigError(code: Int, msg: String?)

    /** A step of the configuration (its code). */
    fun onConfigInfo(code: Int) {
    }

    /** The camera did not get online in time. */
    fun onTimeout() {
    }
}
