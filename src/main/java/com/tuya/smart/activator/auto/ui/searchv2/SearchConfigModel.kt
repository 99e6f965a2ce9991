/*
 * Drives an automatic device-search screen. It starts and stops device scans (Bluetooth, local
 * network, Lightning) and pairing sessions (EZ, free-pass, gateway sub-device, gateway-router,
 * BLE+Wi-Fi), and reports each outcome through resultSuccess/resultError with an integer code from
 * the companion. Modes that need an activation token go through startCreateTokenBeforeConfig. That
 * method fetches the token once and caches it in the companion-level mWifiToken, which every
 * instance shares until resetWifiToken clears it. Each session's manager is kept in a field so the
 * stop methods and onDestroy can stop it. BLE+Wi-Fi pairing with a cached token also polls the
 * activation result on mHandler through WrapBleListener.
 */
package com.tuya.smart.activator.auto.ui.searchv2

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.activator.bluescan.api.OnScanCallback
import com.tuya.smart.activator.bluescan.api.TyBlueScanDeviceManager
import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.ITyLightningSearchManager
import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.NetUtil
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.KeyValueCache

/**
 * Results go out through the BaseModel resultSuccess/resultError calls, tagged with the companion
 * codes, so the receiver must switch on those same values.
 */
class SearchConfigModel(ctx: Context, handler: SafeHandler) : BaseModel(
    ctx, handler
) {
    /**
     * Read once, on first use. Later changes to the home in ActivatorContext are not seen by this
     * instance.
     */
    private val mHomeId: Long by lazy { ActivatorContext.getHomeId() }

    companion object {
        const val TAG = "SearchConfigModel"
        const val SCAN_BLUE_TOOTH_DEVICE_SUCCESS = 96
        const val SCAN_LIGHTNING_DEVICE_SUCCESS = 112
        const val SCAN_LOCAL_DEVICE_SUCCESS = 80
        const val CONFIG_EZ_SUCCESS = 16
        const val CONFIG_GW_SUB_DEVICE_SUCCESS = 32
        const val CONFIG_GW_SUB_OVER_LIMIT = 33
        const val CONFIG_FREE_PWD_DEVICE_SUCCESS = 48
        const val CONFIG_GW_ROUTER_SUB_DEVICE_SUCCESS = 64
        const val CONFIG_DEVICE_ERROR_BEAN = 9
        const val BIND_NEW_DEVICE_SUCCESS = 4368
        const val BIND_NEW_DEVICE_FAIL = 4369
        const val GET_HELP_URL_SUCCESS = 4354
        const val GET_HELP_URL_FAIL = 4355
        const val GET_WEB_URL_SUCCESS = 4353

        /**
         * In seconds, passed straight to the SDK builders. The timeout field multiplies it by 1000
         * for the polling check: 2 * 60 = 120 s, or 120000 ms.
         */
        const val CONFIG_TIME_OUT = 2 * 60L
        const val BLUESCAN_TIME_OUT = 2 * 60L
        /**
         * Companion state, so it is shared by all instances in the process. onGetWifiToken sets it
         * only while it is null, so the first token fetched stays in use until resetWifiToken.
         */
        private var mWifiToken: String? = null
        const val SSID = "ssid"
        const val PASSWORD = "password"

        /**
         * METHOD_URL, WIFI_DEVICE_URL and SEARCH_FAIL_URL are the type values getWebUrl maps to
         * fields of CommonConfigBean.
         */
        const val METHOD_URL = 160//接入教程
        const val WIFI_DEVICE_URL = 161 //切换wifi
        const val SEARCH_FAIL_URL = 162 //找不到设备
    }

    /**
     * Set when BLE polling starts. Each poll callback compares the elapsed time against timeout.
     */
    private var mStartTime = 0L
    val timeout = CONFIG_TIME_OUT * 1000L
    val delay = 2000L
    /**
     * The polling runnable re-posts itself after each poll. onLoopFail, onLoopSuccess, the
     * wrapper's result callbacks and stopBleWifiConfig remove it from mHandler.
     */
    var mLoopTask: Runnable? = null
    /**
     * Guards stopLightningScan so that stopSearch runs once per startLightningScan.
     */
    var hasStopLightningScan = false

    private var mITyEzNoBindActiveManager: ITyActiveManager? = null
    private var mITyFreePassActiveManager: ITyActiveManager? = null
    private var mITyGwSubActiveManager: ITyActiveManager? = null
    private var mITyGatewayRouterActiveManager: ITyActiveManager? = null
    private var mITyBleWifiActiveManager: ITyActiveManager? = null
    private var mLocalSearcher: ITyLocalNetworkSearchManager? = null
    private var mLightningSearcher: ITyLightningSearchManager? = null

    /**
     * Held as a single instance so that stopScanBlueTooth unregisters the same callback object
     * startScanBlueTooth registered.
     */
    private val mOnScanCallback = OnScanCallback { t -> resultSuccess(SCAN_BLUE_TOOTH_DEVICE_SUCCESS, t) }

    /**
     * 配网之前需要先获取具备激活能力的token信息
     */
    private fun getDevConfigToken(action: ((String?) -> Unit)? = null) {
        // Only onSuccess invokes action. When the token request fails, whatever was waiting on the
        // token does not run.
        TyDeviceActivator.getDeviceActiveToken(object : IDataCallBack<String?> {
            override fun onSuccess(result: String?) {
                action?.invoke(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
            }

        })
    }

    /**
     * Keeps the first token. A later fetch does not overwrite a token that is already cached.
     */
    private fun onGetWifiToken(token: String?) {
        if (mWifiToken == null) {
            mWifiToken = token
        }
    }

    /**
     * With a null deviceBean the returned bean keeps its default fields. Type 8 is used for
     * gateway sub-devices and Zigbee sub-devices under gateway-router; other Wi-Fi pairing paths
     * pass 1.
     */
    fun toDeviceScanConfigBean(deviceBean: DeviceBean?, type: Int, token: String? = null): DeviceScanConfigBean {
        val deviceScanConfigBean = DeviceScanConfigBean()
        deviceBean?.let { bean ->
            deviceScanConfigBean.deviceType = type
            deviceScanConfigBean.deviceConfigId = bean.uuid
            deviceScanConfigBean.deviceConfigName = bean.name
            deviceScanConfigBean.deviceConfigIcon = bean.iconUrl
            deviceScanConfigBean.token = token
            deviceScanConfigBean.deviceBean = bean
        }
        return deviceScanConfigBean
    }

    /**
     * Wraps a limited (blocked) activation result. The limit bean goes into errorRespBean, and no
     * token is set.
     */
    fun toDeviceScanConfigBean(
        limitBean: TyDeviceActiveLimitBean?,
        type: Int,
    ): DeviceScanConfigBean {
        val deviceScanConfigBean = DeviceScanConfigBean()
        limitBean?.let { bean ->
            deviceScanConfigBean.deviceType = type
            deviceScanConfigBean.deviceConfigId = bean.uuid
            deviceScanConfigBean.deviceConfigName = bean.name
            deviceScanConfigBean.deviceConfigIcon = bean.iconUrl
            deviceScanConfigBean.errorRespBean = bean
        }
        return deviceScanConfigBean
    }

    /**
     * 获取token后，用已缓存的wifi密码开启一键配网，并开启免密配网
     */
    fun startWifiConfig() {
        // The token is ensured first, so both modes below run with mWifiToken already available
        // when the fetch succeeds.
        startCreateTokenBeforeConfig {
            if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
                val ssid = Wifi.getCurrentSsid()
                // The password is looked up per SSID. EZ pairing starts only when Wi-Fi is
                // connected and a non-empty password is cached for the current SSID.
                val password = KeyValueCache.get<String>("TY_WIFI_PASSWD$ssid")
                if (!TextUtils.isEmpty(password)) {//已缓存密码
                    startConfigEZDevice(ssid, password)
                }
            }
            // Free-pass pairing needs no SSID or password, so it starts whatever the Wi-Fi state
            // is.
            startConfigFreePWDDevice()
        }
    }

    /**
     * 开启配网^^，要确保token不为空
     */
    private fun startCreateTokenBeforeConfig(action: () -> Unit) {
        // With a cached token the action runs synchronously. Otherwise it runs later, inside the
        // token callback.
        if (mWifiToken == null) {
            getDevConfigToken { mToken ->
                onGetWifiToken(mToken)
                action()
            }
        } else {
            action()
        }
    }

    /**
     * On success the bean is read from the local SDK cache, so the BIND_NEW_DEVICE_SUCCESS payload
     * may be null if the device is not cached.
     */
    fun bindNewConfigDevice(id: String) {
        TyDeviceActivator.bindDeviceToHome(mHomeId, arrayListOf(id), object : IResultCallBack {
            override fun onError(errorCode: String, errorMessage: String) {
                resultError(BIND_NEW_DEVICE_FAIL, errorCode, errorMessage)
            }

            override fun onSuccess() {
                resultSuccess(BIND_NEW_DEVICE_SUCCESS, TuyaHomeSdk.getDataInstance().getDeviceBean(id))
            }

        })
    }

    /**
     * Polls the activation result for token every delay ms. Example: polling starts at t0, and
     * failures re-post every 2000 ms. The first callback arriving more than 120000 ms after t0
     * ends polling through listener.onLoopFail.
     */
    private fun startLoopQueryResult(uuid: String, token: String, listener: WrapBleListener) {
        mStartTime = System.currentTimeMillis()
        mLoopTask = Runnable {
            TyDeviceActivator.loopQueryActiveResultByToken(token, object : ILoopResultCallBack {
                override fun onFailure(errorCode: String, errorMsg: String) {
                    if (System.currentTimeMillis() - mStartTime > timeout) {
                        listener.onLoopFail()
                    } else {
                        mHandler.postDelayed(mLoopTask, delay.toLong())
                    }
                }

                override fun onSuccessResult(
                    successDeviceList: MutableList<DeviceBean>?,
                    limitDeviceList: MutableList<TyDeviceActiveLimitBean>?
                ) {
                    if (System.currentTimeMillis() - mStartTime > timeout) {
                        listener.onLoopFail()
                    } else {
                        // The success list is checked first. The limit list is looked at only when
                        // the success list is null or empty, and only a device whose uuid matches
                        // and whose devId is non-empty counts.
                        if (!successDeviceList.isNullOrEmpty()) {
                            successDeviceList.find { it.uuid == uuid && !TextUtils.isEmpty(it.devId) }
                                ?.let {
                                    listener.onLoopSuccess(it.devId)
                                    // Returning from onSuccessResult skips the re-post, which ends
                                    // polling for this device.
                                    return
                                }
                        } else if (!limitDeviceList.isNullOrEmpty()) {
                            limitDeviceList.find { it.uuid == uuid }
                                ?.let {
                                    listener.onLoopLimitResult(it)
                                    return
                                }
                        }
                        mHandler.postDelayed(mLoopTask, delay.toLong())
                    }
                }

            })
        }
        // The first query runs on the handler's next turn, not synchronously.
        mHandler.post(mLoopTask)
    }

    /**
     * 开启一键配网
     */
    fun startConfigEZDevice(ssid: String, password: String?) {
        startCreateTokenBeforeConfig { realStartConfigEZDevice(ssid, password) }
    }

    private fun realStartConfigEZDevice(ssid: String, password: String?) {
        // If the token fetch failed, no manager is created and EZ pairing silently does not start.
        if (mWifiToken != null) {
            // Replaces the stored manager reference. A previous EZ session is not stopped here, so
            // stopConfigEZDevice afterwards reaches only the newest one.
            mITyEzNoBindActiveManager = TyDeviceActivator.newTyActiveManager()
            val builder: TyDeviceActiveBuilder = TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.EZ_NO_BIND)
                .setToken(mWifiToken)
                .setSsid(ssid)
                .setPassword(password)
                .setTimeOut(CONFIG_TIME_OUT)
                .setContext(mContext)
                .setListener(object : DefaultTyActivatorListener() {
                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        resultSuccess(CONFIG_EZ_SUCCESS, toDeviceScanConfigBean(deviceBean, 1, mWifiToken))
                    }
                })
            mITyEzNoBindActiveManager?.startActive(builder)
        }
    }

    /**
     * 开启免密配网
     */
    fun startConfigFreePWDDevice() {
        // The free-pass device list is read before the token fetch, so it reflects the home at
        // call time.
        val list = TyDeviceActivator.getFreePassDeviceList(mHomeId)
        startCreateTokenBeforeConfig {
            realStartConfigFreePWDDevice(list)
        }
    }

    private fun realStartConfigFreePWDDevice(devIds: MutableList<String?>) {
        if (mWifiToken != null) {
            mITyFreePassActiveManager = TyDeviceActivator.newTyActiveManager()
            val builder: TyDeviceActiveBuilder = TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.FREE_PASS)
                .setToken(mWifiToken)
                .setDevList(devIds)
                .setTimeOut(CONFIG_TIME_OUT)
                .setContext(mContext)
                .setListener(object : DefaultTyActivatorListener() {
                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        resultSuccess(CONFIG_FREE_PWD_DEVICE_SUCCESS, toDeviceScanConfigBean(deviceBean, 1, mWifiToken))
                    }
                })
            mITyFreePassActiveManager?.startActive(builder)
        }
    }

    /**
     * 开启网关子设备配网
     */
    fun startConfigGWSubDevice(gatewayId: String) {
        // Sub-device pairing runs through the gateway and needs no activation token.
        mITyGwSubActiveManager = TyDeviceActivator.newTyActiveManager()
        val builder: TyDeviceActiveBuilder = TyDeviceActiveBuilder()
            .setActiveModel(TyDeviceActiveModeEnum.SUB)
            .setTimeOut(CONFIG_TIME_OUT)
            .setGwId(gatewayId)
            .setListener(object : DefaultTyActivatorListener() {
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    resultSuccess(CONFIG_GW_SUB_DEVICE_SUCCESS, toDeviceScanConfigBean(deviceBean, 8, null))
                }

                // Limited results are sent with the success path but carry the
                // CONFIG_DEVICE_ERROR_BEAN code.
                override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                    resultSuccess(CONFIG_DEVICE_ERROR_BEAN, toDeviceScanConfigBean(limitBean, 8))
                }

                // Only the sub-device over-limit error is forwarded. Every other activation error
                // is ignored.
                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    if (TextUtils.equals(errorBean.errCode, TyDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode)) {
                        resultError(CONFIG_GW_SUB_OVER_LIMIT, errorBean.errCode, errorBean.errMsg)
                    }
                }

            })
        mITyGwSubActiveManager?.startActive(builder)
    }

    /**
     * 开启路由下网关子设备配网
     */
    fun startConfigGatewayRouterDevice() {
        val list = TyDeviceActivator.getGatewayRouterDeviceList(mHomeId)
        startCreateTokenBeforeConfig {
            realStartConfigGatewayRouterDevice(list)
        }
    }

    private fun realStartConfigGatewayRouterDevice(devIds: MutableList<String?>) {
        if (mWifiToken != null) {
            mITyGatewayRouterActiveManager = TyDeviceActivator.newTyActiveManager()
            val builder: TyDeviceActiveBuilder = TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.GW_ROUTER)
                .setToken(mWifiToken)
                .setDevList(devIds)
                .setTimeOut(CONFIG_TIME_OUT)
                .setContext(mContext)
                .setListener(object : DefaultTyActivatorListener() {
                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // Both branches report the same code. Only the deviceType in the bean (8
                        // for Zigbee sub-devices, 1 otherwise) tells them apart.
                        if (deviceBean.isZigBeeSubDev) {
                            resultSuccess(CONFIG_GW_ROUTER_SUB_DEVICE_SUCCESS, toDeviceScanConfigBean(deviceBean, 8, mWifiToken))
                        } else {
                            resultSuccess(CONFIG_GW_ROUTER_SUB_DEVICE_SUCCESS, toDeviceScanConfigBean(deviceBean, 1, mWifiToken))
                        }
                    }
                })
            mITyGatewayRouterActiveManager?.startActive(builder)
        }
    }

    /**
     * 开启蓝牙配网
     */
    fun startBleWifiConfig(
        uuid: String,
        ssid: String,
        pass: String,
        token: String,
        listener: ITyDeviceActiveListener
    ) {
        // The caller supplies the token here, not mWifiToken; mWifiToken only decides whether
        // polling runs alongside.
        val builder: TyDeviceActiveBuilder = TyDeviceActiveBuilder()
            .setUuid(uuid)
            .setHomeId(mHomeId)
            .setSsid(ssid)
            .setPassword(pass)
            .setToken(token)
            .setTimeOut(CONFIG_TIME_OUT)
            .setActiveModel(TyDeviceActiveModeEnum.BLE_WIFI)
        mITyBleWifiActiveManager = TyDeviceActivator.newTyActiveManager()
        // Without a cached token, the SDK reports straight to the caller's listener. With one,
        // polling by mWifiToken runs in parallel with the SDK session, and WrapBleListener
        // forwards whichever success or limit arrives first.
        if (mWifiToken.isNullOrEmpty()) {
            builder.setListener(listener)
            mITyBleWifiActiveManager?.startActive(builder)
        } else {//已token的方式循环查询
            val wrapBleListener = WrapBleListener(listener)
            // Polling is started before startActive.
            startLoopQueryResult(uuid, mWifiToken!!, wrapBleListener)
            builder.setListener(wrapBleListener)
            mITyBleWifiActiveManager?.startActive(builder)
        }
    }

    /**
     * 开始收集Lightning设备
     */
    fun startLightningScan(lightningServerIds: MutableList<String?>) {
        // Reset so that a stop after this new start reaches stopSearch again.
        hasStopLightningScan = false
        val tyLightingSearchManager = TyDeviceActivator.newTyLightningSearchManager()
        // BLUESCAN_TIME_OUT (120) is passed for both duration arguments. Each device found is
        // reported individually as SCAN_LIGHTNING_DEVICE_SUCCESS.
        tyLightingSearchManager.startSearch(lightningServerIds, BLUESCAN_TIME_OUT, BLUESCAN_TIME_OUT, object :
            IDataResponse<SearchDeviceInfoBean> {
            override fun onResponse(result: SearchDeviceInfoBean) {
                resultSuccess(SCAN_LIGHTNING_DEVICE_SUCCESS, result)
            }
        })
        mLightningSearcher = tyLightingSearchManager
    }


    /**
     * 开启局域网设备收集
     */
    fun startScanLocalDevice() {
        // This local shadows the field of the same name. The field is assigned only at the end,
        // after the search has started.
        val mLocalSearcher = TyDeviceActivator.newTyLocalNetworkSearchManager()
        mLocalSearcher.startSearch(object : IDataResponse<SearchDeviceInfoBean> {
            override fun onResponse(result: SearchDeviceInfoBean) {
                // Results without a gateway bean are dropped, as are gateways already in the
                // home's device list, so only new local devices are reported.
                if (result.hgwBean == null) {
                    return
                }
                val list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(mHomeId)
                list.firstOrNull { it.devId == result.hgwBean.gwId }?.let {//在列表中
                    return
                }
                resultSuccess(SCAN_LOCAL_DEVICE_SUCCESS, result)
            }
        })
        this.mLocalSearcher = mLocalSearcher
    }

    /**
     * 开启蓝牙设备扫描
     */
    fun startScanBlueTooth() {
        // Scans all device types for BLUESCAN_TIME_OUT seconds. Each hit goes through
        // mOnScanCallback as SCAN_BLUE_TOOTH_DEVICE_SUCCESS.
        TyBlueScanDeviceManager.getInstance().startAllTypeScan(BLUESCAN_TIME_OUT, mOnScanCallback)
    }

    /**
     * 获取所有zigbee网关设备
     */
    fun getAllGateWays(): List<DeviceBean> {
        // Filters the home's cached device list down to devices for which hasConfigZigbee is true.
        // It returns an empty list when there are none.
        val list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(mHomeId)
        val gateways = ArrayList<DeviceBean>()
        list.forEach {
            if (it.hasConfigZigbee()) {
                gateways.add(it)
            }
        }
        return gateways
    }

    fun getHelpUrl(bizCode: String, key: String) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, object : IQurryDomainCallback {
            override fun onSuccess(url: String) {
                resultSuccess(GET_HELP_URL_SUCCESS, url)
            }

            override fun onError(code: String, error: String) {
                resultError(GET_HELP_URL_FAIL, code, error)
            }

        })
    }

    //获取配置的web地址
    fun getWebUrl(type: Int) {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(bean: CommonConfigBean?) {
                bean?.let {
                    // An unknown type still reports success, with an empty string as the url. A
                    // null bean reports nothing at all.
                    val url = when (type) {
                        METHOD_URL -> it.method_url
                        WIFI_DEVICE_URL -> it.wifi_device_url
                        SEARCH_FAIL_URL -> it.search_failure_url
                        else -> ""
                    }
                    resultSuccess(GET_WEB_URL_SUCCESS, url)
                }
            }

            override fun onError(code: String, error: String) {
                // The failure uses GET_HELP_URL_FAIL, so receivers cannot tell a web-url failure
                // from a help-url failure by code.
                resultError(GET_HELP_URL_FAIL, code, error)
            }
        })
    }


    /**
     * Stops scans, then Wi-Fi and gateway pairing, then BLE pairing and its polling task.
     */
    override fun onDestroy() {
        stopAllScan()
        stopAllConfig()
        stopBleWifiConfig()
    }

    /**
     * No-op listener, so pairing paths override only the callbacks they care about.
     */
    open class DefaultTyActivatorListener : ITyDeviceActiveListener {
        override fun onActiveSuccess(deviceBean: DeviceBean) {
        }

        override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
        }

        override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
        }

        override fun onFind(devId: String) {
        }

        override fun onBind(devId: String) {
        }

    }

    /**
     * Sits between the SDK's BLE session, the token polling and the caller's listener. The first
     * success or limit result from either source reaches originListener, posted on mHandler.
     */
    inner class WrapBleListener constructor(val originListener: ITyDeviceActiveListener) : ITyDeviceActiveListener {
        /**
         * Set by the first success or limit callback. Later ones are swallowed, but each still
         * removes the polling task.
         */
        var isCalled = false
        /**
         * The last SDK error, held instead of forwarded. It is reported only when polling fails;
         * if none was stored, a TIMEOUT error is built in its place.
         */
        var errorBean: TyDeviceActiveErrorBean? = null

        /**
         * Not guarded by isCalled, so an error can still reach originListener after a success was
         * delivered.
         */
        fun onLoopFail() {
            val errorBean = errorBean ?: TyDeviceActiveErrorBean().apply {
                errCode = TyDeviceActiveErrorCode.TIMEOUT.errorCode
            }
            originListener.onActiveError(errorBean)
            mHandler.removeCallbacks(mLoopTask)
        }

        /**
         * Stops polling, then binds the found device to the home. The bean is delivered through
         * onActiveSuccess only if it is then in the local cache; otherwise, or if binding fails,
         * the result is reported as a failure.
         */
        fun onLoopSuccess(id: String) {
            mHandler.removeCallbacks(mLoopTask)
            TyDeviceActivator.bindDeviceToHome(
                mHomeId,
                arrayListOf(id),
                object : IResultCallBack {
                    override fun onSuccess() {
                        TuyaHomeSdk.getDataInstance().getDeviceBean(id)?.let { bean ->
                            onActiveSuccess(bean)
                        } ?: onLoopFail()
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        onLoopFail()
                    }

                }
            )
        }

        fun onLoopLimitResult(limitBean: TyDeviceActiveLimitBean) {
            onActiveLimited(limitBean)
        }

        /**
         * The callback is posted rather than called inline, so originListener runs on the handler
         * thread even when the SDK calls back elsewhere.
         */
        override fun onActiveSuccess(deviceBean: DeviceBean) {
            if (!isCalled) {
                isCalled = true
                mHandler.post {
                    originListener.onActiveSuccess(deviceBean)
                }
            }
            mHandler.removeCallbacks(mLoopTask)
        }

        override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
            if (!isCalled) {
                isCalled = true
                mHandler.post {
                    originListener.onActiveLimited(limitBean)
                }
            }
            mHandler.removeCallbacks(mLoopTask)
        }

        /**
         * SDK errors do not end the flow here. Polling may still find the device until the
         * timeout.
         */
        override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
            this.errorBean = errorBean
        }

        override fun onFind(devId: String) {
        }

        override fun onBind(devId: String) {
        }

    }

    /**
     * Each stop below tolerates a scan that was never started, since it relies on null-safe calls
     * or a guard flag.
     */
    fun stopAllScan() {
        stopScanLocalDevice()
        stopScanBlueTooth()
        stopLightningScan()
    }

    /**
     * Stops only the managers currently stored. BLE+Wi-Fi pairing is stopped separately, by
     * stopBleWifiConfig.
     */
    fun stopAllConfig() {
        stopConfigEZDevice()
        stopConfigFreePWDDevice()
        stopConfigGatewayRouterDevice()
        stopConfigGWSubDevice()
    }

    fun stopConfigEZDevice() {
        mITyEzNoBindActiveManager?.stopActive()
    }

    private fun stopConfigFreePWDDevice() {
        mITyFreePassActiveManager?.stopActive()
    }

    fun stopConfigGWSubDevice() {
        mITyGwSubActiveManager?.stopActive()
    }

    private fun stopConfigGatewayRouterDevice() {
        mITyGatewayRouterActiveManager?.stopActive()
    }

    fun stopScanBlueTooth() {
        TyBlueScanDeviceManager.getInstance().stopBlueScan(mOnScanCallback)
    }

    /**
     * A second call without a new startLightningScan does nothing.
     */
    private fun stopLightningScan() {
        if (!hasStopLightningScan) {
            hasStopLightningScan = true
            mLightningSearcher?.stopSearch()
        }
    }

    private fun stopScanLocalDevice() {
        mLocalSearcher?.stopSearch()
    }

    /**
     * Also removes the polling task, so no further result queries are posted.
     */
    fun stopBleWifiConfig() {
        mITyBleWifiActiveManager?.stopActive()
        mHandler.removeCallbacks(mLoopTask)

    }

    fun removeSubDevice(devId: String) {
        TyDeviceActivator.removeSubDevice(devId)
    }

    fun resetDevices(tokens: MutableList<String?>, devIds: MutableList<String?>) {
        TyDeviceActivator.resetDevice(tokens, devIds)
    }

    /**
     * The next token-requiring start fetches a fresh token. This affects all instances, because
     * the cache lives in the companion.
     */
    fun resetWifiToken() {
        mWifiToken = null
    }
}
