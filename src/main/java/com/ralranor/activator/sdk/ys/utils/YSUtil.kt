package com.ralranor.activator.sdk.ys.utils

import com.ralranor.activator.sdk.ys.interface_.YSConfigCapacityCallBack
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.bean.EZDeviceInfo

/**
 * The vendor camera ("yingshi") account session of the app: the access token its camera pages use,
 * handed to the camera SDK. Cleared when the current home changes.
 */
class YSUtil {

    private var token: String = ""

    /** The camera SDK, working with this session's token. */
    val sdk: EZOpenSDK
        get() = EZOpenSDK.getInstance()

    fun setYsToken(token: String) {
        this.token = token
        sdk.setAccessToken(token)
    }

    /** Whether the camera account's token is held (a token request is not needed). */
    val isLoggedIn: Boolean
        get() = token.isNotEmpty()

    /** The camera's device info, or null when the SDK refuses (no token, unknown camera). */
    fun queryDeviceInfo(deviceSerial: String): EZDeviceInfo? {
        return try {
            sdk.getDeviceInfo(deviceSerial)
        } catch (e: BaseException) {
            null
        }
    }

    fun createPlayer(deviceSerial: String, cameraNo: Int): EZPlayer {
        return sdk.createPlayer(deviceSerial, cameraNo)
    }

    /**
     * The camera's SD card state (0 normal ... 5 format failed; -1 when it cannot be read); with
     * format the card is formatted first.
     */
    fun formatSdCard(deviceSerial: String, format: Boolean): Int {
        return try {
            if (format) {
                sdk.formatStorage(deviceSerial, 1)
            }
            sdk.getStorageStatus(deviceSerial)
        } catch (e: BaseException) {
            -1
        }
    }

    /**
     * What the camera SDK knows of a camera before it is added (its probe: status 1 = online), or the
     * SDK's error.
     */
    fun queryCapacity(deviceSerial: String, deviceType: String, callBack: YSConfigCapacityCallBack) {
        try {
            callBack.onDeviceInfo(sdk.probeDeviceInfo(deviceSerial, deviceType))
        } catch (e: BaseException) {
            callBack.onError(e.errorCode, e.message ?: "")
        }
    }

    companion object {
        val lazyInstance: YSUtil by lazy { YSUtil() }

        fun getInstance2(): YSUtil = lazyInstance

        fun getInstance(): YSUtil = lazyInstance
    }
}
