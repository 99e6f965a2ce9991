/*
 * Activates a batch of sig mesh sub-devices found by an earlier search. start checks the search
 * list, sizes a timeout from its length and prepares an activator builder whose listener maps SDK
 * errors to TyDeviceActiveErrorBean. It then resolves the home's mesh network through
 * SigMeshNetBizUseCase, and only inside that callback stops the mesh client and creates and starts
 * the activator. mStopped bridges this asynchronous gap: once stop sets it, a network result that
 * arrives later is discarded.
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
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.SigMeshBean

internal class SigMeshSubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Assigned only after the network lookup succeeds, so a stop before that point halts nothing
     * here and relies on mStopped.
     */
    private var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    /**
     * Volatile so the write in stop is visible to the read in the network callback across threads.
     */
    @Volatile
    private var mStopped = false

    override fun start(activeBuilder: TyDeviceActiveBuilder) {
        // A null or empty search list reports INVALID_PARAMETER in SIGMESH_SUB mode and starts
        // nothing.
        if (activeBuilder.meshSearchBeans == null || activeBuilder.meshSearchBeans.isEmpty()) {
            activeBuilder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SIGMESH_SUB
                )
            )
            return
        }

        //计算超时
        val timeout: Int = if (activeBuilder.meshSearchBeans.size > 3) {
            100 + (activeBuilder.meshSearchBeans.size - 3) * 30
        } else {
            100
        }
        val builder = TuyaSigMeshActivatorBuilder()
            .setSearchDeviceBeans(activeBuilder.meshSearchBeans)
            .setTimeOut(timeout)
            .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                // Casts the builder's listener to ITyMeshDeviceActiveListener, so this mode
                // expects a mesh listener.
                override fun onFinish() {
                    (activeBuilder.listener as ITyMeshDeviceActiveListener).onFinish()
                }

                override fun onError(meshId: String, errorCode: String, errorMsg: String) {
                    val tyDeviceActiveErrorBean = TyDeviceActiveErrorBean().apply {
                        id = meshId
                        errMsg = errorMsg
                        mode = TyDeviceActiveModeEnum.SIGMESH_SUB
                    }
                    // Code "103" stops the whole activator and is reported as
                    // BUSINESS_NETWORK_ERROR even with an empty meshId; any other code with an
                    // empty meshId is dropped without a callback.
                    if (errorCode == "103") {
                        mTyBlueMeshActivator?.stopActivator()
                        tyDeviceActiveErrorBean.apply {
                            errCode = TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.errorCode
                        }
                    } else {
                        if (TextUtils.isEmpty(meshId)) {
                            return
                        }
                        // "20019" becomes MESH_FAILURE_CAN_RETRY with canRetry set; other codes
                        // pass through unchanged.
                        if ("20019" == errorCode) {
                            tyDeviceActiveErrorBean.apply {
                                this.errCode = TyDeviceActiveErrorCode.MESH_FAILURE_CAN_RETRY.errorCode
                                this.canRetry = true
                            }
                        } else {
                            tyDeviceActiveErrorBean.apply {
                                this.errCode = errorCode
                            }
                        }
                    }
                    activeBuilder.listener.onActiveError(tyDeviceActiveErrorBean)
                }

                override fun onSuccess(meshId: String, devResp: DeviceBean) {
                    activeBuilder.listener.onActiveSuccess(devResp)
                }

            })

        // Reset here so a start that follows an earlier stop is not blocked.
        mStopped = false
        /// query sig mesh network list
        SigMeshNetBizUseCase.queryAndCreateSigMeshNetwork(activeBuilder.homeId, object : IDataCallBack<SigMeshBean> {

            override fun onSuccess(result: SigMeshBean) {
                // If stop ran while the lookup was pending, the network is ignored and no
                // activator is created.
                if (mStopped) {
                    return
                }
                // The mesh client is stopped before the activator is created, and the resolved
                // network is set on the builder prepared above.
                TuyaHomeSdk.getTuyaSigMeshClient().stopClient()
                ///开始 sig mesh 设备配网
                builder.setSigMeshBean(result)
                mTyBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder)
                mTyBlueMeshActivator?.startActivator()
            }

            // mStopped is not checked here, so a lookup failure is reported even after stop.
            override fun onError(errorCode: String, errorMessage: String) {
                activeBuilder.listener.onActiveError(
                    checkErrorBean(
                        errorCode,
                        errorMessage,
                        TyDeviceActiveModeEnum.SIGMESH_SUB
                    )
                )
            }

        })
    }

    override fun stop() {
        mStopped = true
        mTyBlueMeshActivator?.stopActivator()
    }
}
