/*
 * Issues five cloud-disk requests for one device through CloudDiskBusiness: capacity, property,
 * service status, storage URL and a per-node open switch. Each reply is posted to the SafeHandler
 * under its own message code, with 1 from onFailure and 0 with a payload from onSuccess. The
 * payload is the raw JSON for capacity and property, the ServedStatus string for status, a built
 * URL for storage, and the caller's own bean for the switch. The init block sits below the methods
 * but still runs during construction, after the field initializers, so the device id, bean and
 * business object are set before any call.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.ArrayList
import java.util.Locale

import unnamed.MessageBuilder

class CameraCloudDiskModel(ctx: Context?, handler: SafeHandler?, devId: String?) : BaseModel(ctx, handler), ICameraCloudDiskModel {

    val NVR_TYPE = "nvrStor"

    private var mCameraClouddiskBusiness: CloudDiskBusiness? = null

    private var mDevId: String? = null

    private var mDeviceBean: DeviceBean? = null

    /**
     * The capacity reply is forwarded unchanged with 30003. Failures carry no payload.
     */
    override fun getCloudDiskCapacity() {
        mCameraClouddiskBusiness?.getCloudDiskCapacity(mDevId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30003, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30003, 0, o))

            }

        })
    }

    /**
     * This works like getCloudDiskCapacity but uses code 30004.
     */
    override fun getCloudDiskProperty() {
        mCameraClouddiskBusiness?.getCloudDiskProperty(mDevId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30004, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30004, 0, o))
            }

        })
    }

    override fun getCloudDiskServiceStatus() {
        mCameraClouddiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {
            override fun onFailure(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30002, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                try {
                    // Only the ServedStatus string is forwarded here, not the whole object. A null
                    // reply yields a null status, and an exception from getString is reported as
                    // 30002 with 1.
                    val status = o?.getString("ServedStatus")
                    mHandler.sendMessage(MessageBuilder.getMessage(30002, 0, status))
                } catch (e: Exception) {
                    mHandler.sendMessage(MessageBuilder.getMessage(30002, 1))
                }
            }

        })
    }

    /**
     * Unlike the manager model's version, this takes no path, so the URL is the domain plus the
     * query string.
     */
    override fun getCloudStorageUrl() {
        mCameraClouddiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, bean: java.util.ArrayList<CloudUrlBean>?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30001, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, bean: java.util.ArrayList<CloudUrlBean>?, s: String?) {
                if (bean != null) {
                    // Base URL comes from the "ipc" entry's app domain
                    var appDomain = ""
                    // The loop variable shadows the list, also named bean. The first entry keyed
                    // "ipc" wins, and if there is none the domain stays empty.
                    for (bean in bean) {
                        if ("ipc" == bean.key) {
                            appDomain = "https://" + bean.appDomain
                            break
                        }
                    }

                    if (null != mDeviceBean) {
                        appDomain += "?instanceId=" + mDeviceBean?.uuid +
                                "&deviceId=" + mDeviceBean?.uuid +
                                "&lang=" + Locale.getDefault().language +
                                "&homeId=" + FamilyManagerUtils.getCurrentHomeId()
                        mHandler.sendMessage(MessageBuilder.getMessage(30001, 0, appDomain))
                    } else {
                        mHandler.sendMessage(MessageBuilder.getMessage(30001, 1))
                    }

                }
            }

        })
    }

    override fun onDestroy() {
        mCameraClouddiskBusiness?.onDestroy()
        // After this, every request method skips its call, because they all use a safe call on
        // this field.
        mCameraClouddiskBusiness = null
    }

    /**
     * Kotlin runs initializers in declaration order, so this block overwrites the nulls assigned
     * above. Moving it above the property declarations would let them reset the fields to null.
     */
    init {
        mDevId = devId
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        mCameraClouddiskBusiness = CloudDiskBusiness()
    }

    override fun setCloudDiskProperty(bean: DiskSubIdPropertyBean, openStatus: Boolean) {
        // The node is identified by bean.nodeId. The same bean instance is posted back with 30005
        // on both outcomes, so the receiver can match the reply to its row.
        mCameraClouddiskBusiness?.setCloudDiskChildSatus(mDevId, bean.nodeId, openStatus, object : Business.ResultListener<JSONObject> {
            override fun onFailure(businessResponse: BusinessResponse?, o: JSONObject?,
                                   s: String?) {
                // On failure the bean is sent back unmodified, keeping its previous openStatus.
                mHandler.sendMessage(MessageBuilder.getMessage(30005, 1,bean))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                // The caller's bean is mutated in place, so any other holder of it sees the new
                // openStatus as well.
                bean.openStatus=openStatus
                // This is null when the reply is null or has no errorCode key, so it can overwrite
                // an earlier value with null.
                bean.errorLocalCode=o?.getString("errorCode")
                mHandler.sendMessage(MessageBuilder.getMessage(30005, 0,bean))
            }

        })
    }
}
