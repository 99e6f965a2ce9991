/*
 * Gathers home-level activation helpers behind one shared instance. It lists candidate devices in
 * a home by attribute bits or lightning support, fetches activation tokens, queries activation
 * results, binds devices to a home, and removes or resets devices. List queries read local home
 * data and return at once; token, query, bind and remove calls go through asynchronous listeners
 * and report through the caller's callback. Tokens built by getDeviceActiveToken are later cut
 * down by loopQueryActiveResultByToken and resetDevices, so their layout ties these methods
 * together.
 */
package com.tuya.smart.activator.core

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.interior.config.bean.ActiveTokenBean
import com.tuya.smart.interior.config.bean.ConfigDevResp
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.bean.DeviceBean

class TyDeviceCommonManager {
    var mTyDeviceActiveBusiness = TyDeviceActiveBusiness()

    companion object {
        // Home id meaning no home is selected; every list query returns an empty list for it.
        const val NONE_FAMILY_ID = 0L
        // Bit masks tested against DeviceBean.devAttribute: 8 tests the bit worth 8 and 1 tests
        // the lowest bit.
        const val GW_ROUTER_MASK = 8L
        const val FREE_PWD_MASK = 1L
        // Single shared instance, created once through the nested holder object when the companion
        // is first initialized.
        val instance: TyDeviceCommonManager = SingletonHolder.holder

        object SingletonHolder {
            val holder = TyDeviceCommonManager()
        }
    }

    /**
     * Runs function only for a real home id; for NONE_FAMILY_ID it returns without calling it.
     */
    private fun checkHomeId(homeId: Long, function: () -> Unit) {
        if (homeId == NONE_FAMILY_ID) return
        function.invoke()
    }

    /**
     * Collects the ids of online devices in the home whose devAttribute has the FREE_PWD_MASK bit
     * set. For example, devAttribute 9 gives 9 and 1 = 1, so the device is kept, and because 9 and
     * 8 = 8 it also appears in getGatewayRouterDeviceIds. A value of 6 gives 0, so that device is
     * skipped. A null or empty home list, or NONE_FAMILY_ID, yields an empty list.
     */
    fun getFreePWDDeviceIds(homeId: Long): List<String> {
        if (homeId != NONE_FAMILY_ID) {
            val homeDeviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
            val devIds = mutableListOf<String>()
            if (homeDeviceList != null) {
                if (!homeDeviceList.isEmpty())
                    run loop@{
                        homeDeviceList.forEach {
                            if ((it.devAttribute and FREE_PWD_MASK) > 0) {
                                if (it.isOnline)
                                    devIds.add(it.devId)
                            }
                        }
                    }
            }
            return devIds
        }
        return mutableListOf()
    }

    /**
     * Same filter as getFreePWDDeviceIds but on GW_ROUTER_MASK: devAttribute 12 passes (12 and 8 =
     * 8), while 4 does not.
     */
    fun getGatewayRouterDeviceIds(homeId: Long): List<String> {
        if (homeId != NONE_FAMILY_ID) {
            val homeDeviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
            val devIds = mutableListOf<String>()
            if (homeDeviceList != null) {
                if (!homeDeviceList.isEmpty())
                    run loop@{
                        homeDeviceList.forEach {
                            if ((it.devAttribute and GW_ROUTER_MASK) > 0) {
                                if (it.isOnline)
                                    devIds.add(it.devId)
                            }
                        }
                    }
            }
            return devIds
        }
        return mutableListOf()
    }

    fun getLightningDeviceIds(homeId: Long): List<String> {
        if (homeId != NONE_FAMILY_ID) {
            // The SDK's list is returned directly, without the online or category filtering used
            // elsewhere.
            return TuyaHomeSdk.getActivatorInstance().getSupportLightningActiveDevices(homeId)
        }
        return mutableListOf()
    }

    /**
     * Narrows the lightning-capable devices to those whose cached product category equals the
     * fixed category string. If a device is missing from the local cache or has no product data,
     * its category is null, and the nullable equals returns false, so the device is skipped.
     */
    fun getLightningRouterDeviceId(homeId: Long): List<String> {
        if (homeId != NONE_FAMILY_ID) {
            val deviceList = TuyaHomeSdk.getActivatorInstance().getSupportLightningActiveDevices(homeId)
            val devIds = mutableListOf<String>()
            deviceList.forEach {
                val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(it)
                if (deviceBean?.productBean?.category.equals("lyqwg")) {
                    devIds.add(it)
                }
            }
            return devIds
        }
        return mutableListOf()
    }

