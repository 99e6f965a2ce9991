/*
 * Coordinates a device search screen by holding five helper presenters (permission, route, scan,
 * config and device operation) and forwarding almost every host call to one of them. Each helper
 * gets this presenter as its host, so they all share the found-device map and the result lists.
 * startSearch runs scanning and configuration on one worker thread and arms three handler timers
 * that fire in order: gateway chooser, Wi-Fi tip, then timeout. Each found device is given a free
 * on-screen rectangle before the view is told about it. finishSearch picks the next page from the
 * devices found, and onDestroy stops the timers and the worker thread.
 */
package com.tuya.smart.activator.auto.ui.searchv2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.auto.ui.searchv2.presenter.ConfigPresenter
import com.tuya.smart.activator.auto.ui.searchv2.presenter.DeviceOperatePresenter
import com.tuya.smart.activator.auto.ui.searchv2.presenter.PermissionPresenter
import com.tuya.smart.activator.auto.ui.searchv2.presenter.RoutePresenter
import com.tuya.smart.activator.auto.ui.searchv2.presenter.ScanPresenter
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.extension.dp2px
import com.tuya.smart.activator.ui.kit.extension.getScreenWidth
import com.tuya.smart.activator.ui.kit.utils.runOnUiThread
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Random
import java.util.concurrent.Executors

import unnamed.KeyValueCache

/**
 * The helpers are built with this instance, so any state they change through the host lands in the
 * fields declared here.
 */
