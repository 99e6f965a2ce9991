package com.tuya.smart.activator.device.list.data

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/**
 * The reset video a product's pairing guide shows for its link mode.
 */
interface DevListResetDataProvider {
    fun getVideoUrl(model: CategoryLevelThirdBean): String
}