    /**
     * Requests a token through createActiveTokenNoBindHome and reports region, token and secret
     * joined with no separator; for example, "R", "T" and "S" give "RTS". A failure with no
     * response, or a success with no result, calls neither callback method.
     */
    fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        mTyDeviceActiveBusiness?.createActiveTokenNoBindHome(object : Business.ResultListener<ActiveTokenBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActiveTokenBean?, apiName: String?) {
                if (bizResponse != null) {
                    val errorCode = bizResponse.errorCode
                    val errorMsg = bizResponse.errorMsg
                    callBack.onError(errorCode, errorMsg)
                }
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActiveTokenBean?, apiName: String?) {
                if (bizResult != null) {
                    val regionKey = TuyaSmartNetWork.getRegion()
                    val token = bizResult.token
                    val secert = bizResult.secret
                    val tokenString = "$regionKey$token$secert"
                    callBack.onSuccess(tokenString)
                }
            }
        })
    }

    /**
     * Asks the SDK for a home-bound token. A failure is forwarded only when both code and message
     * are non-null, and a success only when the token is non-null; otherwise the callback is not
     * called.
     */
    fun getDeviceActiveTokenViaHomeId(homeId: Long, callBack: IDataCallBack<in String>) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(
            homeId,
            object : ITuyaActivatorGetToken {
                override fun onFailure(errorCode: String?, errorMsg: String?) {
                    if (errorCode != null && errorMsg != null)
                        callBack.onError(errorCode, errorMsg)
                }

                override fun onSuccess(token: String?) {
                    if (token != null)
                        callBack.onSuccess(token)
                }
            })
    }

    fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        // Keeps the eight characters at indexes 2 to 9, so "ab12345678xyz" gives "12345678". A
        // token shorter than 10 characters throws, and the method then returns with no callback at
        // all.
        val activeToken = try {
            token.substring(2, 10)
        } catch (ex: Exception) {
            return
        }
        mTyDeviceActiveBusiness?.queryDevicesByToken(activeToken, object : Business.ResultListener<ConfigDevResp> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ConfigDevResp?, apiName: String?) {
                if (bizResponse != null) {
                    val errorCode = bizResponse.errorCode
                    val errorMsg = bizResponse.errorMsg
                    callBack.onFailure(errorCode, errorMsg)
                }
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ConfigDevResp?, apiName: String?) {
                // Converts the response into two lists for the caller. A null result calls no
                // callback, while null or empty device arrays just give empty lists.
                if (bizResult != null) {
                    val deviceBeanList = mutableListOf<DeviceBean>()
                    val activeErrorBeanList = mutableListOf<TyDeviceActiveLimitBean>()
                    val successList = bizResult.successDevices
                    if (successList != null) {
                        if (!successList.isEmpty()) {
                            successList.forEach {
                                val deviceBean = DeviceBean()
                                deviceBean.iconUrl = it.iconUrl
                                deviceBean.isOnline = it.isOnline
                                deviceBean.name = it.name
                                deviceBean.uuid = it.uuid
                                // A non-empty gwId is used as devId in place of the device's own
                                // id; id is used only when gwId is null or empty.
                                if (TextUtils.isEmpty(it.gwId)) {
                                    deviceBean.devId = it.id
                                } else {
                                    deviceBean.devId = it.gwId
                                }
                                deviceBeanList.add(deviceBean)
                            }
                        }
                    }
                    val errorList = bizResult.errorDevices
                    if (errorList != null) {
                        if (!errorList.isEmpty()) {
                            errorList.forEach {
                                // Each failed device carries its own error code and message into a
                                // TyDeviceActiveLimitBean, along with its display fields.
                                val activeErrorBean = TyDeviceActiveLimitBean()
                                activeErrorBean.errorCode = it.errorCode
                                activeErrorBean.errorMsg = it.errorMsg
                                activeErrorBean.iconUrl = it.iconUrl
                                activeErrorBean.id = it.id
                                activeErrorBean.name = it.name
                                activeErrorBean.uuid = it.uuid
                                activeErrorBeanList.add(activeErrorBean)
                            }
                        }
                    }
                    callBack.onSuccessResult(deviceBeanList, activeErrorBeanList)
                }
            }
        })
    }

    /**
     * Binds the given device ids to the home through the SDK and forwards its error or success
     * unchanged.
     */
    fun bindDeviceToHome(homeId: Long, devIds: List<String>, callBack: IResultCallBack) {
        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(devIds, object : IResultCallback {
            override fun onError(errorCode: String, errorMsg: String) {
                callBack.onError(errorCode, errorMsg)
            }

            override fun onSuccess() {
                callBack.onSuccess()
            }
        })
    }

    /**
     * Removes a device only if it is in the local device cache; the outcome of the removal is not
     * passed back to any caller.
     */
    fun removeSubDevice(devId: String) {
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        if (deviceBean != null) {
            val tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId)
            tuyaDevice?.removeDevice(object : IResultCallback {
                override fun onSuccess() {

                }

                override fun onError(code: String, error: String) {

                }

            })
        }
    }

    /**
     * Trims each token to indexes 2 to 9, as loopQueryActiveResultByToken does, then passes them
     * with devIds to resetDevice. A single token shorter than 10 characters aborts the whole call,
     * so none are sent; an empty token list also sends nothing.
     */
    fun resetDevices(tokens: List<String>, devIds: List<String>) {
        val realTokens = mutableListOf<String>()
        try {
            tokens.forEach {
                val realToken = it.substring(2, 10)
                if (TextUtils.isEmpty(realToken)) return@forEach
                realTokens.add(realToken)
            }
        } catch (ex: Exception) {
            return
        }
        if (!realTokens.isEmpty()) {
            mTyDeviceActiveBusiness?.resetDevice(realTokens, devIds)
        }
    }
}