class SearchConfigPresenter(val mContext: Context, val mView: Contract.View)
    : BasePresenter(), Contract.HostPresenter {

    /**
     * Set only by setCurrentFragmentVisible and read when the scan times out, so the timeout
     * dialog is not shown while the fragment is hidden.
     */
    private var fragmentIsVisible = false
    /**
     * Built with the inherited handler, so messages the model posts come back through
     * handleMessage and are passed on to the helpers.
     */
    override val mModel: SearchConfigModel = SearchConfigModel(mContext, mHandler)
    /**
     * Devices found so far. Its size decides what finishSearch does and whether the Wi-Fi tip and
     * the timeout dialog may appear: both need the map to be empty.
     */
    override val mDevMap = HashMap<String, DeviceScanConfigBean>()

    // -- 该数据控制完成页各设备的显示
    override val mConfigSuccessDevices = arrayListOf<DeviceBean>()
    override val mConfigErrorDevices = arrayListOf<TyDeviceActiveLimitBean>() // 配网错误设备列表
    override val mBindSubDevices = arrayListOf<String>()
    // -- 该数据控制完成页各设备的显示

    private val mPermissionPresenter = PermissionPresenter(mContext, mView, this)
    private val mRouterPresenter = RoutePresenter(mContext, mView, this)
    private val mScanPresenter = ScanPresenter(mContext, mView, this)
    private val mConfigPresenter = ConfigPresenter(mContext, mView, this)
    private val mDeviceOperatePresenter = DeviceOperatePresenter(mContext, mView, this)
    /**
     * Rectangles already handed out on screen, null entries included. They are only read and added
     * to inside tasks on mSingleExecutor, so one task at a time touches the list.
     */
    private val mDevRectangles = arrayListOf<Rect?>()
    /**
     * One worker thread. Search start-up and rectangle placement run here in the order they were
     * submitted.
     */
    private val mSingleExecutor = Executors.newSingleThreadExecutor()
    private val TAG = "SearchConfigPresenter"

    companion object {
        // 日志方法，当前为空实现
        fun l(msg: String) {
        }

        const val CONFIG_ID = "config_id"
        /**
         * Delays in milliseconds that startSearch uses for its timers: 0.8 s for the gateway
         * chooser, 10 s for the Wi-Fi tip and 90 s for the timeout.
         */
        const val GATEWAY_CHOOSE = 800L
        /**
         * Sizes in dp used by buildRect: each device tile is 60 wide and 86 tall, inside a band
         * 280 tall.
         */
        const val DEVICE_DISPLAY_RANGE = 280
        const val DEVICE_ALREADY_BIND = "DEVICE_ALREADY_BIND"
        const val DEVICE_DISPLAY_WIDTH = 60
        const val DEVICE_DISPLAY_HEIGHT = 86
        const val WIFI_TIME_OUT = 10000L
        const val SCAN_TIME_OUT = 90000L
        const val CONFIG_DATA = "config_data"
        const val SUCCESS_DATA = "success_data"
        const val CONFIG_STATUS = "config_status"
        const val GUEST_NOT_SUPPORT_STRONG_BIND = "GUEST_NOT_SUPPORT_STRONG_BIND"
        /**
         * Upper bound on entries in mDevRectangles; once it is reached, buildRect returns null and
         * no more tiles are placed.
         */
        const val MAX_DEVICE = 11

        const val NULL = "NULL"
        const val URI = "Uri"
        const val NETWORK = "network"

        const val WEB_PAGE = "tuyaweb"
        const val FAQ = "faq"
        const val BLUE_MESH = "bluemesh"
        const val SINGLE_MESH = "sigmesh"
        const val KEY_DEVICE_NAME = "key_deviceName"
        const val KEY_DEVICE_ID = "key_deviceId"
        const val KEY_ERROR_CODE = "key_error_code"
        const val KEY_ERROR_MSG = "key_error_msg"
        const val KEY_ERROR_DEVID = "key_error_devId"
        const val KEY_ERROR_NAME = "key_error_name"
        const val KEY_ERROR_ICONURL = "key_error_iconUrl"
        const val KEY_MSG = "key_msg"
        const val UUID = "key_uuid"
        const val MESH_OPERATE_TYPE = "type"
        const val MESH_OPERATE_TYPE_CONFIG = 0
        const val MESH_OPERATE_TYPE_SEE_RESULT = 1
        const val MESH_DEVICE_TYPE = "mesh_type"
        const val MESH_DATA = "data"
        const val MESH_CONFIG_ID = "config_id"
        const val MESH_FOUR = "mesh4"
        const val KEY_UUID = "key_uuid"
        const val DEVICE_ID = "devId"

        const val REQUEST_OPEN_BLUETOOTH = 4097
        const val REQUEST_OPEN_GPS = 4098
        const val REQUEST_OPEN_WIFI_CHOOSE = 4100
        const val REQUEST_OPEN_CONFIG_BLE = 4101
        const val REQUEST_OPEN_CONFIG_GATEWAY = 4102
        const val REQUEST_OPEN_CONFIG_MESH_GATEWAY = 4103
        const val REQUEST_OPEN_CONFIG_SUB_MESH = 4104
        const val REQUEST_OPEN_COMPLETE_PAGE = 4105
        const val REQUEST_OPEN_GATEWAY_CHOOSE = 4106
        const val REQUEST_OPEN_APP_DETAIL = 4099//权限跳转APP详情页
        const val REQUEST_PERMISSION_LOCATION = 4113//定位权限
    }

    /**
     * A success bean takes priority: because the let block returns a non-null value, the error
     * branch is reached only when deviceBean is null. The matching list is cleared first, so the
     * complete page shows only this device.
     */
    private fun addAndOpenCompletePage(deviceScanBean: DeviceScanConfigBean) {
        deviceScanBean.deviceBean?.let {
            mConfigSuccessDevices.clear()
            mConfigSuccessDevices.add(deviceScanBean.deviceBean)
        } ?: deviceScanBean.errorRespBean?.let {
            mConfigErrorDevices.clear()
            mConfigErrorDevices.add(deviceScanBean.errorRespBean)
        }
        mRouterPresenter.openCompletePage(8)
    }

    /**
     * Picks a random tile position that stays inside the band. For example, with a 1080 px screen
     * at 3x density, 60 dp is 180 px, so the left edge is drawn from 0 to 899. The top edge is
     * drawn from 0 to 581 ((280 − 86) dp = 582 px), which gives something like (100, 200, 280,
     * 458).
     */
    private fun buildRect(): Rect? {
        if (mDevRectangles.size >= MAX_DEVICE) {
            return null
        }
        var width = getScreenWidth(mContext) - dp2px(DEVICE_DISPLAY_WIDTH.toFloat(), mContext)
        width = Random().nextInt(width)

        val screenH = dp2px(DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT, mContext)
        var height = Random().nextInt(screenH)

        val w2 = width + dp2px(DEVICE_DISPLAY_WIDTH.toFloat(), mContext)
        val h2 = height + dp2px(DEVICE_DISPLAY_HEIGHT.toFloat(), mContext)
        return Rect(width, height, w2, h2)
    }

    /**
     * Returns true on the first stored rectangle that overlaps rec and skips null entries.
     * Android's Rect.intersect also shrinks rec to the overlapping area when it returns true.
     */
    private fun intersect(rec: Rect): Boolean {
        for (rect in mDevRectangles) {
            if (null != rect && rec.intersect(rect)) {
                return true
            }
        }
        return false
    }

    private fun onShowChooseGateWayWindow() {
        mView.showChooseGateWayDialog()
    }

    /**
     * Runs 90 s after startSearch and does something only if nothing was found. Scanning and
     * config stop even when the dialog is held back because the activity is finishing or the
     * fragment is hidden.
     */
    private fun onShowTimeoutWindow() {
        if (mDevMap.isEmpty()) {
            if (mContext is Activity
                    && !mContext.isFinishing
                    && fragmentIsVisible) {
                mView.showScanTimeoutDialog()
            }
            // 超时停止扫描/配网
            mScanPresenter.stopAllScan()
            mConfigPresenter.stopAllConfig()
        }
    }

    /**
     * The saved password is looked up under a key made from the current SSID. The tip shows only
     * when no device has been found and either no SSID is known or no password is stored for it.
     */
    private fun onShowWifiConfigTip() {
        val wifiSsid = Wifi.currentSsid
        val wifiPwd = KeyValueCache.getString("TY_WIFI_PASSWD$wifiSsid")
        if (mDevMap.isEmpty() && (wifiSsid == "" || wifiPwd.isEmpty())) {
            mView.showConfigWifiTip()
        }
    }

    override fun bindNewDevice(configBean: DeviceScanConfigBean?) {
        mDeviceOperatePresenter.bindNewDevice(configBean)
    }

    /**
     * Finding a position, fetching details and recording the rectangle all happen as one task on
     * the single executor, so two devices are never placed at the same time.
     */
    override fun buildAndShowRect(configBean: DeviceScanConfigBean) {
        // A result that arrives after onDestroy has shut the executor down is dropped.
        if (mSingleExecutor.isShutdown) return
        mSingleExecutor.execute {
            // Keeps drawing random positions until one overlaps no stored tile, or until buildRect
            // returns null because MAX_DEVICE is reached.
            var rect = buildRect()
            while (rect != null && intersect(rect)) {
                rect = buildRect()
            }
            rect?.also {
                // Only a bean with a device id gets the extra lookup for name and icon. Every
                // other bean is shown right away with the data it already has.
                if (configBean.deviceBean != null && !TextUtils.isEmpty(configBean.deviceBean.devId)) {
                    var devIds = ArrayList<String>()
                    devIds.add(configBean.deviceBean.devId)
                    DeviceListBusiness().getDeviceInfoThirdList(devIds, "tuya", object : Business.ResultListener<JSONObject> {
                        // On failure the device is still shown, using the bean's existing name and
                        // icon.
                        override fun onFailure(p0: BusinessResponse?, p1: JSONObject?, p2: String?) {
                            runOnUiThread {
                                mView.notifyFindNewDevice(rect, configBean)
                            }
                        }

                        // Looks for the entry whose key matches this device id. The custom name is
                        // preferred, the plain name is used when the custom name is empty, and the
                        // icon is copied over before the view is told.
                        override fun onSuccess(p0: BusinessResponse?, p1: JSONObject?, p2: String?) {
                            l("success p1?.toJSONString() == ${p1?.toJSONString()}")
                            p1?.keys?.forEach {
                                l("success key == ${it}")
                                l("icon == ${p1.getJSONObject(it).getString("icon")}")
                                l("customName == ${p1.getJSONObject(it).getString("customName")}")
                                if (configBean.deviceBean.devId == it) {
                                    var gwName = p1.getJSONObject(it).getString("customName")
                                    if (TextUtils.isEmpty(gwName)) {
                                        gwName = p1.getJSONObject(it).getString("name")
                                    }
                                    configBean.deviceConfigName = gwName
                                    configBean.deviceConfigIcon = p1.getJSONObject(it).getString("icon")

                                }
                            }
                            runOnUiThread {
                                mView.notifyFindNewDevice(rect, configBean)
                            }
                        }
                    })
                } else {
                    runOnUiThread {
                        mView.notifyFindNewDevice(rect, configBean)
                    }
                }
            }
            // The rectangle is stored, null included, as soon as the request is sent. Stored
            // rectangles count toward MAX_DEVICE and are avoided by later placements even before
            // the callback arrives.
            mDevRectangles.add(rect)
        }
    }

    override fun chooseGateway() {
        mConfigPresenter.chooseGateway()
    }

    /**
     * With two or more devices the list page opens. With exactly one, its deviceType chooses the
     * config flow. With none, nothing opens. In every case scanning and config stop and the device
     * toggle is reset afterwards.
     */
    override fun finishSearch() {
        if (mDevMap.size > 1) {
            openFindDevicePage()
        } else {
            mDevMap.values.firstOrNull()?.apply {
                when (deviceType) {
                    1 -> bindNewDevice(this)
                    2 -> startBleConfig(this)
                    3 -> startGatewayConfig(this)
                    4 -> startMeshGatewayConfig(this)
                    5 -> {
                        // For the two mesh types, a configStatus of 4097 starts sub-mesh config
                        // and any other status opens the result page for that mesh type.
                        if (configStatus == 4097) {
                            startSubMeshConfig(this, BLUE_MESH)
                        } else {
                            openSubMeshResultPage(this, BLUE_MESH)
                        }
                    }
                    6 -> startBleWifiConfig(this)
                    7 -> {
                        if (configStatus == 4097) {
                            startSubMeshConfig(this, SINGLE_MESH)
                        } else {
                            openSubMeshResultPage(this, SINGLE_MESH)
                        }
                    }
                    8 -> addAndOpenCompletePage(this)
                    9 -> startLightningConfig(this)
                    else -> {
                    }
                }
            }
        }
        mScanPresenter.stopAllScan()
        mConfigPresenter.stopAllConfig()
        mDeviceOperatePresenter.resetDeviceToggle()
    }

    /**
     * Every message goes to the scan, route, config and device-operation helpers in that order,
     * and the method always returns true. The permission helper never sees these messages.
     */
    override fun handleMessage(msg: Message) = true.also {
        mScanPresenter.handleMessage(msg)
        mRouterPresenter.handleMessage(msg)
        mConfigPresenter.handleMessage(msg)
        mDeviceOperatePresenter.handleMessage(msg)
    }

    override fun isBluetoothAvailable(): Boolean {
        return mPermissionPresenter.isBluetoothAvailable()
    }

    override fun isLocationAvailable(): Boolean {
        return mPermissionPresenter.isLocationAvailable()
    }

    override fun isWifiConnected(): Boolean {
        return mPermissionPresenter.isWifiConnected()
    }

    /**
     * The config helper handles the result before the route helper; both receive every request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mConfigPresenter.onActivityResult(requestCode, resultCode, data)
        mRouterPresenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Clearing the handler cancels the pending search timers. Once the executor is shut down,
     * buildAndShowRect drops late results instead of submitting to a dead executor.
     */
    override fun onDestroy() {
        mPermissionPresenter.onDestroy()
        mScanPresenter.onDestroy()
        mRouterPresenter.onDestroy()
        mModel.onDestroy()
        mDeviceOperatePresenter.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mSingleExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        mPermissionPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun openAppSettingPage() {
        mRouterPresenter.openAppSettingPage()
    }

    override fun openCompletePage(type: Int) {
        mRouterPresenter.openCompletePage(type)
    }

    override fun openFindDevicePage() {
        mRouterPresenter.openFindDevicePage()
    }

    override fun openGatewayChoosePage(id: String) {
        mRouterPresenter.openGatewayChoosePage(id)
    }

    override fun openHelpWebPage(key: String) {
        mRouterPresenter.openHelpWebPage(key)
    }

    override fun openLocationSettingPage() {
        mRouterPresenter.openLocationSettingPage()
    }

    override fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String) {
        mRouterPresenter.openSubMeshResultPage(configBean, meshType)
    }

    override fun openWebPage(type: Int) {
        mRouterPresenter.openWebPage(type)
    }

    override fun openWifiChoosePage() {
        mRouterPresenter.openWifiChoosePage()
    }

    override fun openWifiSettingPage() {
        mRouterPresenter.openWifiSettingPage()
    }

    override fun removeSubDevices() {
        mDeviceOperatePresenter.removeSubDevices()
    }

    override fun requestBluetoothPermission() {
        mPermissionPresenter.requestBluetoothPermission()
    }

    override fun requestLocationPermission() {
        mPermissionPresenter.requestLocationPermission()
    }

    override fun resetDevice() {
        mDeviceOperatePresenter.resetDevice()
    }

    /**
     * Goes to the inherited implementation, not to the device-operation helper.
     */
    override fun resetDeviceToggle() {
        super.resetDeviceToggle()
    }

    override fun resetSmartButtonsAndSearchButton() {
        mPermissionPresenter.resetSmartButtonsAndSearchButton()
    }

    override fun setCurrentFragmentVisible(isVisibleToUser: Boolean) {
        fragmentIsVisible = isVisibleToUser
    }

    override fun startBleConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startBleConfig(bean)
    }

    override fun startBleWifiConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startBleWifiConfig(bean)
    }

    override fun startEZConfig() {
        mConfigPresenter.startEZConfig()
    }

    override fun startFreePwdConfig() {
        mConfigPresenter.startFreePwdConfig()
    }

    override fun startGatewayConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startGatewayConfig(bean)
    }

    override fun startGatewayRouterConfig() {
        mConfigPresenter.startGatewayRouterConfig()
    }

    override fun startGatewaySubDeviceConfig() {
        mConfigPresenter.startGatewaySubDeviceConfig()
    }

    override fun startLightningConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startLightningConfig(bean)
    }

    override fun startMeshGatewayConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startMeshGatewayConfig(bean)
    }

    override fun startScanBlueTooth() {
        mScanPresenter.startScanBlueTooth()
    }

    override fun startScanGWDevice() {
        mScanPresenter.startScanGWDevice()
    }

    override fun startScanLightningDevice() {
        mScanPresenter.startScanLightningDevice()
    }

    /**
     * The start-up work runs on the worker thread, while the handler cleanup and timers below run
     * on the calling thread right away.
     */
    override fun startSearch() {
        mSingleExecutor.execute {
            // Gives the worker thread a Looper once, so code run on it can create handlers.
            // Looper.prepare throws if called a second time on the same thread, hence the check.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            // Stops any earlier scan and config before restarting, so repeated calls do not stack
            // scanners.
            stopSearch()
            l("startSeatch")
            mModel.resetWifiToken()
            mScanPresenter.startScanBlueTooth()
            mScanPresenter.startScanGWDevice()
            mScanPresenter.startScanLightningDevice()
            mConfigPresenter.startWifiConfig()
            mConfigPresenter.startGatewaySubDeviceConfig()
        }
        // Drops every pending callback and message on the shared handler, including timers from an
        // earlier search, so the three delays below count from this call.
        mHandler.removeCallbacksAndMessages(null)

        mHandler.postDelayed({
            onShowWifiConfigTip()
        }, WIFI_TIME_OUT)

        mHandler.postDelayed({
            onShowTimeoutWindow()
        }, SCAN_TIME_OUT)

        mHandler.postDelayed({
            onShowChooseGateWayWindow()
        }, GATEWAY_CHOOSE)
    }

    override fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String) {
        mConfigPresenter.startSubMeshConfig(bean, type)
    }

    override fun startWifiConfig() {
        mConfigPresenter.startWifiConfig()
    }

    override fun stopAllConfig() {
        mConfigPresenter.stopAllConfig()
    }

    override fun stopAllScan() {
        mScanPresenter.stopAllScan()
    }

    override fun stopScanBlueTooth() {
        mScanPresenter.stopScanBlueTooth()
    }

    /**
     * Both l calls in this path do nothing because the logger is empty; the effect is just
     * stopping all scans and then all config.
     */
    override fun stopSearch() {
        l("stopSearch")
        mScanPresenter.stopAllScan()
        mConfigPresenter.stopAllConfig()
    }
}
