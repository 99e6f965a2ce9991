package com.tuya.smart.homearmed.data.bean

import android.net.Uri
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * A camera of the security page's list with the cover picture its row shows.
 */
class DeviceWrapperBean(var deviceBean: DeviceBean, var coverUrl: Uri? = null)
