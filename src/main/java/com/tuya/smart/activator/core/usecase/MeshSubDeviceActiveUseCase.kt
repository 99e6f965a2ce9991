/*
 * Binds a batch of Bluetooth mesh sub-devices found by an earlier scan into a home's mesh network.
 * start checks the scanned list, sizes a timeout from its length and prepares the mesh activator
 * builder with a listener that turns per-device results into calls on the caller's listener. Only
 * after MeshNetBizUseCase returns the home's mesh network does it create and start the activator.
 * The activator is kept in a field so that stop and the error handler can halt it, and before the
 * network query answers, stop has nothing to halt.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean

internal class MeshSubDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Null until the mesh network query succeeds; read by stop and by the onError handler below.
     */
    private var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null
    override fun start(builder: TyDeviceActiveBuilder) {
        // An absent or empty scan list is reported once as INVALID_PARAMETER with MESH_SUB mode,
        // and nothing else runs.
        if (builder.meshSearchBeans == null || builder.meshSearchBeans.isEmpty()) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.MESH_SUB
                )
            )
            return
        }
        // Extra time for every device beyond the first five
        var timeout = 100
        // Worked example: 8 devices give 100 + (8 - 5) * 15 = 145, while five or fewer keep 100.
        if (builder.meshSearchBeans.size > 5) {
            timeout += (builder.meshSearchBeans.size - 5) * 15
        }
        val activatorBuilder = TuyaBlueMeshActivatorBuilder()
            .setSearchDeviceBeans(builder.meshSearchBeans)
            .setVersion("1.0")
            .setTimeOut(timeout)
            .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                override fun onError(mac: String, errorCode: String, errorMsg: String) {
                    val errorBean = TyDeviceActiveErrorBean().apply {
                        id = mac
                        errMsg = errorMsg
                        mode = TyDeviceActiveModeEnum.MESH_SUB
                    }
                    // Error "103" stops the whole activator and is reported as
                    // BUSINESS_NETWORK_ERROR, even when mac is empty.
                    if (errorCode == "103") {
                        if (mTyBlueMeshActivator != null) {
                            mTyBlueMeshActivator!!.stopActivator()
                        }
                        errorBean.errCode = TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                    } else {
                        // Any other error without a device mac is dropped without notifying the
                        // listener.
                        if (TextUtils.isEmpty(mac)) {
                            return
                        } else if (errorCode == "20019") {
                            errorBean.run {
                                this.errCode = TyDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                                canRetry = true
                            }
                        } else {
                            errorBean.errCode = errorCode
                        }
                    }
                    builder.listener.onActiveError(errorBean)
                }

                override fun onSuccess(mac: String, deviceBean: DeviceBean) {
                    builder.listener.onActiveSuccess(deviceBean)
                }

                // The caller's listener must also implement ITyMeshDeviceActiveListener, or this
                // cast throws ClassCastException.
                override fun onFinish() {
                    (builder.listener as ITyMeshDeviceActiveListener).onFinish()
                }
            })
        MeshNetBizUseCase.queryAndCreateMeshNetwork(
            builder.homeId,
            object : IDataCallBack<BlueMeshBean> {
                override fun onSuccess(data: BlueMeshBean) {
                    // The mesh client is stopped before the activator is created; the network bean
                    // is attached to the builder made above, so the new activator reports through
                    // the listener defined there.
                    TuyaHomeSdk.getTuyaBlueMeshClient().stopClient()
                    activatorBuilder.blueMeshBean = data
                    mTyBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(activatorBuilder)
                    mTyBlueMeshActivator?.startActivator()
                }

                // If the network cannot be queried or created, no activator is made and the
                // failure is passed on with MESH_SUB mode.
                override fun onError(errorCode: String, errorMsg: String) {
                    builder.listener.onActiveError(
                        checkErrorBean(
                            errorCode,
                            errorMsg,
                            TyDeviceActiveModeEnum.MESH_SUB
                        )
                    )
                }
            })
    }

    override fun stop() {
        mTyBlueMeshActivator?.stopActivator()
    }
}
