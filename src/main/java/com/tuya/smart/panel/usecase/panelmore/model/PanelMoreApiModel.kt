/*
 * Backs a device panel's "more" screen by turning server calls into callback results for one
 * device. Third-party entries are fetched through PanelMoreBusiness, converted into
 * ThirdControlBean objects, optionally given extra query parameters, and then filtered by the
 * device's attribute bit mask. Common-device, migration, sharing and offline-alert requests are
 * passed to their own business or interactor objects, and the answer comes back through the
 * caller's callback. All helpers are created once in init and are released together by onDestroy.
 * After onDestroy, the instance should not be used again.
 */
package com.tuya.smart.panel.usecase.panelmore.model

import android.net.Uri
import android.text.TextUtils

import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.usecase.R
import com.tuya.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean
import com.tuya.smart.panel.usecase.panelmore.business.CommonDeviceBusiness
import com.tuya.smart.panel.usecase.panelmore.business.MigrationBusiness
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.tuya.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor
import com.tuya.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener
import com.tuya.smart.panel.usecase.panelmore.interactor.impl.OffLineInteractorImpl
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Locale

import unnamed.AppEnvironment

class PanelMoreApiModel {

    val TAG = "PanelMoreApiModel"

    private var mPanelMoreBusiness: PanelMoreBusiness? = null
    private var mOfflineStatusRepository: OfflineStatusRepository? = null
    private var mOffLineInteractor: OffLineInteractor? = null
    var thirdControlBeanList: List<ThirdControlBean>? = null
    private var migrationBusiness: MigrationBusiness? = null
    private var commonDeviceBusiness: CommonDeviceBusiness? = null
    /**
     * Every helper is built here, so the nullable fields are non-null from construction until the
     * end. The `?.` calls below only skip work if a field is later set to null.
     */
    init {
        mPanelMoreBusiness = PanelMoreBusiness()
        mOfflineStatusRepository = OfflineStatusRepositoryImpl()
        // The interactor is given the same repository instance that onDestroy later releases, so
        // both share one repository for their whole life.
        mOffLineInteractor = OffLineInteractorImpl(mOfflineStatusRepository as OfflineStatusRepositoryImpl)
        migrationBusiness = MigrationBusiness()
        commonDeviceBusiness = CommonDeviceBusiness()
    }


    /**
     * 获取支持的第三方入口列表
     */
    private fun getSupportList(
        devId: String,
        thirdControlBeans: ArrayList<ThirdControlBean>
    ): List<ThirdControlBean> {
        val supportList: MutableList<ThirdControlBean> = arrayListOf()
        // If the local cache has no bean for devId, the let block is skipped and an empty list is
        // returned.
        val deviceBean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        deviceBean?.let {
            for (item in thirdControlBeans) {
                // An entry is kept when the bit at position attributeSign is set in the device
                // attribute. For example, attribute 10 (binary 1010) with attributeSign 3 gives
                // mask 8, and 10 and 8 is 8, so the entry is kept. With attributeSign 2, the mask
                // is 4, 10 and 4 is 0, and the entry is dropped. Kotlin's Long shl uses only the
                // low six bits of the shift count, so signs outside 0..63 wrap around.
                if (it.attribute and (1L shl item.attributeSign) != 0L) {
                    supportList.add(item)
                }
            }
        }
        return supportList
    }

    /**
     * Although the return type allows null, this method returns getSupportList's list, which is
     * never null.
     */
    fun getSupportThirdControlList(devId: String,thirdControlBeans: ArrayList<ThirdControlBean>): List<ThirdControlBean>? {
        return getSupportList(devId, thirdControlBeans)
    }

    /**
     * Releases each helper that holds pending requests. The interactor is not released directly;
     * it is torn down through the repository it shares.
     */
    fun onDestroy() {
        migrationBusiness?.onDestroy()
        mPanelMoreBusiness?.onDestroy()
        mOfflineStatusRepository?.onDestory()
        commonDeviceBusiness?.onDestroy()
    }
    
