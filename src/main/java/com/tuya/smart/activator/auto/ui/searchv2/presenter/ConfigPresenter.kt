/*
 * Runs the device-pairing side of a search screen. It starts each pairing mode either through the
 * shared model or by launching a pairing activity, then folds the results back into state owned by
 * the host presenter. The model, device map, success and error lists and bound-sub-device list all
 * come from the host in init, so writes here are seen by the host and anything else sharing them.
 * Model progress arrives through handleMessage keyed by msg.what, and launched activities report
 * through onActivityResult keyed by request code; each is routed to a private handler. Most
 * handlers refill the success or error list and then ask the host to open the completion page, or
 * show a failure dialog, with a code naming the pairing path.
 */
package com.tuya.smart.activator.auto.ui.searchv2.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.activator.auto.ui.auto.activity.FreeScanDeviceBindActivity
import com.tuya.smart.activator.auto.ui.auto.activity.LightningDeviceBindActivity
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshDialogActivity
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshGwDialogActivity
import com.tuya.smart.activator.auto.ui.searchv2.Contract
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigModel
import com.tuya.smart.activator.auto.ui.searchv2.blewifi.SearchBleWifiConfigActivity
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.ui.kit.bean.BleWifiOrAPErrorCode
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.extension.startActivityForResultWithAnim
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.NetUtil
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.KeyValueCache
import java.util.ArrayList
import java.util.HashSet

/**
 * Built with the host presenter, whose collections it changes directly; the only state it keeps
 * for itself is the gateway selection, the Wi-Fi credentials and the EZ capability flag.
 */
