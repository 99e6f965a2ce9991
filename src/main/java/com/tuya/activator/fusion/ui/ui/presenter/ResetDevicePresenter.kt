/*
 * On next click, reads the target category from the shared ActivatorFusionContext and compares its
 * activatorDes with the JDSELFWIFI type.
 */
package com.tuya.activator.fusion.ui.ui.presenter

import android.content.Context

import com.tuya.activator.fusion.ui.api.constant.ActivatorFusionContext
import com.tuya.activator.fusion.ui.api.constant.FusionActivatorEnum

class ResetDevicePresenter(val context: Context) {
    // 下一步
    fun onNextClick() {
    val targetCategory = ActivatorFusionContext.targetActivatorCategory
        targetCategory?.activatorDes.equals(FusionActivatorEnum.JDSELFWIFI.type)
    }
}
