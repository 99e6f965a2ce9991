/*
 * Runs one device network-configuration attempt for the activation screen and turns its progress
 * and outcome into view updates. A caller fills the public ssid, pass, token, uuid, gwid, gwinfo
 * and mode fields and then calls startConfig. For most channels startConfig checks the fields each
 * mode needs and hands them to start, which builds an activation request. For the "yingshi"
 * channel it instead reads a cached scan result and drives YsConfigClient through startYS.
 * Listener callbacks move the view through the find, register and init steps, send failures to
 * mode-specific pages, and report each outcome to DpStatisticsManager with the elapsed time, while
 * a one-thread scheduler counts down once per second until success, timeout or onDestroy stops it.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.content.Context
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.body.ui.contract.view.IActivatorView
import com.tuya.smart.activator.ui.body.ui.data.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.extension.finishActivity
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.runOnUiThread
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.ralranor.activator.sdk.ys.CallBack
import com.ralranor.activator.sdk.ys.business.YSActivatorModel
import com.zh.smart.statistic.constant.ConfigEntrance
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import unnamed.DpStatisticsManager
import unnamed.KeyValueCache
import unnamed.YsConfigClient

class DeviceActivatorPresenter(val mContext: Context, val mView: IActivatorView) : BaseActivatorPresenter() {

    /**
     * Created anew by each start call and null until then, so a stopConfig before start only stops
     * the YS client.
     */
    private var mITyActiveManager: ITyActiveManager? = null
    /**
     * Runs the per-second countdown and is shut down on init success, on timeout and in onDestroy;
     * a shut-down executor rejects new tasks, so the countdown can run only once per presenter.
     */
    private val mExecutor = Executors.newScheduledThreadPool(1)
    /**
     * These step flags make each view step happen once even if a callback repeats; nothing resets
     * them, so one presenter serves one attempt.
     */
    private var mHasInitDevice = false
    private var mHasFindDevice = false
    private var mHasRegisterDevice = false
    /**
     * Guards only the AP, BLE_WIFI and EZ failure handlers; the other handlers act on every call.
     */
    private var mHasFailDevice = false
    /**
     * start overwrites this before the SDK listener exists, while the YS path never changes it and
     * never routes its errors through dispatchConfigFailure.
     */
    private var mConfigMode: ConfigModeEnum = ConfigModeEnum.EZ
    /**
     * Taken when the presenter is built, not when configuration starts, so every reported duration
     * also includes the time spent before start.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Set by every failure-type callback; the countdown checks it so that a timeout is reported to
     * statistics only when no failure was reported already.
     */
    var hasCallbackActiveFailure: Boolean = false

    companion object {
        const val TAG = "DeviceActivator"
        /**
         * Serves both as the SDK timeout given to the builder and as the number of one-second
         * ticks the countdown shows.
         */
        const val TIMEOUT = 120L

        /**
         * The three sets sort numeric AP and BLE-WiFi error codes into the generic failure page,
         * the router-not-found page and the wrong-password restart.
         */
        val otherFailSet = hashSetOf(
            BleWifiOrAPErrorCode.FORM_ERROR.errorCode,
            BleWifiOrAPErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode,
            BleWifiOrAPErrorCode.CONNOT_NOT_CONNECT_CLOUDY.errorCode,
            BleWifiOrAPErrorCode.DHCP_DISPATCH_FAIL.errorCode
        )
        val routerFailSet = hashSetOf(
            BleWifiOrAPErrorCode.NOT_FOUND_ROUTER.errorCode
        )
        val passwordErrorFailSet = hashSetOf(
            BleWifiOrAPErrorCode.WIFI_PASSWORD_ERROR.errorCode
        )
    }

    /**
     * Calls the handler for the current mode, then reports the failure. Only the EZ, AP and
     * BLE_WIFI handlers also finish the activity, and modes without a branch are only reported.
     */
    private fun dispatchConfigFailure(errCode: String?) {
        when (mConfigMode) {
            ConfigModeEnum.EZ -> handEZConfigFailure()
            ConfigModeEnum.AP -> handAPConfigFailure(errCode)
            ConfigModeEnum.QC -> handQCConfigFailure()
            ConfigModeEnum.QRCODE -> handQRCodeConfigFailure()
            ConfigModeEnum.ZIGSUB ,
            ConfigModeEnum.SUB433-> handSubDevConfigFailure(errCode)
            ConfigModeEnum.QC_NO_WIFI -> handQCNoWifiConfigFailure()
            ConfigModeEnum.WN -> handWNDevConfigFailure()
            ConfigModeEnum.BLE -> handSingleBleConfigFailure()
            ConfigModeEnum.BLE_WIFI -> handBleWifiConfigFailure(errCode)
            ConfigModeEnum.MESH_GW -> handMeshGwConfigFailure()
            else -> {
            }
        }

        // QR-code attempts are reported with the SCAN entrance, all other modes with
        // CLICK_CATEGORY.
        val entrance: ConfigEntrance = when (mConfigMode) {
            ConfigModeEnum.QRCODE -> {
                ConfigEntrance.SCAN
            }
            else -> {
                ConfigEntrance.CLICK_CATEGORY
            }
        }
        // Always reported under the "tuya" channel with an empty device id; a null code is sent as
        // an empty string.
        DpStatisticsManager.reportConfigEvent(
            entrance,
            "tuya",
            "",
            (System.currentTimeMillis() - startTime),
            false,
            errCode ?: "")
    }

    /**
     * "1006" is compared as a string before any parsing and shows the generic AP failure page. Any
     * other non-empty code is parsed and classified, and a null or empty code shows the TIMEOUT
     * page.
     */
    private fun handAPConfigFailure(errCode: String?) {
        if (!mHasFailDevice) {
            mHasFailDevice = true
            if ("1006" == errCode) {
                mView.showFailurePage(ConfigModeEnum.AP.type)
            } else {
                if (!errCode.isNullOrEmpty()) {
                    val errorCodeInt = errCode.toInt()
                    // Only codes from 1 up to the number of BleWifiOrAPErrorCode constants are
                    // classified. For example, with N constants a code of N+1 goes straight to the
                    // generic page with whatever parseErrorCode maps it to. A code inside the
                    // range that is in none of the three sets shows nothing.
                    if (errorCodeInt in 1..BleWifiOrAPErrorCode.values().size) {
                        if (otherFailSet.contains(errorCodeInt)) {
                            mView.jumpToBleWifiOtherPage(parseErrorCode(errorCodeInt))
                        } else if (routerFailSet.contains(errorCodeInt)) {
                            mView.jumpToBleWifiNoRouterPage(parseErrorCode(errorCodeInt))
                        } else if (passwordErrorFailSet.contains(errorCodeInt)) {
                            // When the flow came from the BLE-WiFi scan popup, the whole module
                            // closes instead of reopening WiFi choice with the password-error
                            // reason.
                            if (ActivatorContext.isFromBleWifiScanPop()) {
                                ModuleBridge.closeModule()
                            } else {
                                WifiChooseActivity.actionRestart(
                                    mContext,
                                    WifiChooseActivity.RestartWifiChooseType.PASSWORD_ERROR
                                )
                            }
                        }
                    } else {
                        mView.jumpToBleWifiOtherPage(parseErrorCode(errorCodeInt))
                    }
                } else {
                    mView.jumpToBleWifiOtherPage(BleWifiOrAPErrorCode.TIMEOUT)
                }
            }
        }
        // Runs on every call, including repeats after the first failure was handled, so the screen
        // closes whatever the code.
        mContext.finishActivity()
    }

    /**
     * Uses the same classification as AP, but with no "1006" case and no range check. Any code
     * outside the three sets still reaches the generic page through parseErrorCode, which falls
     * back to OTHER.
     */
    private fun handBleWifiConfigFailure(errCode: String?) {
        if (!mHasFailDevice) {
            mHasFailDevice = true

            if (!errCode.isNullOrEmpty()) {
                val errorCodeInt = errCode.toInt()
                if (otherFailSet.contains(errorCodeInt)) {
                    mView.jumpToBleWifiOtherPage(parseErrorCode(errorCodeInt))
                } else if (routerFailSet.contains(errorCodeInt)) {
                    mView.jumpToBleWifiNoRouterPage(parseErrorCode(errorCodeInt))
                } else if (passwordErrorFailSet.contains(errorCodeInt)) {
                    if (ActivatorContext.isFromBleWifiScanPop()) {
                        ModuleBridge.closeModule()
                    } else {
                        WifiChooseActivity.actionRestart(
                            mContext,
                            WifiChooseActivity.RestartWifiChooseType.PASSWORD_ERROR
                        )
                    }
                } else {
                    mView.jumpToBleWifiOtherPage(parseErrorCode(errorCodeInt))
                }
            } else {
                mView.jumpToBleWifiOtherPage(BleWifiOrAPErrorCode.TIMEOUT)
            }
        }
        mContext.finishActivity()
    }

    private fun handEZConfigFailure() {
        if (!mHasFailDevice) {
            mHasFailDevice = true
            // Counted once per attempt because of the flag, so the shared counter tracks failed EZ
            // attempts rather than repeated callbacks.
            ActivatorContext.ezConfigFailureCount++
            mView.showFailurePage(ConfigModeEnum.EZ.type)
        }
        mContext.finishActivity()
    }

    /**
     * This handler and the ones below show their view on every call, with no once-only guard, and
     * leave the activity open.
     */
    private fun handMeshGwConfigFailure() {
        mView.showMeshGwConfigFailureView()
    }

    private fun handQCConfigFailure() {
        mView.showFailurePage(ConfigModeEnum.QC.type)
    }

    private fun handQCNoWifiConfigFailure() {
        mView.showFailurePage(TyDeviceActiveModeEnum.QC_NO_WIFI.type)
    }

    private fun handQRCodeConfigFailure() {
        mView.showQRCodeConfigFailureView()
    }

    private fun handSingleBleConfigFailure() {
        mView.showSingleBleConfigFailureView()
    }

    /**
     * hasStop makes sure the active manager is stopped at most once, while YsConfigClient is told
     * to stop on every call.
     */
    override fun stopConfig() {
        if (!hasStop) {
            mITyActiveManager?.stopActive()
            hasStop = true
        }
        YsConfigClient.instance.stopConfig()
    }

    private fun handSubDevConfigFailure(errCode: String?) {
        // Only the sub-device over-limit code shows a tip and keeps the screen. Other codes,
        // including null or empty, show the failure page for the current mode, ZIGSUB or SUB433.
        if (errCode != null && errCode.isNotEmpty() && errCode.toInt() == BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
            mView.showFailureTip(BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.desc)
            return
        } else {
            mView.showFailurePage(mConfigMode.type)
        }
    }

    private fun handWNDevConfigFailure() {
        mView.showFailurePage(ConfigModeEnum.WN.type)
    }

    private var hasStop = false

    override fun onDestroy() {
        super.onDestroy()
        // The executor is shut down before stopping configuration, so no countdown tick reaches
        // the view during teardown.
        mExecutor.shutdown()
        stopConfig()
    }

    private fun onConfigFailure(errCode: String?) {
        dispatchConfigFailure(errCode)
    }

    private fun onDeviceFindSuccess() {
        if (!mHasFindDevice) {
            mHasFindDevice = true
            mView.updateToStepOne()
        }
    }

    /**
     * On the "yingshi" channel every call only shows a tip. Otherwise the first call moves the
     * view to step three and caches the WiFi password, and later calls forward the bound and
     * failed device lists through ModuleBridge. Every path shuts down the executor, which ends the
     * countdown.
     */
    private fun onDeviceInitSuccess() {
        if ("yingshi" == ActivatorContext.targetActivatorCategory?.channel) {
            mView.showFailureTip("注册平台成功，点击退出配网")
        } else if (!mHasInitDevice) {
            mHasInitDevice = true
            mView.updateToStepThree()
            when (mConfigMode) {
                ConfigModeEnum.AP,
                ConfigModeEnum.EZ,
                ConfigModeEnum.QC,
                ConfigModeEnum.BLE_WIFI,
                ConfigModeEnum.MESH_GW -> {
                    // The key is the fixed prefix followed by the current SSID, so each network
                    // keeps its own saved password. Modes that configure no WiFi credentials skip
                    // caching.
                    KeyValueCache.put("TY_WIFI_PASSWD" + ActivatorContext.currentSsid, ActivatorContext.currentPass)
                }
                else -> {
                }
            }

        } else {
            ModuleBridge.sendSuccessData(
                BindDeviceManager.getInstance().devList,
                BindDeviceManager.getInstance().failureList
            )
        }
        mExecutor.shutdown()
    }

    private fun onRegisterSuccess() {
        if (!mHasRegisterDevice) {
            mHasRegisterDevice = true
            mView.updateToStepTwo()
        }
    }

    /**
     * Searches the enum in order for a matching code and returns OTHER when none matches.
     */
    private fun parseErrorCode(errorCode: Int): BleWifiOrAPErrorCode {
        BleWifiOrAPErrorCode.values().forEach {
            if (it.errorCode == errorCode) {
                return it
            }
        }
        return BleWifiOrAPErrorCode.OTHER
    }

    /**
     * Counts down from TIMEOUT with one tick per second on the UI thread, showing the remaining
     * seconds. It stops by shutting the executor down when the count runs out, or when init
     * success shuts the executor down first.
     */
    private fun startProgressMonitor() {
        var progress = TIMEOUT
        mExecutor.scheduleAtFixedRate({
            runOnUiThread {
                // The test reads the value before decrementing. The first tick sees 120 and shows
                // 119, and the 120th tick shows 0. The 121st tick sees 0, stops the executor and
                // shows the timeout tip, about two minutes after start.
                if (progress-- <= 0) {
                    mExecutor.shutdown()
                    mView.showFailureTip("配网超时！请退出重试")
                    if (!hasCallbackActiveFailure) {
                        // The channel falls back to "tuya" when there is no target category or it
                        // has no channel.
                        DpStatisticsManager.reportConfigEvent(
                            ConfigEntrance.CLICK_CATEGORY,
                            ActivatorContext.targetActivatorCategory?.channel
                                ?: "tuya",
                            "",
                            (System.currentTimeMillis() - startTime),
                            false,
                            "time out")
                    }
                    return@runOnUiThread
                }
                mView.updateProgress(progress)
            }
        }, 0, 1000, TimeUnit.MILLISECONDS)
    }

    /**
     * Sets the mode, builds an activation request with the credentials, home id, timeout and a
     * listener, starts a fresh active manager and then starts the countdown.
     */
    fun start(
        ssid: String?,
        pass: String?,
        token: String?,
        uuid: String?,
        gwId: String?,
        meshInfo: String?,
        gwInfo: HgwBean?,
        mode: ConfigModeEnum
    ) {
        // Assigned first so that any failure callback from the listener below is routed by this
        // mode.
        mConfigMode = mode

        val builder = TyDeviceActiveBuilder()
            .setContext(mContext)
            .setSsid(ssid)
            .setPassword(pass)
            .setToken(token)
            .setUuid(uuid)
            .setGwId(gwId)
            .setHgwBean(gwInfo)
            .setHomeId(ActivatorContext.homeId)
            .setTimeOut(TIMEOUT)
            .setListener(object : ITyDeviceActiveListener {
                // Marks the failure so the countdown will not report a timeout, then routes the
                // error code through dispatchConfigFailure.
                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    hasCallbackActiveFailure = true
                    this@DeviceActivatorPresenter.onConfigFailure(errorBean.errCode)
                }

                // A limit result is recorded as a failed device and reported as a failure, yet it
                // ends the flow through onDeviceInitSuccess. That stops the countdown, and on
                // later calls the failure lists are forwarded.
                override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                    hasCallbackActiveFailure = true
                    BindDeviceManager.getInstance().configDevFailure(limitBean)
                    DpStatisticsManager.reportConfigEvent(
                        ConfigEntrance.CLICK_CATEGORY,
                        "tuya",
                        "",
                        (System.currentTimeMillis() - startTime),
                        false,
                        "${limitBean.errorCode}:${limitBean.errorMsg}")
                    onDeviceInitSuccess()
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // Recorded before onDeviceInitSuccess so that, on a repeat call, the device is
                    // already in the list sent through ModuleBridge.
                    BindDeviceManager.getInstance().configDevSuccess(deviceBean)
                    onDeviceInitSuccess()
                    DpStatisticsManager.reportConfigEvent(
                        ConfigEntrance.CLICK_CATEGORY,
                        "tuya",
                        deviceBean.devId,
                        (System.currentTimeMillis() - startTime),
                        true,
                        "")
                }

                // Binding on the server moves the view to step two, and finding the device moves
                // it to step one.
                override fun onBind(devId: String) {
                    onRegisterSuccess()
                }

                override fun onFind(devId: String) {
                    onDeviceFindSuccess()
                }

            })
        // Maps UI modes to SDK activation modes. ZIGSUB and SUB433 both use SUB, and BLE, BLE_WIFI
        // and MESH_GW get no setActiveModel call here.
        when (mode) {
            ConfigModeEnum.EZ -> builder.setActiveModel(TyDeviceActiveModeEnum.EZ)
            ConfigModeEnum.AP -> builder.setActiveModel(TyDeviceActiveModeEnum.AP)
            ConfigModeEnum.QC -> builder.setActiveModel(TyDeviceActiveModeEnum.QC)
            ConfigModeEnum.QRCODE -> builder.setActiveModel(TyDeviceActiveModeEnum.QR)
            ConfigModeEnum.ZIGSUB,
            ConfigModeEnum.SUB433 -> builder.setActiveModel(TyDeviceActiveModeEnum.SUB)
            ConfigModeEnum.QC_NO_WIFI -> builder.setActiveModel(TyDeviceActiveModeEnum.QC_NO_WIFI)
            ConfigModeEnum.WN -> builder.setActiveModel(TyDeviceActiveModeEnum.WN)
            else -> {
            }
        }
        mITyActiveManager = TyDeviceActivator.newTyActiveManager()
        mITyActiveManager?.startActive(builder)
        // The countdown starts right after startActive, independent of any callback.
        startProgressMonitor()
    }

    override fun startConfig() {
        // The "yingshi" channel always takes the YS path in AP mode and skips the field checks
        // below.
        if ("yingshi" == ActivatorContext.targetActivatorCategory?.channel) {
            startYS(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode = ConfigModeEnum.AP)
        } else {
            // A null mode returns without starting anything, countdown included.
            val mode = this.mode ?: return
            // Each mode starts only when its required fields are present. WiFi modes need ssid and
            // token, BLE and QR need uuid, sub-devices need gwid, WN needs gwinfo and BLE_WIFI
            // needs all three of ssid, token and uuid. When a field is missing nothing starts and
            // nothing is shown.
            when (mode) {
                ConfigModeEnum.EZ,
                ConfigModeEnum.AP,
                ConfigModeEnum.QC -> {
                    if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                        start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode)
                    }
                }
                ConfigModeEnum.BLE,
                ConfigModeEnum.QRCODE -> {
                    if (!uuid.isNullOrEmpty()) {
                        start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode)
                    }
                }
                ConfigModeEnum.ZIGSUB,
                ConfigModeEnum.SUB433 -> {
                    if (!gwid.isNullOrEmpty()) {
                        start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode)
                    }
                }
                ConfigModeEnum.QC_NO_WIFI -> {
                    start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode)
                }
                ConfigModeEnum.WN -> {
                    if (gwinfo != null) {
                        start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode)
                    }
                }
                ConfigModeEnum.BLE_WIFI -> {
                    if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty() && !uuid.isNullOrEmpty()) {
                        start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode)
                    }
                }
                ConfigModeEnum.MESH_GW -> {
                    if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                        start(ssid, pass, token, uuid, gwid, meshInfo, gwinfo, mode)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Filled by the caller before startConfig and read only there.
     */
    var ssid: String? = null
    var pass: String? = null
    var token: String? = null
    var uuid: String? = null
    var gwid: String? = null
    var meshInfo: String? = null
    var gwinfo: HgwBean? = null
    var mode: ConfigModeEnum? = null

    public fun startYS(
        ssid: String?,
        pass: String?,
        token: String?,
        uuid: String?,
        gwId: String?,
        meshInfo: String?,
        gwInfo: HgwBean?,
        mode: ConfigModeEnum
    ) {
        // The map holds the string parameters YsConfigClient.startConfig receives. The ssid and
        // pass arguments are used, and the other parameters of this method are not read.
        val map = HashMap<String, String>()
        // Cached scan result: fields separated by "\r"
        val dev = TuyaSdk.getApplication().applicationContext.getSharedPreferences(
            "ys_device", Context.MODE_PRIVATE
        )
            .getString("ys_dev_scan_temp", "")
            .toString()
            .split("\r")
        // The cached scan result needs at least four "\r"-separated fields, and field 0 is never
        // read. For example, "x\rSN\rCODE\rTYPE" gives SerialNo and hotspot SSID "SN", verify code
        // and hotspot password "CODE", and device type "TYPE". With fewer fields no configuration
        // is sent.
        if (dev.size >= 4) {
            // ssid and pass must be non-null here, because the not-null assertions throw
            // otherwise.
            map["wifi_ssid"] = ssid!!
            map["wifi_password"] = pass!!
            map["SerialNo"] = dev[1]
            map["very_code"] = dev[2]
            map["device_hotspot_ssid"] = dev[1]
            map["device_hotspot_password"] = dev[2]
            map["USE_MANUAL_AP_CONFIG"] = "true"
            map["device_type"] = dev[3]
            YsConfigClient.instance.setCallBack(object : CallBack {
                override fun onConfigInfo(code: Int) {
                    "==> config info${code}"
                }

                // Only marks the failure and reports it. The countdown still runs and shows its
                // own timeout tip later.
                override fun onTimeout() {
                    hasCallbackActiveFailure = true
                    DpStatisticsManager.reportConfigEvent(
                        ConfigEntrance.CLICK_CATEGORY,
                        "yingshi",
                        "",
                        (System.currentTimeMillis() - startTime),
                        false,
                        "config time out")
                }

                override fun onConnectedToPlatform(alReadyAdd: Boolean) {
                    // Reaching the platform moves the view to step two whether or not the device
                    // was already bound.
                    onRegisterSuccess()
                    if (alReadyAdd) {
                        // When the device is already bound to the account, only a tip is posted on
                        // the UI thread and no add request is made.
                        runOnUiThread {
                            mView.showFailureTip("您的账号下已绑定该设备")
                        }
                    } else {
                        // Adds the device by serial, verify code and type from the cached fields
                        // to the current home, whose id is passed as a string.
                        YSActivatorModel(mContext, mHandler).addDevice(
                            dev[1],
                            dev[2],
                            dev[3],
                            FusionSdk.getHomeManagerInstance().iotCurrentHomeId.toString(),
                            object : YSActivatorModel.YSModelCallBack<String> {
                                override fun onSuccess(result: String) {
                                    // On this channel onDeviceInitSuccess only shows the exit tip
                                    // and shuts down the countdown.
                                    onDeviceInitSuccess()
                                    DpStatisticsManager.reportConfigEvent(
                                        ConfigEntrance.CLICK_CATEGORY,
                                        "yingshi",
                                        "",
                                        (System.currentTimeMillis() - startTime),
                                        true,
                                        "")
                                }

                                override fun onFailed(code: Int, error: String) {
                                    val msgL = "添加示例平台错误：${error}"
                                    msgL
                                    hasCallbackActiveFailure = true
                                    mView.showFailureTip(error)
                                    DpStatisticsManager.reportConfigEvent(
                                        ConfigEntrance.CLICK_CATEGORY,
                                        "yingshi",
                                        "",
                                        (System.currentTimeMillis() - startTime),
                                        false,
                                        "添加示例平台错误：${code}:${error}")
                                }
                            })
                    }

                }

                override fun onConnectedToWifi() {
                }

                override fun onConfigError(code: Int, msg: String?) {
                    val msgL = "==> error ${msg}"
                    msgL
                    hasCallbackActiveFailure = true
                    // msg must be non-null here, because the assertion throws before the tip and
                    // report otherwise.
                    mView.showFailureTip(msg!!)
                    DpStatisticsManager.reportConfigEvent(
                        ConfigEntrance.CLICK_CATEGORY,
                        "yingshi",
                        "",
                        (System.currentTimeMillis() - startTime),
                        false,
                        "配网失败，${code}:${msg}")
                }
            })
            YsConfigClient.instance.startConfig(mContext, map)
        }
        // Runs even when the cached scan result was too short, so the view then counts down to the
        // timeout tip.
        startProgressMonitor()
    }
}
