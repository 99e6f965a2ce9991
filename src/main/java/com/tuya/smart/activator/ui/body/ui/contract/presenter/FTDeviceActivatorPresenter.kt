/*
 * Runs pairing of a third-party Wi-Fi device. startConfig checks the mode and SSID, start stops
 * any earlier add and asks the backend for the product id and type, and that reply launches
 * FiksSdkHelper.addDeviceByWifi plus a once-a-second countdown. When the SDK listener reports
 * success in AP mode, the device id from its JSON is bound to the current home. Two seconds after
 * a successful bind, the device details are fetched and registered with BindDeviceManager. The
 * view moves through steps one, two and three as these stages finish, each guarded by a flag so it
 * fires once, while one scheduled executor carries both the countdown and the retry.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import com.alibaba.fastjson.JSONObject
import android.content.Context
import com.albelio.sdk.mini.api.FiksCommonListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ui.contract.view.IActivatorView
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.runOnUiThread
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.ralranor.zhcommon.bean.ThirdProductTypeBean
import com.zh.smart.statistic.constant.ConfigEntrance
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import unnamed.ApiConstants
import unnamed.DpStatisticsManager
import unnamed.FamilyAuthorizeBusiness
import unnamed.FiksSdkHelper
import unnamed.KeyValueCache

/**
 * fetchProductType reads ssid and pass from the public fields, so those fields and configMode must
 * be set before startConfig is called.
 */
