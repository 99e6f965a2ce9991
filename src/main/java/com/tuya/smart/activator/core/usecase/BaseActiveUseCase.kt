/*
 * Shared base for the activation use cases. It builds error beans and keeps two per-instance maps
 * that suppress repeated limit and success reports until clearCache empties them.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.contract.IDeviceActiveUseCase
import com.tuya.smart.sdk.bean.DeviceBean

abstract class BaseActiveUseCase : IDeviceActiveUseCase {

    var limitMap: HashMap<String, TyDeviceActiveLimitBean> = HashMap()
    var successMap: HashMap<String, DeviceBean> = HashMap()

    fun checkErrorBean(
        errorCode: String?,
        errorMsg: String?,
        mode: TyDeviceActiveModeEnum,
        uuid: String? = null,
        canRetry: Boolean = false
    ): TyDeviceActiveErrorBean =
        TyDeviceActiveErrorBean().apply {
            this.errCode = errorCode
            this.errMsg = errorMsg
            this.mode = mode
            this.id = uuid
            this.canRetry = canRetry
        }

    /**
     * Keys on uuid and falls back to id when uuid is empty. For example, a bean with uuid "" and
     * id "d1" is stored under "d1", so a later bean with uuid "d1" returns false. It also returns
     * false when both fields are empty.
     */
    fun checkLimitBean(limitBean: TyDeviceActiveLimitBean): Boolean {
        val uuid = if (TextUtils.isEmpty(limitBean.uuid)) limitBean.id else limitBean.uuid
        if (TextUtils.isEmpty(uuid))
            return false
        if (limitMap.containsKey(uuid))
            return false
        limitMap[uuid] = limitBean
        return true
    }

    fun checkSuccessBean(deviceBean: DeviceBean?): Boolean {
        // deviceBean must not be null; the !! throws otherwise.
        if (successMap.containsKey(deviceBean!!.devId))
            return false
        successMap[deviceBean.devId] = deviceBean
        return true
    }

    fun clearCache() {
        limitMap.clear()
        successMap.clear()
    }
}
