package com.tuya.smart.homearmed.data.bean

/** FavoriteBean: as the home security cloud answers it (parsed by fastjson). */
class FavoriteBean
