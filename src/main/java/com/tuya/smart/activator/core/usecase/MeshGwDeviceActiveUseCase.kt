/*
 * Activates devices through a mesh gateway, using the first mesh of the home and the Wi-Fi
 * credentials from the builder. start checks its inputs and then configures a BlueMesh Wi-Fi
 * activator with the search beans and version "2.2". It counts successes in a list that is local
 * to that start call. When the activator finishes, onFinish uses that count to decide whether to
 * report error "1006" before it notifies the listener. stop halts the stored activator.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaHome
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean

internal class MeshGwDeviceActiveUseCase : BaseActiveUseCase() {
    private var mTyBlueMeshActivator: ITuyaBlueMeshActivator? = null

    /**
     * Reads only the cached HomeBean of the home instance and returns null if the home, its bean
     * or its mesh list is missing or empty.
     */
    private fun getFirstMesh(homeId: Long): BlueMeshBean? {
        var blueMeshBean: BlueMeshBean? = null
        val homeSdk: ITuyaHome? = TuyaHomeSdk.newHomeInstance(homeId)
        if (homeSdk != null) {
            val homeBean: HomeBean? = homeSdk.homeBean
            if (homeBean != null) {
                val meshList = homeBean.getMeshList()
                if (meshList != null && meshList.size > 0) {
                    blueMeshBean = meshList[0]
                }
            }
        }
        return blueMeshBean
    }

    override fun start(builder: TyDeviceActiveBuilder) {
        val meshBean = getFirstMesh(builder.homeId)
        // Only the mesh and the SSID are checked here; an empty password is still passed on to the
        // activator.
        if (meshBean == null || TextUtils.isEmpty(builder.ssid)) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "",
                TyDeviceActiveModeEnum.MESH_GW))
            return
        }
        // Collects the devices bound during this start call, so that onFinish can tell whether any
        // succeeded.
        val list = mutableListOf<DeviceBean>()
        val activatorBuilder = TuyaBlueMeshActivatorBuilder()
            .setWifiSsid(builder.ssid)
            .setWifiPassword(builder.password)
            .setSearchDeviceBeans(builder.meshSearchBeans)
            .setVersion("2.2")
            .setBlueMeshBean(meshBean)
            .setHomeId(builder.homeId)
            .setTuyaBlueMeshActivatorListener(object : ITuyaBlueMeshActivatorListener {
                override fun onSuccess(mac: String, devId: DeviceBean) {
                    list.add(devId)
                    builder.listener.onActiveSuccess(devId)

                }

                // Errors for individual devices are not forwarded; they only become visible
                // through onFinish when nothing has succeeded.
                override fun onError(mac: String, errorCode: String, errorMsg: String) {}
                override fun onFinish() {
                    // If three devices all fail, this sends a single onActiveError "1006" followed
                    // by onFinish. If even one device succeeded, only onFinish is sent.
                    if (list.size == 0) {
                        builder.listener.onActiveError(checkErrorBean("1006",
                            "there is no device bind success",
                            TyDeviceActiveModeEnum.MESH_GW))
                    }
                    (builder.listener as ITyMeshDeviceActiveListener).onFinish()
                }
            })
        // newWifiActivator may return null. In that case nothing starts, and stop does nothing.
        val blueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(activatorBuilder)
        mTyBlueMeshActivator = blueMeshActivator
        blueMeshActivator?.startActivator()
    }

    /**
     * Unlike the lightning use case, stop here does not call clearCache.
     */
    override fun stop() {
        mTyBlueMeshActivator?.stopActivator()
    }
}
