package com.tuya.smart.homearmed.data.bean

/** CoverBean: as the home security cloud answers it (parsed by fastjson). */
class CoverBean
