/*
 * Drives provisioning of one device through ViotSDK, then binds it to the user's current home and
 * fetches its details. start stops any earlier scan or configuration, registers the scan and
 * config listeners, begins scanning and starts a once-per-second countdown. The first scan result
 * that matches configMode stops scanning and starts configuration: AP uses the Wi-Fi device path
 * and BT the BLE mesh path. Success at progress 100 leads to a server bind and then a delayed
 * device-info query. Shared flags drop duplicate callbacks and make each view step fire at most
 * once; failure, success, timeout or onDestroy shut the countdown down.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tuya.activator.fusion.sdk.ym.YMSdk
import com.tuya.activator.fusion.sdk.ym.business.YMBusiness
import com.tuya.activator.fusion.sdk.ym.listener.YMListenersManager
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
import com.tuya.smart.sdk.bean.DeviceBean
import com.mimemex.iot.api.ViotSDK
import com.mimemex.iot.bean.ViotWifiDevice
import com.mimemex.iot.inter.ViotSDKErrorCode
import com.zh.smart.statistic.constant.ConfigEntrance
import iot.espressif.esp32.model.device.ble.MeshBleDevice
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import unnamed.DpStatisticsManager
import unnamed.FamilyAuthorizeBusiness
import unnamed.KeyValueCache

class YMDeviceActivatorPresenter(val mContext: Context, val mView: IActivatorView) : BaseActivatorPresenter() {

    /**
     * startConfig forwards these to start, but the scan and config steps read SSID and password
     * from ActivatorContext instead.
     */
    var gwid: String? = null
    var meshInfo: String? = null
    var gwinfo: HgwBean? = null
    var ssid: String? = null
    var pass: String? = null
    var uuid: String? = null
    var token: String? = null
    /**
     * Picks which scan callback may proceed: AP acts only on Wi-Fi scan results and BT only on BLE
     * results. With any other value, startConfig does nothing.
     */
    var configMode: ConfigModeEnum? = null

    /**
     * One thread serves the countdown. Once shut down, further scheduling is rejected, so the
     * countdown runs at most once per presenter.
     */
    private val mExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Starts as AP and is only read here. It, not configMode, selects the failure handler and
     * whether the password is cached.
     */
    private var mConfigMode: ConfigModeEnum = ConfigModeEnum.AP
    /**
     * Captured at construction, so every elapsed time in the statistics reports is measured from
     * presenter creation, not from start.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * When false, scan results are ignored and scanning keeps looping without configuring
     * anything.
     */
    var mStartConfigAfterScan = true

    val mOnYMScanListener = object : YMListenersManager.OnYMScanListener {
        // Restarts scanning unless the presenter stopped it itself, so scanning repeats until a
        // device is found, the countdown expires or the presenter is destroyed.
        override fun didScanFinish() {
            if (!initiativeStopScan) {
                ViotSDK.getInstance().startScan()
            }
        }

        override fun didScanWifiDevices(errorCode: ViotSDKErrorCode?, deviceList: MutableList<ViotWifiDevice?>?) {
            "didScanWifiDevices() called with: errorCode = $errorCode, deviceList = $deviceList"
            if (configMode == ConfigModeEnum.AP && mStartConfigAfterScan) {
                deviceList ?: return
                // Only the first device is configured; an empty list leaves scanning running.
                val device = deviceList.firstOrNull() ?: return
                onDeviceFindSuccess()
                // Set before stopScan so that a scan-finish callback caused by this stop does not
                // restart the scan.
                initiativeStopScan = true
                ViotSDK.getInstance().stopScan()
                ("ViotSDK.getInstance().configWifiDevice()" + ", " + device)
                ViotSDK.getInstance().configWifiDevice(device,ActivatorContext.currentSsid, ActivatorContext.currentPass
                ) { code, progress, errorCode, did ->
                    "code:$code   progress:$progress   errorCode:$errorCode   did:$did"
                    // Drops intermediate progress and anything after a result was already handled.
                    // For example, progress 60 returns here, and the first progress-100 callback
                    // proceeds exactly once.
                    if (progress != 100 || hasCallbackActiveSuccess || hasCallbackActiveFailure) {
                        return@configWifiDevice
                    }

                    // Success moves the view to step two and hands the device id to the server
                    // bind.
                    if (code == ViotSDKErrorCode.VIOT_CODE_SUCCESS) {
                        "云米ap 配网成功， did:$did"
                        hasCallbackActiveSuccess = true
                        onRegisterSuccess()
                        bindDevice(did)
                    } else {
                        "云米ap 配网失败，code:$code  errorCode:$errorCode"
                        hasCallbackActiveFailure = true
                        onConfigFailure(code)
                        DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, "ym", "",
                            System.currentTimeMillis() - startTime, false, "调用configBleDevice失败 ${code?.name?:ViotSDKErrorCode.VIOT_CODE_FAIL.name}")
                    }
                }
            }
        }

        override fun didScanBleDevices(errorCode: ViotSDKErrorCode?, deviceList: MutableList<MeshBleDevice?>?) {
            "didScanBleDevices() called with: errorCode = $errorCode, deviceList = $deviceList"
            if (configMode == ConfigModeEnum.BT && mStartConfigAfterScan) {
                deviceList ?: return
                val device = deviceList.firstOrNull() ?: return
                onDeviceFindSuccess()
                initiativeStopScan = true
                ViotSDK.getInstance().stopScan()
                ("ViotSDK.getInstance().configBleDevice()" + ", " + device)
                // Unlike the Wi-Fi path, the whole scanned list is passed. The outcome arrives
                // through mOnYMConfigListener.didConfigBleDevices, not a lambda.
                ViotSDK.getInstance().startConfigure(deviceList, ActivatorContext.currentSsid, "",
                    ActivatorContext.currentPass, 3)
            }
        }
    }

    /**
     * These three flags are shared by the scan callbacks, config callbacks, bind callbacks and the
     * countdown. Once a success or failure is recorded, later completions are ignored.
     */
    var hasCallbackActiveSuccess: Boolean = false
    var hasCallbackActiveFailure: Boolean = false
    var initiativeStopScan: Boolean = false
    val mOnYMConfigListener = object : YMListenersManager.OnYMConfigListener {
        override fun didConfigBleDevices(code: ViotSDKErrorCode?, progress: Int, meshBleDevices: MutableList<MeshBleDevice?>?, errorCode: Int) {
            "didConfigBleDevices() called with: code = $code, progress = $progress, meshBleDevices = $meshBleDevices, errorCode = $errorCode"
            if (code == ViotSDKErrorCode.VIOT_CODE_SUCCESS) {
                // Only the first progress-100 success is handled. A null list or null first
                // element ends the callback without binding.
                if (progress != 100 || hasCallbackActiveSuccess || hasCallbackActiveFailure) {
                    return
                }

                val device = meshBleDevices?.get(0)?:return
                val did = device.did
                "云米ble 配网成功， did:$did"
                hasCallbackActiveSuccess = true
                onRegisterSuccess()
                bindDevice(did)
            } else {
                "云米ble 配网失败，code:$code  errorCode:$errorCode"
                // Several failure callbacks produce a single failure tip and a single statistics
                // report.
                if (!hasCallbackActiveFailure) {
                    hasCallbackActiveFailure = true
                    onConfigFailure(code?:ViotSDKErrorCode.VIOT_CODE_FAIL)
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, "ym", "",
                            System.currentTimeMillis() - startTime, false, "调用configBleDevice失败 ${code?.name?:ViotSDKErrorCode.VIOT_CODE_FAIL.name}")
                }
            }
        }

        // Left empty because Wi-Fi results are consumed by the lambda passed to configWifiDevice.
        override fun didConfigWifiDevices(code: ViotSDKErrorCode?, progress: Int, errorCode: Int, did: String?) {

        }
    }

    /**
     * Binds the device id to the current user and home. The user id falls back to an empty string
     * when there is no user. Success schedules requestDevInfo; failure records the failure, shows
     * the tip and reports statistics.
     */
    private fun bindDevice(did: String) {
        YMBusiness().apply {
            bindDevice(FusionSdk.getUserInstance().user?.copUid ?: "", did, FusionSdk.getHomeManagerInstance().iotCurrentHomeId.toString(), object : Business.ResultListener<Boolean?> {
                override fun onSuccess(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                    "onSuccess() called with: response = $p0, result = $p1, errorCode = $p2"
                    // Waits 2000 ms on the base presenter's mHandler before asking for device
                    // info.
                    mHandler.postDelayed(Runnable(fun() { requestDevInfo(did) }), 2000)
                }

                override fun onFailure(p0: BusinessResponse?, p1: Boolean?, p2: String?) {
                    "onFailure() called with: response = $p0, result = $p1, errorCode = $p2"
                    hasCallbackActiveFailure = true
                    onConfigFailure(ViotSDKErrorCode.VIOT_CODE_FAIL)
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, "ym", "",
                            System.currentTimeMillis() - startTime, false, "调用接口mi.device.m.bind失败 ${p0?.errorCode}:${p0?.errorMsg}")
                }
            })
        }
    }

    /**
     * Fetches device details for the bound id. Each value in the response map is itself a JSON
     * string that becomes a DeviceBean handed to BindDeviceManager. On failure, only statistics
     * are reported: the view is not updated, and the countdown keeps running until it times out or
     * is shut down.
     */
    private fun requestDevInfo(did: String) {
        FamilyAuthorizeBusiness().queryThirdDeviceInfo(listOf(did), "ym", object : Business.ResultListener<JSONObject> {
            override fun onSuccess(p0: BusinessResponse?, data: JSONObject, p2: String?) {
                "onSuccess() called with: response = $p0, data = $data, s = $p2"
                val result = data.toJSONString()
                // The fastjson object is serialised and re-parsed with Gson to get a plain
                // string-to-string map.
                val resultMap = Gson().fromJson<Map<String, String>>(result, object : TypeToken<Map<String, String>>() {}.type)
                resultMap.forEach {
                    val obj = org.json.JSONObject(it.value)
                    val devBean = DeviceBean()
                    devBean.devId = obj.optString("devId")
                    devBean.iconUrl = obj.optString("icon")
                    devBean.name = obj.optString("name")
                    devBean.uuid = obj.optString("uuid")
                    BindDeviceManager.getInstance().configDevSuccess(devBean)
                    // Called once per map entry. With two entries, the first moves the view to
                    // step three and caches the password, and the second sends the success data
                    // through ModuleBridge.
                    onDeviceInitSuccess()
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, "ym", did,
                            System.currentTimeMillis() - startTime, true, "")
                }
            }

            override fun onFailure(p0: BusinessResponse?, p1: JSONObject?, p2: String?) {
                "onFailure() called with: response = $p0, p1 = $p1, p2 = $p2"
                DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, "ym", "",
                        System.currentTimeMillis() - startTime, false, "调用接口device.m.info.third.list失败 ${p0?.errorCode}:${p0?.errorMsg}")
            }
        })
    }

    /**
     * The countdown starts at TIMEOUT (120). Each tick posts to the UI thread and compares the
     * value before decrementing it. Tick one shows 119, tick 120 shows 0, and tick 121, about 120
     * s after start, sees 0 and times out.
     */
    private fun startProgressMonitor() {
        var tempCompleted = TIMEOUT
        mExecutor.scheduleAtFixedRate({
            runOnUiThread {
                if (tempCompleted-- <= 0) {
                    mExecutor.shutdown()
                    // Set before stopConfig so that scan-finish callbacks do not restart scanning
                    // after the timeout.
                    initiativeStopScan = true
                    stopConfig()
                    mView.showFailureTip("配网超时！请退出重试")
                    // Skips the timeout report when a failure was already reported. The channel
                    // comes from ActivatorContext, falling back to "ym".
                    if (!hasCallbackActiveFailure)
                        DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, ActivatorContext.targetActivatorCategory?.channel
                                ?: "ym", "", System.currentTimeMillis() - startTime, false, "time out")
                } else {
                    mView.updateProgress(tempCompleted)
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS)
    }

    private fun dispatchConfigFailure(errorCode: ViotSDKErrorCode) {
        // AP and BT share the same handler; any other mode shows nothing.
        when (mConfigMode) {
            ConfigModeEnum.AP -> handAPConfigFailure(errorCode)
            ConfigModeEnum.BT -> handAPConfigFailure(errorCode)
            else -> {
            }
        }
    }

    private var mHasFailDevice = false
    /**
     * Only the first failure shows a tip. The missing-location-permission code has its own
     * message, and every other code gets the same generic retry message.
     */
    private fun handAPConfigFailure(errorCode: ViotSDKErrorCode) {
        if (!mHasFailDevice) {
            mHasFailDevice = true
            when (errorCode) {
                ViotSDKErrorCode.VIOT_CODE_SDK_UNINIT -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_CONFIG_TIME_OUT -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_DATA_ERR -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_DATA_PARSE_ERR -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_NO_ACCESS_FINE_PERMISSION -> mView.showFailureTip("未获取定位权限")
                ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_WIFI -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_SERVER -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_ERR_SEND_DATA_ERR -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_ERR_DEVICE_ALBIND -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_ERR_CODE -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_USER_ID_ERROR_CODE -> mView.showFailureTip("配网失败，请重试")
                ViotSDKErrorCode.VIOT_CODE_FAIL -> mView.showFailureTip("配网失败，请重试")
                else -> mView.showFailureTip("配网失败，请重试")
            }
        }
    }

    private fun handSingleBleConfigFailure() {
        mView.showSingleBleConfigFailureView()
    }

    private fun onConfigFailure(errorCode: ViotSDKErrorCode) {
        // Shutting the countdown down first keeps a timeout tip from following the failure tip.
        mExecutor.shutdown()
        dispatchConfigFailure(errorCode)
    }

    private var mHasFindDevice = false
    /**
     * Moves the view to step one only on the first device found.
     */
    private fun onDeviceFindSuccess() {
        if (!mHasFindDevice) {
            mHasFindDevice = true
            mView.updateToStepOne()
        }
    }

    private var mHasInitDevice = false
    /**
     * The first call moves the view to step three and caches the password under "TY_WIFI_PASSWD"
     * plus the SSID. Later calls forward the bound and failed lists instead. Both paths stop the
     * countdown.
     */
    private fun onDeviceInitSuccess() {
        if (!mHasInitDevice) {
            mHasInitDevice = true
            mView.updateToStepThree()
            //记录密码
            when (mConfigMode) {
                ConfigModeEnum.AP, ConfigModeEnum.BT -> KeyValueCache.put("TY_WIFI_PASSWD" + ActivatorContext.currentSsid, ActivatorContext.currentPass)
                else -> {
                }
            }
        } else {
            ModuleBridge.sendSuccessData(BindDeviceManager.getInstance().devList, BindDeviceManager.getInstance().failureList)
        }
        mExecutor.shutdown()
    }

    private var mHasRegisterDevice = false
    /**
     * Moves the view to step two only on the first registration success.
     */
    private fun onRegisterSuccess() {
        if (!mHasRegisterDevice) {
            mHasRegisterDevice = true
            mView.updateToStepTwo()
        }
    }

    companion object {
        /**
         * Counted in seconds, because the countdown ticks every 1000 ms.
         */
        const val TIMEOUT = 120L
        const val TAG = "YMDeviceActivator"
    }

    /**
     * Stops the countdown before the SDK work. It then stops scanning with the flag set first, so
     * no restart occurs, and clears the listeners so that no further callbacks reach this
     * presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        mExecutor.shutdown()
        stopConfig()
        initiativeStopScan = true
        ViotSDK.getInstance().stopScan()
        YMSdk.getYMListenersManager().clear()
    }

    /**
     * Stops any earlier scan and configuration so a previous session does not feed the new
     * listeners. Listeners are registered before startScan so the first results are not missed.
     */
    fun start(ssid: String?, pass: String?, token: String?, uuid: String?, gwId: String?, meshInfo: String?, gwInfo: HgwBean?, mode: ConfigModeEnum) {
        ViotSDK.getInstance().stopScan()
        ViotSDK.getInstance().stopConfigWifi()
        ViotSDK.getInstance().stopConfigure()
        YMSdk.getYMListenersManager().addYMScanListener(mOnYMScanListener)
        YMSdk.getYMListenersManager().addYMConfigListener(mOnYMConfigListener)
        ViotSDK.getInstance().startScan()
        startProgressMonitor()
    }

    override fun startConfig() {
        when (this.configMode) {
            ConfigModeEnum.AP, ConfigModeEnum.BT -> {
                // An empty or null SSID leaves provisioning unstarted. configMode cannot be null
                // inside this branch.
                if (!ssid.isNullOrEmpty()) {
                    start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, configMode!!)
                }
            }
            else -> {
            }
        }
    }

    private var hasStop = false
    /**
     * Runs the SDK stop calls only once, whether triggered by timeout or onDestroy; later calls do
     * nothing.
     */
    override fun stopConfig() {
        if (!hasStop) {
            hasStop = true
            ViotSDK.getInstance().stopScan()
            ViotSDK.getInstance().stopConfigWifi()
            ViotSDK.getInstance().stopConfigure()
        }
    }

}