class FTDeviceActivatorPresenter constructor(val mContext: Context, val mView: IActivatorView)
    :BaseActivatorPresenter() {

    companion object{
        const val TAG = "FTDeviceActivator"
        /**
         * Countdown length in ticks; the monitor ticks every 1000 ms, so 120 gives about two
         * minutes before the timeout tip.
         */
        const val TIMEOUT = 120L
    }

    /**
     * Set once adding has stopped, by success or by stopConfig; stopConfig then stops the SDK at
     * most once, and a pending retry sees it and does nothing.
     */
    private var hasStop = false
    /**
     * Set when binding fails, so the later timeout does not report a second failure event.
     */
    var hasCallbackActiveFailure = false
    /**
     * Each of these flags guards one view step, so repeated callbacks move the view forward only
     * once.
     */
    private var mHasFindDevice = false
    private var mHasInitDevice = false
    private var mHasRegisterDevice = false
    private var mHasFailDevice = false
    var ssid: String? = null
    var pass: String? = null
    var token: String? = null
    var uuid: String? = null
    var gwid: String? = null
    var meshInfo: String? = null
    var gwinfo: HgwBean? = null
    var configMode: ConfigModeEnum? = null
    var productId:String? = null
    var productType:String? = null
    /**
     * On shutdown a ScheduledThreadPoolExecutor cancels periodic tasks by default but still runs
     * already-delayed ones, which is why the retry checks hasStop; scheduling after shutdown
     * throws, and the retry's catch absorbs that.
     */
    private val mExecutor = Executors.newScheduledThreadPool(1)
    /**
     * Never reassigned in this class, so onDeviceInitSuccess always takes its AP branch.
     */
    private var mConfigMode = ConfigModeEnum.AP
    /**
     * Taken when the presenter is built; every reported event carries the milliseconds elapsed
     * since then.
     */
    private val startTime = System.currentTimeMillis()
    val mFiksCommonListener: FiksCommonListener = object : FiksCommonListener {
        override fun onFailure(state: Int, error: String?) {

            "mFiksCommonListeneronFailure...."+state+"....."+error
            // Only this state schedules a retry; any other failure is left for the countdown to
            // end.
            if(state==4001009){
                // refresh the access account, then retry adding the device after 5 seconds
                try {
                    FiksSdkHelper.fetchAccessAccount(
                        TuyaSdk.getApplication()
                    )
                    // Each retry passes this same listener, so a repeated 4001009 schedules
                    // another retry five seconds later.
                    mExecutor.schedule({ if (!hasStop) FiksSdkHelper.addDeviceByWifi(ssid,pass,productId,productType,this) },5000,TimeUnit.MILLISECONDS)
                }catch (e:Exception){
                    "${e}"
                }
            }

        }

        override fun onSuccess(data: String?) {
            "mFiksCommonListeneronSuccess....."+data
            // Only AP mode handles success; in BT mode a result is ignored and the countdown runs
            // on.
            if (configMode == ConfigModeEnum.AP && null != data) {
                try {
                    // Expects data like {"resultInfo":{"id":123}}; a missing key throws, the catch
                    // drops the result, and the countdown eventually times out.
                    val deviceId = org.json.JSONObject(data).getJSONObject("resultInfo").getLong("id")
                    onDeviceFindSuccess()
                    // hasStop is set before stopping, so a later stopConfig does not stop the SDK
                    // a second time.
                    hasStop = true
                    FiksSdkHelper.stopAddDevice()
                    // The numeric id is passed on as a string, e.g. 123 becomes "123".
                    bindDevice(""+deviceId)
                }catch (e:Exception){
                    "${e}"
                }
            }

        }


    }

    /**
     * Marks step two before the call returns, then binds the device to the current home using the
     * third-party pid of ActivatorContext.targetActivatorCategory, which must be non-null or !!
     * throws.
     */
    private fun bindDevice(deviceId:String){
        onRegisterSuccess()
        val homeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()
                FamilyAuthorizeBusiness().bindDevice(
                    deviceId,
                    homeId.toString(),
                    ActivatorContext.targetActivatorCategory!!.getThirdPid(), object : Business.ResultListener<Boolean> {
                        override fun onFailure(businessResponse: BusinessResponse?, bound: Boolean?, errorMessage: String?) {
                            "onFailure() called with: BusinessResponse = $businessResponse"
                            hasCallbackActiveFailure = true
                            // errorMessage must be non-null here or !! throws; onConfigFailure
                            // shuts the executor, so the countdown shows no timeout tip
                            // afterwards.
                            onConfigFailure(errorMessage!!)
                            DpStatisticsManager.reportConfigEvent(
                                ConfigEntrance.CLICK_CATEGORY,"FT", "",
                                System.currentTimeMillis() - startTime,
                                false, "调用接口mi.device.m.bind失败"
                            )
                        }

                        override fun onSuccess(businessResponse: BusinessResponse?, bound: Boolean?, result: String?) {
                            "onSuccess() called with: BusinessResponse = $businessResponse, result = $result, ThirdProductTypeBean = $bound"
                            // Waits 2000 ms before asking for the device details.
                            mHandler.postDelayed({
                                requestDevInfo(deviceId)
                            }, 2000)
                        }
                    })
    }


    /**
     * Shutting down the executor ends the countdown, so no timeout tip follows this one.
     */
    private fun onConfigFailure(s: String) {
        mExecutor.shutdown()
        mView.showFailureTip(s)
    }

    private fun onDeviceFindSuccess() {
        if (!mHasFindDevice) {
            mHasFindDevice = true
            mView.updateToStepOne()
        }
    }

    /**
     * The first call advances to step three and caches the current password; any later call
     * instead sends the collected success and failure lists through ModuleBridge. Either way the
     * executor is shut, ending the countdown.
     */
    private fun onDeviceInitSuccess() {

        if (!mHasInitDevice) {
            mHasInitDevice = true
            mView.updateToStepThree()

            if (mConfigMode == ConfigModeEnum.AP || mConfigMode == ConfigModeEnum.BT) {
                // For SSID home, the key is "TY_WIFI_PASSWDhome".
                KeyValueCache.put(
                    "TY_WIFI_PASSWD" + ActivatorContext.currentSsid,
                    ActivatorContext.currentPass)
            }

        } else {
            ModuleBridge.sendSuccessData(
                BindDeviceManager.getInstance().devList,
                BindDeviceManager.getInstance().failureList)

        }

        mExecutor.shutdown();
    }

    private fun onRegisterSuccess() {

        if (!mHasRegisterDevice) {
            mHasRegisterDevice = true
            mView.updateToStepTwo()
        }
    }


    /**
     * Fetches details for the one bound id; the reply maps keys to JSON strings, each read for
     * devId, icon, name and uuid.
     */
    private fun requestDevInfo(did: String) {
        FamilyAuthorizeBusiness().fetchThirdDeviceList(
            listOf(did),
            ApiConstants.THIRD_LIST_VERSION, object : Business.ResultListener<JSONObject> {

            override fun onFailure(response: BusinessResponse?, data: JSONObject?, message: String?) {
                "onFailure() called with: response = $response, p1 = $data, p2 = $message"
                // Failure only reports the event and shows no tip, so the countdown keeps running
                // and later times out.
                DpStatisticsManager.reportConfigEvent(
                    ConfigEntrance.CLICK_CATEGORY,"FT", "",
                    System.currentTimeMillis() - startTime,
                    false, "调用接口device.m.info.third.list失败 ${response?.errorCode}:${response?.errorMsg}"
                )
            }

            override fun onSuccess(response: BusinessResponse?, data: JSONObject, s: String?) {
                "onSuccess() called with: response = $response, data = $data, s = $s"
                // The fastjson object is re-serialised and read by Gson as a string-to-string map,
                // so each value must itself be a JSON string.
                val map: MutableMap<String, String> =
                    Gson().fromJson(data.toJSONString(), object : TypeToken<Map<String, String>>() {}.type
                )
                // With two entries, the first advances to step three and the second sends the
                // lists through ModuleBridge.
                for ((_, value1) in map) {
                    val valueJson = org.json.JSONObject(value1)

                    val deviceBean = DeviceBean()
                    // optString yields an empty string for a missing key instead of throwing.
                    deviceBean.devId = valueJson.optString("devId")
                    deviceBean.iconUrl = valueJson.optString("icon")
                    deviceBean.name = valueJson.optString("name")
                    deviceBean.uuid = valueJson.optString("uuid")

                    BindDeviceManager.getInstance().configDevSuccess(deviceBean);

                    onDeviceInitSuccess()
                    DpStatisticsManager.reportConfigEvent(
                        ConfigEntrance.CLICK_CATEGORY,"FT", did,
                        System.currentTimeMillis() - startTime, true, ""
                    )
                }
            }
        })
    }

    /**
     * time-- compares before it decrements: the view shows 119 down to 0, and the 121st tick,
     * about 120 s after the first at delay 0, shows the timeout tip.
     */
    private fun startProgressMonitor() {
        var time = TIMEOUT
        mExecutor.scheduleAtFixedRate({
            runOnUiThread {
                if (time-- <= 0) {
                    mExecutor.shutdown()
                    stopConfig()
                    mView.showFailureTip("配网超时！请退出重试")
                    // Skipped when binding already reported its own failure.
                    if (!hasCallbackActiveFailure) {
                        DpStatisticsManager.reportConfigEvent(
                            ConfigEntrance.CLICK_CATEGORY,
                            ActivatorContext.targetActivatorCategory?.channel
                                ?: "FT", "",
                            System.currentTimeMillis() - startTime,
                            false, "time out"
                        )
                    }
                } else {
                    mView.updateProgress(time)
                }
            }

        }, 0, 1000, TimeUnit.MILLISECONDS)
    }

    /**
     * Ends the countdown and stops the SDK add; stopConfig does nothing if adding has already
     * stopped.
     */
    override  fun onDestroy() {
        super.onDestroy()
        mExecutor.shutdown()
        stopConfig()
    }


    /**
     * Clears any add in progress before requesting the product type, whose reply starts the new
     * add.
     */
    fun start(ssid: String?, pass: String?, token: String?, uuid: String?, gwId: String?, meshInfo: String?, gwInfo: HgwBean?, mode: ConfigModeEnum) {

            FiksSdkHelper.stopAddDevice()
            fetchProductType()



    }

    /**
     * Only AP and BT modes with a non-empty SSID start pairing; a null configMode or any other
     * mode does nothing.
     */
    override fun startConfig() {

        configMode?.run{
            when(this){
                ConfigModeEnum.AP,ConfigModeEnum.BT -> {
                    // run is inline, so this return leaves startConfig itself.
                    if (ssid.isNullOrEmpty()) return
                    start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, this)
                }

                else -> {}
            }
        }

    }

    override  fun stopConfig() {
        if (!hasStop) {
            hasStop = true
            FiksSdkHelper.stopAddDevice()
        }
    }


    /**
     * Keeps the product id and type in fields so the retry in mFiksCommonListener can reuse them.
     */
    private fun fetchProductType() {

        FamilyAuthorizeBusiness().fetchThirdProductType(
            ActivatorContext.targetActivatorCategory!!.getThirdPid(),
            object : Business.ResultListener<ThirdProductTypeBean?> {
                override fun onSuccess(businessResponse: BusinessResponse?, productTypeBean: ThirdProductTypeBean?, message: String?) {
                    productTypeBean?.let {
                        productId = it.getProductId()
                        productType = it.getProductType()
                        // A null product type leaves pairing unstarted and starts no timeout; a
                        // failed request shows the failure tip.
                        FiksSdkHelper.addDeviceByWifi(ssid,pass,it.getProductId(),it.getProductType(),mFiksCommonListener)
                        startProgressMonitor()
                    }
                }

                override fun onFailure(response: BusinessResponse?, productTypeBean: ThirdProductTypeBean?, message: String?) {
                    // A missing message shows an empty tip.
                    onConfigFailure(response?.errorMsg ?: "")
                }
            })

    }

}
