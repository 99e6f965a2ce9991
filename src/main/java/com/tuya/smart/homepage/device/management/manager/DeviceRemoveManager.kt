/*
 * Removes one device by id, choosing the removal path from the device bean's channel and reporting
 * the outcome through a single IResultCallback. The jd, haixin, zh and other non-tuya channels
 * each hand off to their own SDK or business request and map that result onto the callback. Tuya
 * devices go either through mesh sub-device removal or through the common fusion device removal
 * inherited from IRemoveManager. A missing bean, or a mesh whose instance cannot be created,
 * counts as already removed and gets onSuccess. Each branch returns after its hand-off, so only
 * one path handles a given device.
 */
package com.tuya.smart.homepage.device.management.manager

import android.text.TextUtils
import com.tuya.activator.fusion.sdk.jd.TuyaFusionJdManager
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.ralranor.activator.sdk.ys.business.YSActivatorModel
import com.ralranor.activator.sdk.ys.callback.ModelCallback
import com.selvelio.zhsdk.callback.BaseCallBack
import com.selvelio.zhsdk.manager.IZhActivatorManager
import unnamed.ActivatorManager
import unnamed.FamilyAuthorizeBusiness
import unnamed.HaixinActivatorModel
import unnamed.ServiceLocator

/**
 * Device remove manager
 *
 */
class DeviceRemoveManager : IRemoveManager() {

    /**
     * Removes through the fusion device instance; when no instance can be created for the id there
     * is nothing to remove, so success is reported directly.
     */
    private fun removeDeviceCommon(id: String, callback: IResultCallback) {
        getTuyaDevice(id)?.removeDevice(callback) ?: callback.onSuccess()
    }

    override fun remove(id: String, callback: IResultCallback) {
        // An unknown id is treated as already removed rather than as an error.
        val deviceBean = FusionSdk.getDataInstance().getDeviceBean(id) ?: run {
            callback.onSuccess()
            return
        }
        // jd devices are removed using both the local devId and the fusion id; the String result
        // is ignored and only success or failure is forwarded.
        if (deviceBean.channel == "jd") {
            TuyaFusionJdManager.getInstance().removeDevice(deviceBean.devId.toString(), deviceBean.fusionDevId, object : ITuyaResultCallback<String> {
                override fun onSuccess(result: String?) {
                    callback.onSuccess()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback.onError(errorCode, errorMessage)
                }

            })
            return
        }
        if ("yingshi"  == deviceBean.channel) {
            YSActivatorModel(TuyaSdk.getApplication().applicationContext, null).queryDeviceInfo(deviceBean.fusionDevId.toString(), object : YSActivatorModel.YSModelCallBack<String> {
                override fun onSuccess(s: String) {
                    callback.onSuccess()
                }

                override fun onFailed(code: Int, error: String) {
                    callback.onError("-1", error)
                }

            })
            return
        }
        if ("haixin" == deviceBean.channel) {
            // The Boolean result is not checked, so any onSuccess counts as removed, and the SDK's
            // error code is passed through unchanged.
            HaixinActivatorModel(TuyaSdk.getApplication().applicationContext, null).removeDevice(deviceBean.fusionDevId.toString(), object : ModelCallback<Boolean> {
                override fun onSuccess(t: Boolean) {
                    callback.onSuccess()
                }

                override fun onFailed(code: String, error: String) {
                    callback.onError(code, error)
                }

            })
            return
        }
        if ("zh" == deviceBean.channel) {
            // zh removal needs the activator manager from the service locator; without it the call
            // fails with code -1 instead of reporting success.
            var iZhActivatorManager:IZhActivatorManager? = ServiceLocator.instance.getZhActivatorManager()
            if (iZhActivatorManager != null) {
                val absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService?
                val uid:String? = FusionSdk.getUserInstance().user?.copUid
                // A missing user uid is sent as an empty string, and the home id is taken from the
                // family service's current home.
                iZhActivatorManager.activatorService.removeDevice(deviceBean.fusionDevId.toString(),uid?: "", absFamilyService?.iotCurrentHomeId.toString(),false, object : BaseCallBack<Boolean> {
                    override fun onSuccess(t: Boolean) {
                        callback.onSuccess()
                    }

                    override fun onFailed(errCode: String, errMsg: String) {
                        callback.onError(errCode,errMsg)
                    }
                })
            } else {
                callback.onError("-1", "zh activator manager unavailable")
            }
            return
        }
        // Every channel not matched above and not tuya is removed server-side through
        // FamilyAuthorizeBusiness, scoped to the current home id.
        if (!TextUtils.equals("tuya", deviceBean.channel)) {
            val hubName = FusionSdk.getHomeManagerInstance().iotCurrentHomeId.toString()
            FamilyAuthorizeBusiness().removeDevice(deviceBean.devId.toString(), hubName, deviceBean.channel, object : Business.ResultListener<Boolean> {
                override fun onSuccess(response: BusinessResponse?, result: Boolean?, success: String?) {
                    // A successful response whose result is not true (false or null) is still
                    // reported as an error, using the response's code and message or empty
                    // strings.
                    if (result == true) {
                        callback.onSuccess()
                    } else {
                        callback.onError(response?.errorCode ?: "", response?.errorMsg ?: "")
                    }
                }

                override fun onFailure(response: BusinessResponse?, data: Boolean?, s: String?) {
                    callback.onError(response?.errorCode ?: "", response?.errorMsg ?: "")
                }

            })
        } else {
            // Mesh devices are removed through their mesh, except SIG mesh Wi-Fi devices, which
            // take the common path like non-mesh devices.
            if (deviceBean.isBleMesh && !deviceBean.isSigMeshWifi) {
                // Virtual mesh devices skip the mesh instance and use the common fusion removal.
                if (deviceBean.isVirtual) {
                    removeDeviceCommon(id, callback)
                    return
                }
                // The mesh type decides the factory: SIG mesh uses the SIG instance, otherwise the
                // Bluetooth mesh one, and both are keyed by meshId.
                val deviceInstance = if (deviceBean.isSigMesh) getSigMeshDeviceInstance(deviceBean.meshId) else getBlueMeshDeviceInstance(deviceBean.meshId)
                // Without a mesh instance there is nothing to remove from, so success is reported.
                if (deviceInstance == null) {
                    callback.onSuccess()
                } else {
                    deviceInstance.removeMeshSubDev(deviceBean.devId, callback)
                }
            } else {
                removeDeviceCommon(id, callback)
            }
        }
    }
}
