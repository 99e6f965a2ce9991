/*
 * Activates an NB device through a server bind call, then loads the full device record before
 * reporting success. start sends the builder's uuid and home id, together with the phone's time
 * zone, to TyDeviceActiveBusiness. A bind failure, an empty bind result or a failed device query
 * each ends in one onActiveError tagged with NB mode, and only a successful query reaches
 * onActiveSuccess.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.activator.core.usecase.utils.CommonUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.DeviceBean

internal class NbDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * One business object per use case instance, reused by each start call.
     */
    private val mBusiness = TyDeviceActiveBusiness()
    override fun start(builder: TyDeviceActiveBuilder) {
        mBusiness.bindNbDevice(builder.uuid, builder.homeId,
            CommonUtil.getTimeZone(),object : Business.ResultListener<DeviceBean> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: DeviceBean?, apiName: String?) {
                    // Missing response fields become empty strings before checkErrorBean builds
                    // the error.
                    builder.listener.onActiveError(checkErrorBean(bizResponse?.errorCode ?: "",bizResponse?.errorMsg?: "",
                        TyDeviceActiveModeEnum.NB))
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: DeviceBean?, apiName: String?) {
                    // A success that carries no device body is turned into error "1006".
                    if (bizResult == null){
                        builder.listener.onActiveError(checkErrorBean("1006","data is null",
                                TyDeviceActiveModeEnum.NB))
                    } else{
                        // The bound device's id is used to fetch the device through the SDK data
                        // instance, and that fetched bean, not the bind result, is what the
                        // listener receives.
                        TuyaHomeSdk.getDataInstance().queryDev(bizResult.devId,object :ITuyaDataCallback<DeviceBean>{
                            override fun onSuccess(result: DeviceBean) {
                                builder.listener.onActiveSuccess(result)
                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {
                                builder.listener.onActiveError(checkErrorBean(errorCode ?: "" ,errorMessage ?: "",
                                        TyDeviceActiveModeEnum.NB))
                            }
                        })
                    }
                }
            })

    }

    override fun stop() {
    }
}
