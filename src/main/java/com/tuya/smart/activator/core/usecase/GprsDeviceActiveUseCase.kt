/*
 * Activates a cellular (GPRS) device in two network steps under mode GPRS. deviceBind registers
 * the device with the home, and on success queryDev fetches the full DeviceBean by the returned
 * devId. Only that queried bean goes to onActiveSuccess. A failure in either step goes to
 * onActiveError through checkErrorBean. No handle is kept, so stop has nothing to halt.
 */
package com.tuya.smart.activator.core.usecase

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.syteno.stencil.bean.CommonDeviceBean
import com.tuya.smart.activator.core.usecase.utils.CommonUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.DeviceBean

class GprsDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * A new request helper per use case instance, used only by start.
     */
    val mBusiness = TyDeviceActiveBusiness()

    /**
     * Empty: a bind or query already in flight keeps running and can still call the listener after
     * stop.
     */
    override fun stop() {

    }

    override fun start(builder: TyDeviceActiveBuilder) {
        // uuid fills both the second and third arguments. Unlike the activator-based use cases,
        // start checks no input before sending.
        mBusiness.deviceBind(
            builder.homeId,
            builder.uuid,
            builder.uuid,
            CommonUtil.getTimeZone(),
            object : Business.ResultListener<CommonDeviceBean> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    commonDeviceBean: CommonDeviceBean?,
                    s: String?
                ) {
                    // A missing response or field becomes an empty string, so checkErrorBean
                    // always gets a non-null code and message.
                    builder.listener.onActiveError(checkErrorBean(
                        businessResponse?.errorCode?: "",
                        businessResponse?.errorMsg?: "",
                        TyDeviceActiveModeEnum.GPRS))
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    bean: CommonDeviceBean?,
                    s: String?
                ) {
                    // A success reply without a body is reported as error 1006 with "data is
                    // null", the same code that the query step uses below.
                    if (bean == null) {
                        builder.listener.onActiveError(checkErrorBean(
                            "1006",
                            "data is null", TyDeviceActiveModeEnum.GPRS))
                        return
                    }
                    // The bind result supplies only devId. The bean sent to the caller comes from
                    // this query, and checkSuccessBean is not applied to it.
                    TuyaHomeSdk.getDataInstance().queryDev(
                        bean.devId,
                        object : ITuyaDataCallback<DeviceBean> {
                            override fun onError(errorCode: String?, errorMsg: String?) {
                                // Query errors are reported with nulls turned into empty strings.
                                // Nothing here reverses the bind that already succeeded.
                                builder.listener.onActiveError(checkErrorBean(
                                    errorCode ?: "", errorMsg ?: "", TyDeviceActiveModeEnum.GPRS))
                            }

                            override fun onSuccess(deviceBean: DeviceBean?) {
                                // A null device from queryDev is reported as error "1006" with
                                // "data is null".
                                if (deviceBean != null) {
                                    builder.listener.onActiveSuccess(deviceBean)
                                } else {
                                    builder.listener.onActiveError(checkErrorBean(
                                        "1006",
                                        "data is null", TyDeviceActiveModeEnum.GPRS))
                                }
                            }
                        }
                    )
                }
            })
    }
}
