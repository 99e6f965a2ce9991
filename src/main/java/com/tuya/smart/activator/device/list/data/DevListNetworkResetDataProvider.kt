/*
 * Maps a category's first link mode to the guide video URL held in its display data. The result is
 * an empty string when display data is absent, when the mode has no URL, or when the mode is not
 * listed.
 */
package com.tuya.smart.activator.device.list.data

import com.tuya.smart.activator.device.list.constant.ConfigModeEnum
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

/**
 * Picks the guide video URL that matches the first link mode of a category.
 */
class DevListNetworkResetDataProvider : DevListResetDataProvider {

    override fun getVideoUrl(model: CategoryLevelThirdBean): String {
        // Only the first mode counts. The list must hold at least one entry, because indexing an
        // empty list throws.
        val now = model.linkModeTypes[0]
        // A null display returns early, before any mode is compared.
        val display = model.display ?: return EMPTY_STRING
        // Each branch falls back to an empty string, so callers never receive null.
        return when (now) {
            ConfigModeEnum.EZ.type -> display.getEzVideoUrl()?: EMPTY_STRING
            ConfigModeEnum.AP.type -> display.apVideoUrl ?: EMPTY_STRING

            ConfigModeEnum.ZIGSUB.type -> display.getZigsubVideoUrl() ?: EMPTY_STRING
            ConfigModeEnum.QC.type -> display.getQcVideoUrl() ?: EMPTY_STRING
            ConfigModeEnum.NB.type -> display.getNbVideoUrl() ?: EMPTY_STRING
            ConfigModeEnum.GPRS.type -> display.getGprsVideoUrl()?: EMPTY_STRING
            ConfigModeEnum.BT.type -> display.getBtVideoUrl() ?: EMPTY_STRING

            ConfigModeEnum.WN.type -> display.getWcVideoUrl() ?: EMPTY_STRING
            ConfigModeEnum.SUB433.type -> display.getSub433VideoUrl() ?: EMPTY_STRING
            ConfigModeEnum.QRCODE.type -> display.getQrVideoUrl() ?: EMPTY_STRING
            ConfigModeEnum.QC_NO_WIFI.type -> display.getQccellularVideoUrl() ?: EMPTY_STRING
            else -> EMPTY_STRING
        }

    }

    companion object {
        /**
         * An empty string is the shared "no video" result for every branch.
         */
        private const val EMPTY_STRING = ""
    }


}