class ConfigPresenter(
    mContext: Context, mView: Contract.View,
    mHost: Contract.HostPresenter
) : Contract.SubPresenter(mContext, mView, mHost), Contract.ConfigPresenter {
    private val mModel: SearchConfigModel

    /**
     * Keyed by deviceConfigId; each scan result replaces the stored bean for its id, and the mesh
     * result handlers later set configStatus on that stored bean.
     */
    private val mDevMap: MutableMap<String, DeviceScanConfigBean>

    /**
     * Each result handler clears a list before filling it, so these hold only the latest outcome,
     * never a running total across pairings.
     */
    private val mConfigSuccessDevices: MutableList<DeviceBean>
    private val mConfigErrorDevices: MutableList<TyDeviceActiveLimitBean>

    // 保存绑定成功的子设备
    private val mBindSubDevices: MutableList<String>

    /**
     * Id of the gateway whose sub-device pairing is running; set automatically only when exactly
     * one online gateway exists, otherwise from the gateway choose page result.
     */
    private var mSelectedGateway: String? = null

    // 标记用户是否手动切换过网关，若没有，则默认选中第一个
    private var hasManualChooseGateway: Boolean = false

    /**
     * Credentials for EZ pairing, filled either from the current SSID plus the cached password in
     * startEZConfig or from the Wi-Fi choose page, and saved to the cache after an EZ success.
     */
    private var mSSID: String? = null
    private var mPASS: String? = null

    /**
     * Read from a boolean resource; when false, startEZConfig and startFreePwdConfig return at
     * once and startWifiConfig skips its Wi-Fi search.
     */
    private var isAutoScanSupportWifiEzMode: Boolean = false

    init {
        mModel = mHost.mModel
        mDevMap = mHost.mDevMap
        mConfigSuccessDevices = mHost.mConfigSuccessDevices
        mConfigErrorDevices = mHost.mConfigErrorDevices
        mBindSubDevices = mHost.mBindSubDevices
        val allGws = mModel.getAllGateWays()
        // With zero or one gateway there is nothing to choose, so the selector is hidden; the
        // single-gateway case is picked automatically in startGatewaySubDeviceConfig.
        if (allGws.isEmpty() || allGws.size == 1) {
            mView.hideChooseGateway()
        }
        isAutoScanSupportWifiEzMode = mContext.resources.getBoolean(R.bool.is_config_activator_ez)
    }

    private fun addBindSubDevice(bean: DeviceScanConfigBean) {
        // Only beans of deviceType 8 that carry a device bean are recorded; both gateway
        // sub-device success paths call this after registering the bean in the map.
        if (bean.deviceType == 8) {
            if (bean.deviceBean != null) {
                mBindSubDevices.add(bean.deviceBean.devId)
            }
        }
    }

    private fun onAlreadyBind(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
    }

    private fun onConfigEZSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
        // Persisting the password here lets a later startEZConfig on the same SSID start without
        // asking for credentials again.
        updateWifiInformation()
    }

    private fun onConfigFreePwdDeviceSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
    }

    private fun onConfigGwRouterSubDeviceSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
        addBindSubDevice(bean)
    }

    private fun onConfigGwSubDeviceSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
        addBindSubDevice(bean)
    }

    /**
     * Always stores the newest bean for its config id, but asks the host to draw a result item
     * only the first time an id is seen, so repeated reports update data without duplicating
     * entries on screen.
     */
    private fun onOperateScanAndConfigResult(bean: DeviceScanConfigBean) {
        // dev find result.
        if (mDevMap.containsKey(bean.deviceConfigId)) {
            mDevMap[bean.deviceConfigId] = bean
        } else {
            mDevMap[bean.deviceConfigId] = bean
            mHost.buildAndShowRect(bean)
        }
    }

    /**
     * Handles request 4101, shared by BLE and BLE+Wi-Fi pairing. A non-empty devId means success:
     * the cached device bean is used, or a minimal bean with only id and name when the cache has
     * none. Without a devId, only the two bind-restriction codes become an error entry on the
     * completion page; any other code shows the failure dialog.
     */
    private fun onResultBleConfig(data: Intent?) {
        data?.let {
            val devId = data.getStringExtra("key_deviceId")
            val devName = data.getStringExtra("key_deviceName")
            val errorCode = data.getStringExtra("key_error_code")
            val errorMsg = data.getStringExtra("key_error_msg")
            val errorId = data.getStringExtra("key_error_devId")
            val iconUrl = data.getStringExtra("key_error_iconUrl")
            val nameE = data.getStringExtra("key_error_name")
            if (!TextUtils.isEmpty(devId)) {
                var success = TuyaHomeSdk.getDataInstance()
                    .getDeviceBean(devId)
                if (success == null) {
                    success = DeviceBean()
                    success.devId = devId
                    success.name = devName
                }
                mConfigSuccessDevices.clear()
                mConfigSuccessDevices.add(success)
                mHost.openCompletePage(2)
            } else {
                if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND") ||
                    TextUtils.equals(errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND")
                ) {
                    val bean = TyDeviceActiveLimitBean()
                    bean.errorCode = errorCode
                    bean.errorMsg = errorMsg
                    bean.id = errorId
                    bean.iconUrl = iconUrl
                    bean.name = nameE
                    mConfigErrorDevices.clear()
                    mConfigErrorDevices.add(bean)
                    mHost.openCompletePage(2)
                } else {
                    mView.showConfigFailDialog(2)
                }
            }
        }
    }

    private fun onResultGatewayChoose(data: Intent?) {
        if (data != null) {
            val selected = data.getStringExtra("selectedGatewayId")
            val selectedGateWayName = data.getStringExtra("selectedGatewayName")
            if (!TextUtils.isEmpty(selected)) {
                // The id is stored before the restart because startGatewaySubDeviceConfig reads
                // mSelectedGateway; choosing the same gateway again does not restart pairing.
                if (selected != mSelectedGateway) {
                    mSelectedGateway = selected
                    startGatewaySubDeviceConfig()
                }
                mSelectedGateway = selected
                if (selectedGateWayName?.isNotEmpty() == true) {
                    mView.showSelectedGateway(selectedGateWayName)
                }
                // Marks the choice as manual, which enables the sub-device over-limit warning in
                // handleMessage; an empty id leaves this and the selection unchanged.
                hasManualChooseGateway = true
            }
        }
    }

    /**
     * Handles request 4102. The intent carries only a status flag; the device lists are read from
     * the BindDeviceManager singleton, and a null list leaves the existing one untouched.
     */
    private fun onResultGatewayConfig(data: Intent?) {
        data?.let {
            val status = data.getBooleanExtra("config_status", false)
            if (status) {
                val successList = BindDeviceManager.getInstance().devList
                successList?.let {
                    mConfigSuccessDevices.clear()
                    mConfigSuccessDevices.addAll(it)
                }
                val failureList = BindDeviceManager.getInstance().failureList
                failureList?.let {
                    mConfigErrorDevices.clear()
                    mConfigErrorDevices.addAll(it)
                }

                mHost.openCompletePage(3)
            } else {
                mView.showConfigFailDialog(3)
            }
        }
    }

    /**
     * Same flow as onResultGatewayConfig, but for request 2050 and reporting code 9 to the
     * completion page or the failure dialog.
     */
    private fun onResultLightningConfig(data: Intent?) {
        data?.let {
            val status = data.getBooleanExtra("config_status", false)
            if (status) {
                val successList = BindDeviceManager.getInstance().devList
                successList?.let {
                    mConfigSuccessDevices.clear()
                    mConfigSuccessDevices.addAll(it)
                }
                val failureList = BindDeviceManager.getInstance().failureList
                failureList?.let {
                    mConfigErrorDevices.clear()
                    mConfigErrorDevices.addAll(it)
                }

                mHost.openCompletePage(9)
            } else {
                mView.showConfigFailDialog(9)
            }
        }
    }

    /**
     * Handles request 4103. Without a config id the result is ignored, even a success. Success
     * needs both RESULT_OK and a devId, and falls back to a bean with an empty name when the cache
     * has none; the matching map entry then gets configStatus 4099, while failure sets 4098.
     */
    private fun onResultMeshGatewayConfig(data: Intent?, resultCode: Int) {
        if (data != null) {
            val devId = data.getStringExtra("devId")
            val configId = data.getStringExtra("config_id")
            if (configId == null || configId.isEmpty()) {
                return
            }
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(devId)) {
                var success = TuyaHomeSdk.getDataInstance()
                    .getDeviceBean(devId)
                if (success == null) {
                    success = DeviceBean()
                    success.devId = devId
                    success.name = ""
                }
                mConfigSuccessDevices.clear()
                mConfigSuccessDevices.add(success)
                mHost.openCompletePage(4)
                val bean = mDevMap[configId]
                if (bean != null) {
                    // config success
                    bean.configStatus = 4099
                }
            } else {
                mView.showConfigFailDialog(4)
                val bean = mDevMap[configId]
                if (bean != null) {
                    // config failure
                    bean.configStatus = 4098
                }
            }
        }
    }

    /**
     * Handles request 4104. success_data is a JSON array of device ids; duplicates are dropped
     * through a set and ids missing from the local cache are skipped, so three ids with one repeat
     * and one unknown yield a single success device. config_data is attached to the map entry as
     * extra.
     */
    private fun onResultSubMesh(data: Intent?) {
        if (data != null) {
            val devIds =
                JSON.parseArray(data.getStringExtra("success_data"), String::class.java)
            val configId = data.getStringExtra("config_id")
            val extra = data.getStringExtra("config_data")
            if (devIds != null) {
                mHost.mConfigSuccessDevices.clear()
                val set: Set<String> = HashSet(devIds)
                for (devId in set) {
                    TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
                        ?.also {
                            mHost.mConfigSuccessDevices.add(it)
                        }
                }
                if (configId != null && configId.isNotEmpty()) {
                    val scanConfigBean = mHost.mDevMap[configId]
                    scanConfigBean?.also {
                        it.extra = extra
                    }
                    // An empty array marks the entry failed and returns without opening any page;
                    // a missing config id also opens nothing, even when devices were found.
                    if (devIds.size == 0) {
                        mHost.mDevMap[configId]?.also {
                            // config failure
                            it.configStatus = 4098
                        }
                        return
                    }
                    mHost.openCompletePage(5)
                }
            }
        }
    }

    /**
     * Handles request 4100: any running EZ pairing is stopped before restarting with the newly
     * chosen SSID and password, and a null SSID leaves it stopped.
     */
    private fun onResultWifiChoose(data: Intent?) {
        if (data != null) {
            mSSID = data.getStringExtra("ssid")
            mPASS = data.getStringExtra("password")
            mView.updateWifiConfig(true)
            mModel.stopConfigEZDevice()
            var ssId = mSSID
            if (ssId != null) {
                mModel.startConfigEZDevice(ssId, mPASS)
            }
        }
    }

    /**
     * The key is the prefix followed by the SSID, so SSID home is stored under TY_WIFI_PASSWDhome;
     * nothing is written when either value is empty.
     */
    private fun updateWifiInformation() {
        if (!TextUtils.isEmpty(mPASS) && !TextUtils.isEmpty(mSSID)) {
            KeyValueCache.putString("TY_WIFI_PASSWD$mSSID", mPASS)
        }
    }

    override fun chooseGateway() {
        // Passes an empty string when no gateway has been selected yet.
        mHost.openGatewayChoosePage(mSelectedGateway ?: "")
    }

    /**
     * Each msg.obj is cast to Result; for most codes the payload is its obj, passed on only when
     * it is a DeviceScanConfigBean. Returns true for every code, unknown ones included.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as Result
        when (msg.what) {
            16 -> {
                (result.obj as? DeviceScanConfigBean)?.also {
                    onConfigEZSuccess(it)
                }
            }
            48 -> {
                (result.obj as? DeviceScanConfigBean)?.also {
                    onConfigFreePwdDeviceSuccess(it)
                }
            }
            64 -> {
                (result.obj as? DeviceScanConfigBean)?.also {
                    onConfigGwRouterSubDeviceSuccess(it)
                }
            }
            32 -> {
                (result.obj as? DeviceScanConfigBean)?.also {
                    onConfigGwSubDeviceSuccess(it)
                }
            }
            33 -> {
                // Code 33 reads the error code from the Result itself; the over-limit warning
                // appears only after a manual gateway choice, so an automatically chosen single
                // gateway stays silent.
                val scanFailureMsg = result as? Result
                scanFailureMsg?.also {
                    if (!TextUtils.isEmpty(it.errorCode)) {
                        if (it.errorCode.toInt() == BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
                            if (hasManualChooseGateway) {
                                mView.showGwSubOverLimit(BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.desc)
                            }
                        }
                    }
                }
            }
            9 -> {
                (result.obj as? DeviceScanConfigBean)?.also {
                    onAlreadyBind(it)
                }
            }
            else -> {

            }
        }
        return true;
    }

    /**
     * Dispatches on request code alone; resultCode reaches only the mesh-gateway handler, the
     * others decide from the intent contents, and each handler ignores a null intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            4100 -> {
                onResultWifiChoose(data)
            }
            4101 -> {
                onResultBleConfig(data)
            }
            4102 -> {
                onResultGatewayConfig(data)
            }
            4103 -> {
                onResultMeshGatewayConfig(data, resultCode)
            }
            4104 -> {
                onResultSubMesh(data)
            }
            2050 -> {
                onResultLightningConfig(data)
            }
            4106 -> {
                onResultGatewayChoose(data)
            }
            else -> {

            }
        }
    }

    /**
     * The bean travels as a JSON string extra; this and startBleWifiConfig both use request 4101,
     * so their results share onResultBleConfig.
     */
    override fun startBleConfig(bean: DeviceScanConfigBean) {
        val intent = Intent(mContext, FreeScanDeviceBindActivity::class.java)
        intent.putExtra("configBean", com.alibaba.fastjson.JSON.toJSONString(bean))
        startActivityForResultWithAnim(mContext, intent, 4101)
    }

    override fun startBleWifiConfig(bean: DeviceScanConfigBean) {
        // mContext must be an Activity here, because it is cast for the launch.
        SearchBleWifiConfigActivity.actionStart((mContext as Activity), 4101, bean.deviceConfigId)
    }

    /**
     * Needs the capability flag and an active Wi-Fi connection, and starts only if a password is
     * cached for the current SSID; otherwise nothing starts until credentials arrive through
     * request 4100.
     */
    override fun startEZConfig() {
        if (!isAutoScanSupportWifiEzMode) {
            return
        }
        if (!NetUtil.isWifiConnected(mContext) || NetUtil.isWifiDisabled(mContext)) {
            // 一键配置时用户当前没有链接WiFi
            return
        }
        mSSID = Wifi.getCurrentSsid()
        mPASS = KeyValueCache.getString("TY_WIFI_PASSWD$mSSID")
        if (!TextUtils.isEmpty(mPASS)) {
            var ssId = mSSID
            if (ssId != null) {
                mModel.startConfigEZDevice(ssId, mPASS)
            }
        }
    }

    override fun startFreePwdConfig() {
        if (!isAutoScanSupportWifiEzMode) {
            return
        }
        mModel.startConfigFreePWDDevice()
    }

    override fun startGatewayConfig(bean: DeviceScanConfigBean) {
        val intent = Intent(mContext, FreeScanDeviceBindActivity::class.java)
        intent.putExtra("configBean", com.alibaba.fastjson.JSON.toJSONString(bean))
        startActivityForResultWithAnim(mContext, intent, 4102)
    }

    override fun startGatewayRouterConfig() {
        mModel.startConfigGatewayRouterDevice()
    }

    /**
     * With no gateway selected, pairing starts only when exactly one gateway exists and it is
     * online, and that id is remembered; with several gateways nothing starts until one is chosen.
     * With a gateway selected, the previous run is stopped before restarting.
     */
    override fun startGatewaySubDeviceConfig() {
        if (TextUtils.isEmpty(mSelectedGateway)) {
            val allGateWays = mModel.getAllGateWays()
            if (allGateWays.size == 1) {
                if (allGateWays[0].isOnline == true) {
                    val id: String = allGateWays[0].devId
                    mModel.stopConfigGWSubDevice()
                    mModel.startConfigGWSubDevice(id)
                    mSelectedGateway = id
                }
            }
        } else {
            mModel.stopConfigGWSubDevice()
            var gw = mSelectedGateway
            gw?.let {
                mModel.startConfigGWSubDevice(gw)
            }
        }
    }

    override fun startLightningConfig(bean: DeviceScanConfigBean) {
        val list = ArrayList<DeviceScanConfigBean>()
        // Wraps the single bean in a list, the form the lightning bind page takes.
        list.add(bean!!)
        LightningDeviceBindActivity.openLightningBindAction(mContext, list)
    }

    override fun startMeshGatewayConfig(bean: DeviceScanConfigBean) {
        // Passes the bean's data as JSON plus its config id; the 4103 handler looks up the map
        // entry by the config_id it receives.
        AddMeshGwDialogActivity.gotoAddMeshGwDeviceActivity(
            mContext,
            JSON.toJSONString(bean.data),
            bean.deviceConfigId,
            4103
        )
    }

    override fun startSubMeshConfig(bean: DeviceScanConfigBean, meshType: String) {
        // Same pattern for sub-mesh with request 4104; the literal 0 and meshType are forwarded
        // unchanged.
        AddMeshDialogActivity.gotoAddMeshDeviceActivity(
            mContext,
            JSON.toJSONString(bean.data),
            0,
            bean.deviceConfigId,
            4104,
            meshType
        )
    }

    override fun startWifiConfig() {
        // The gateway-router search always starts; only the Wi-Fi search depends on the capability
        // flag.
        if (isAutoScanSupportWifiEzMode) {
            mModel.startWifiConfig()
        }
        mModel.startConfigGatewayRouterDevice()
    }

    override fun stopAllConfig() {
        // Delegates to the model; local state such as the selected gateway and the credentials is
        // not reset.
        mModel.stopAllConfig()
    }
}