    /**
     * 转换第三方入口数据
     */
    private fun transferThirdControlBean(
        thirdControlInnerBeans: ArrayList<ThirdControlInnerBean>?
    ): ArrayList<ThirdControlBean> {
        val thirdControlList = arrayListOf<ThirdControlBean>()
        // A null response yields an empty list, so the later filter step still gets a valid list.
        if (thirdControlInnerBeans == null) {
            return thirdControlList
        }
        // Any exception thrown while converting, for example while parsing or building a URL,
        // throws away all entries built so far and returns an empty list instead of a partial one.
        try {
            for (data in thirdControlInnerBeans) {
                // Null elements in the server list are skipped and do not stop the loop.
                data?.let {
                    val thirdControl = ThirdControlBean()
                    thirdControl.attributeKey = data.attributeKey
                    thirdControl.attributeSign = data.attributeSign
                    thirdControl.icon = data.iconV2
                    thirdControl.id = data.id
                    thirdControl.remark = data.remark
                    // Entries flagged by isIsNeedDeal get four query parameters added to their
                    // URL: clientId, appId, homeId and lang. Other entries keep the server URL
                    // unchanged.
                    if (data.isIsNeedDeal) {
                        var builder = Uri.parse(data.url).buildUpon()
                        // homeId stays 0 when no AbsFamilyService implementation is registered.
                        var groupId = 0L
                        val familyService: AbsFamilyService? = MicroServiceManager.getInstance()
                            .findServiceByInterface(AbsFamilyService::class.java.name)

                        if (familyService != null) {
                            groupId = familyService.getCurrentHomeId()
                        }

                        // appendQueryParameter encodes each value and keeps any existing query. A
                        // URL with query a=1 becomes a=1&clientId=…&appId=…&homeId=0&lang=en when
                        // no home is found and the language is English.
                        builder = builder.appendQueryParameter("clientId",
                            AppEnvironment.clientId)
                            .appendQueryParameter(
                                "appId",
                                MicroContext.getApplication().resources.getInteger(R.integer.appId)
                                    .toString()
                            )
                            .appendQueryParameter("homeId",
                                groupId.toString()
                            )
                            .appendQueryParameter("lang", Locale.getDefault().language)
                        thirdControl.url = builder.build().toString()
                    } else {
                        thirdControl.url = data.url
                    }
                    thirdControl.group = data.group
                    thirdControlList.add(thirdControl)
                }
            }
        } catch (e: Exception) {
            return arrayListOf()
        }
        return thirdControlList
    }

    /**
     * 获取更多面板第三方扩展入口
     */
    fun updateThirdControl(devId:String,callback: ITuyaResultCallback<List<ThirdControlBean>?>?) {
        // The steps run in a fixed order: fetch the list, convert it, filter it by this device's
        // attribute bits, then deliver it. The callback is reached only from onSuccess, so a
        // failed query never calls it.
        mPanelMoreBusiness?.queryThirdControlList(object : Business.ResultListener<ArrayList<ThirdControlInnerBean>> {
            override fun onSuccess(
                businessResponse: BusinessResponse,
                thirdControlInnerBeans: ArrayList<ThirdControlInnerBean>?,
                message: String?
            ) {
                val thirdControlList = transferThirdControlBean(thirdControlInnerBeans)
                callback?.onSuccess(getSupportThirdControlList(devId, thirdControlList))
            }

            override fun onFailure(
                businessResponse: BusinessResponse,
                thirdControlBeans: ArrayList<ThirdControlInnerBean>?,
                message: String?
            ) {
            }
        })
    }

