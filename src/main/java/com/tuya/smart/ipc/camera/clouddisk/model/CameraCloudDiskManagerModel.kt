/*
 * Fetches cloud-disk data for one device through CloudDiskBusiness and reports each outcome as a
 * message to the SafeHandler supplied by the caller, so results arrive asynchronously rather than
 * as return values. The init block looks up the device bean once and creates the business object,
 * and both request methods depend on them. Service status is queried with the NVR_TYPE tag and the
 * reply is forwarded whole. The storage URL is built from the "ipc" domain, an optional path, and
 * device and home query parameters. onDestroy drops the business object, after which every
 * safe-called request does nothing.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.ArrayList
import java.util.Locale

import unnamed.MessageBuilder

class CameraCloudDiskManagerModel(ctx: Context?, handler: SafeHandler?, devId: String?) :
        BaseModel(ctx, handler), ICameraCloudDiskManagerModel {

    /**
     * Sent as the type argument of queryCloudStorageServiced.
     */
    val NVR_TYPE = "nvrStor"

    private var mCameraClouddiskBusiness: CloudDiskBusiness? = null

    private var mDevId: String? = null

    private var mDeviceBean: DeviceBean? = null

    /**
     * This block runs after the null initializers above it, in declaration order. If it were moved
     * above those declarations, they would reset the fields to null.
     */
    init {
        mDevId = devId
        // Looked up only once, at construction. If it is null here, every later getCloudStorageUrl
        // success is reported with 30001 and 1.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        mCameraClouddiskBusiness = CloudDiskBusiness()
    }


    override fun getCloudDiskServiceStatus() {
        // The safe call means that once onDestroy has run, no request is made and no message is
        // sent.
        mCameraClouddiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {
            override fun onFailure(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30002, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, o: JSONObject?, s: String?) {
                try {
                    // The whole JSON reply is forwarded with 30002 and 0, while failures send
                    // 30002 and 1 with no payload.
                    mHandler.sendMessage(MessageBuilder.getMessage(30002, 0, o))
                } catch (e: Exception) {
                    mHandler.sendMessage(MessageBuilder.getMessage(30002, 1))
                }
            }

        })
    }

    override fun getCloudStorageUrl(qeuryParams: String) {
        mCameraClouddiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, bean: java.util.ArrayList<CloudUrlBean>?, s: String?) {
                mHandler.sendMessage(MessageBuilder.getMessage(30001, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, cloudUrlBean: java.util.ArrayList<CloudUrlBean>?, s: String?) {
                if (cloudUrlBean != null) {
                    // Base URL comes from the "ipc" entry's app domain
                    var appDomain = ""
                    // Only the first entry keyed "ipc" is used. If no entry has that key,
                    // appDomain stays empty and the query string is appended to nothing.
                    for (bean in cloudUrlBean) {
                        if ("ipc" == bean.key) {
                            appDomain = "https://" + bean.appDomain
                            break
                        }
                    }

                    if (!TextUtils.isEmpty(qeuryParams)) {
                        appDomain = "$appDomain/$qeuryParams"
                    }

                    if (null != mDeviceBean) {
                        // The device uuid fills both instanceId and deviceId. The language comes
                        // from the default locale, for example "en" for English.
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
        // Nulling the field makes every later request method a no-op through its safe call.
        mCameraClouddiskBusiness = null
    }

}
