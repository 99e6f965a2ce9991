package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

/**
 * 创建设备返回响应bean
 */
@Keep
data class AddDeviceResBean(
    //设备id
    var devId: String,
    //渠道
    var channel: String,
    //家庭id
    var homeId: String
)
