package com.tuya.smart.homearmed.data.bean

/** A camera's cover: the last picture the cloud keeps of it (parsed by fastjson). */
class CoverBean {
    var devId: String? = null
    var coverUrl: String? = null
}