    /**
     * Only type 2 and type 1 are handled. Any other type returns without making a request or
     * calling the callback. isOpen chooses between the set request and the cancel request, and the
     * callback receives the server's Boolean only on success.
     */
    fun setCommonDeviceStatus(devId: String, homeId: Long, isOpen: Boolean, type: Int, callback: ITuyaResultCallback<Boolean?>?){
        when(type){
            2->{
                // An empty devId returns before any request, and the callback is not called.
                if(TextUtils.isEmpty(devId)){
                    return
                }
                if(!isOpen){
                    commonDeviceBusiness?.cancelCommonDeviceThree(devId, homeId,  type,object : Business.ResultListener<Boolean> {
                        override fun onSuccess(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                            callback?.onSuccess(result)
                        }

                        override fun onFailure(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                        }
                    })
                }else{
                    commonDeviceBusiness?.setCommonDeviceThree(devId, homeId,  type,object : Business.ResultListener<Boolean> {
                        override fun onSuccess(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                            callback?.onSuccess(result)
                        }

                        override fun onFailure(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                        }
                    })
                }

            }
            1->{// 类型 1 使用融合设备 ID
                if(TextUtils.isEmpty(devId)){
                    return
                }
                // If the fusion cache has no bean for devId, the request is still sent, with a
                // null device id.
                val deviceBean: FusionDeviceBean? = FusionSdk.getDataInstance().getDeviceBean(devId)
                if(!isOpen){
                    commonDeviceBusiness?.cancelCommonDeviceThree(deviceBean?.fusionDevId, homeId,  type,object : Business.ResultListener<Boolean> {
                        override fun onSuccess(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                            callback?.onSuccess(result)
                        }

                        override fun onFailure(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                        }
                    })
                }else{
                    commonDeviceBusiness?.setCommonDeviceThree(deviceBean?.fusionDevId, homeId,  type,object : Business.ResultListener<Boolean> {
                        override fun onSuccess(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                            callback?.onSuccess(result)
                        }

                        override fun onFailure(
                            businessResponse: BusinessResponse?,
                            result: Boolean?,
                            message: String?
                        ) {
                        }
                    })
                }

            }
        }
    }

    /**
     * An empty devId returns at once without a callback. Otherwise the server's Boolean is passed
     * on only when the query succeeds, and it may be null.
     */
    fun getCommonDeviceStatus(devId: String, homeId: Long, type: Int, callback: ITuyaResultCallback<Boolean>?){
        if(TextUtils.isEmpty(devId)){
           return
        }
        commonDeviceBusiness?.isCommonDeviceThree(devId, homeId,  type,object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                message: String?
            ) {
                callback?.onSuccess(result)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                message: String?
            ) {
            }
        })
    }

    fun checkSupportMigration(gwId: String?,callback: ITuyaResultCallback<Boolean>?) {
        // This check covers both null and empty gateway ids, and in either case the callback is
        // not called.
        if(TextUtils.isEmpty(gwId)){
            return
        }
        migrationBusiness?.queryGatewayEnable(gwId, SupportMigrationListener(callback))
    }

    fun checkShareSupport(devId:String, callback: ITuyaResultCallback<Int?>?) {
        // Unlike the other methods, this one does not check devId for emptiness before sending the
        // request.
        mPanelMoreBusiness?.checkDeviceSupportShare(devId, ShareSupportListener(callback))
    }

    fun uploadDevOfflineWarnStatus(devId: String, isWarn: Boolean, uploadOffLineStatusListener: UploadOffLineStatusListener?){
        // The caller's listener is wrapped by OfflineWarnStatusListener, so the interactor calls
        // the wrapper rather than the caller's listener directly.
        mOffLineInteractor?.updateOfflineStatus(devId, isWarn, OfflineWarnStatusListener(uploadOffLineStatusListener))
    }

    fun getIsSupportOffLine(devId: String?, callback: OffLineInteractor.IsSupportOffLineCallback){
        mOffLineInteractor?.getIsSupportOffLine(devId, callback)
    }

    fun getOffLineStatus(devId: String, callback: OffLineInteractor.OffLineStatusCallback){
        // The interactor's callback is wrapped, and only the offline flag is passed on to the
        // caller.
        mOffLineInteractor?.getOffLineStatus(devId, object : OffLineInteractor.OffLineStatusCallback {
            override fun offLineStatus(offLine: Boolean) {
                callback?.offLineStatus(offLine)
            }
        })
    }
}
