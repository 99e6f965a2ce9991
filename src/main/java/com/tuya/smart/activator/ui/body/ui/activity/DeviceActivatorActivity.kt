package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.BaseActivity2
import unnamed.KeyValueCache

/**
 * Runs one activation (the mode the flow chose, with the Wi-Fi, gateway or device id the flow
 * collected) and shows its steps; the bound devices go to the success page, a failure offers a retry.
 */
class DeviceActivatorActivity : BaseActivity2(), ITyDeviceActiveListener {

    private var manager: ITyActiveManager? = null
    private lateinit var statusView: TextView
    private lateinit var retryView: View
    private val handler = Handler(Looper.getMainLooper())
    private var successShown = false
    private var configMode = ConfigModeEnum.EZ.type

    override fun getPageName(): String = "DeviceActivatorActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pairing_activity_device_activator)
        setTitle(ActivatorContext.targetActivatorCategory?.name ?: getString(R.string.pairing_add_device))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        statusView = findViewById(R.id.pairing_activator_status)
        retryView = findViewById(R.id.pairing_activator_retry)
        retryView.setOnClickListener { start() }
        configMode = intent.getIntExtra(EXTRA_MODE, ConfigModeEnum.EZ.type)
        start()
    }

    private fun start() {
        retryView.visibility = View.GONE
        statusView.text = getString(R.string.pairing_connecting)
        val token = intent.getStringExtra(EXTRA_TOKEN)
        if (!token.isNullOrEmpty()) {
            active(token)
            return
        }
        when (configMode) {
            ConfigModeEnum.EZ.type, ConfigModeEnum.AP.type, ConfigModeEnum.QC.type ->
                TyDeviceActivator.getDeviceActiveTokenViaHomeId(ActivatorContext.getHomeId(), object : IDataCallBack<String?> {
                    override fun onSuccess(result: String?) {
                        active(result)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        showError(errorCode, errorMsg)
                    }
                })
            else -> active(null)
        }
    }

    private fun mode(): TyDeviceActiveModeEnum? = when (configMode) {
        ConfigModeEnum.EZ.type -> TyDeviceActiveModeEnum.EZ
        ConfigModeEnum.AP.type -> TyDeviceActiveModeEnum.AP
        ConfigModeEnum.QC.type -> TyDeviceActiveModeEnum.QC
        ConfigModeEnum.QC_NO_WIFI.type -> TyDeviceActiveModeEnum.QC_NO_WIFI
        ConfigModeEnum.WN.type -> TyDeviceActiveModeEnum.WN
        ConfigModeEnum.ZIGSUB.type, ConfigModeEnum.SUB433.type -> TyDeviceActiveModeEnum.SUB
        ConfigModeEnum.NB.type -> TyDeviceActiveModeEnum.NB
        ConfigModeEnum.GPRS.type -> TyDeviceActiveModeEnum.GPRS
        ConfigModeEnum.QRCODE.type -> TyDeviceActiveModeEnum.QR
        else -> null
    }

    private fun active(token: String?) {
        val mode = mode()
        if (mode == null) {
            showError("", ConfigModeEnum.getFromType(configMode)?.name)
            return
        }
        manager?.stopActive()
        val activeManager = TyDeviceActivator.newTyActiveManager()
        manager = activeManager
        activeManager.startActive(
            TyDeviceActiveBuilder()
                .setActiveModel(mode)
                .setContext(this)
                .setSsid(ActivatorContext.currentSsid)
                .setPassword(ActivatorContext.currentPass)
                .setToken(token)
                .setHomeId(ActivatorContext.getHomeId())
                .setGwId(ActivatorContext.currentGatewayId)
                .setHgwBean(if (configMode == ConfigModeEnum.WN.type) ActivatorContext.currentGateway else null)
                .setUuid(intent.getStringExtra(EXTRA_UUID))
                .setTimeOut(TIMEOUT)
                .setListener(this)
        )
    }

    private fun showError(code: String?, msg: String?) {
        if (successShown) return
        statusView.text = getString(R.string.pairing_failed, code ?: "", msg ?: "")
        retryView.visibility = View.VISIBLE
    }

    override fun onFind(devId: String?) {
        statusView.text = getString(R.string.pairing_found)
    }

    override fun onBind(devId: String?) {
    }

    override fun onActiveSuccess(deviceBean: DeviceBean) {
        BindDeviceManager.getInstance().configDevSuccess(deviceBean)
        if (!ActivatorContext.currentSsid.isNullOrEmpty()) {
            KeyValueCache.put("TY_WIFI_PASSWD" + ActivatorContext.currentSsid, ActivatorContext.currentPass ?: "")
        }
        if (!successShown) {
            successShown = true
            // Devices found in the same round are reported together before the success page opens.
            handler.post { showSuccessPage() }
        }
    }

    override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
        BindDeviceManager.getInstance().configDevFailure(limitBean)
        statusView.text = getString(R.string.pairing_limited, limitBean.name ?: limitBean.uuid)
        retryView.visibility = View.VISIBLE
    }

    override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
        showError(errorBean.errCode, errorBean.errMsg)
    }

    private fun showSuccessPage() {
        manager?.stopActive()
        ModuleBridge.skipActivatorSuccessPage(this)
    }

    override fun onDestroy() {
        manager?.stopActive()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_MODE = "config_mode"
        const val EXTRA_UUID = "config_uuid"
        const val EXTRA_TOKEN = "config_token"
        const val TIMEOUT = 120L

        @JvmStatic
        @JvmOverloads
        fun actionStart(context: Context, configMode: Int, uuid: String? = null) {
            val intent = Intent(context, DeviceActivatorActivity::class.java)
            intent.putExtra(EXTRA_MODE, configMode)
            intent.putExtra(EXTRA_UUID, uuid)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** A flow step that has the Wi-Fi (and maybe the token) already, or a gateway for sub-devices. */
        fun actionStart(context: Activity, ssid: String? = null, pass: String? = null, token: String? = null,
                        mCurrentConfigModeEnum: ConfigModeEnum, gwId: String? = null) {
            if (!ssid.isNullOrEmpty()) {
                ActivatorContext.currentSsid = ssid
                ActivatorContext.currentPass = pass
            }
            if (gwId != null) {
                ActivatorContext.currentGatewayId = gwId
            }
            context.startActivity(Intent(context, DeviceActivatorActivity::class.java)
                .putExtra(EXTRA_MODE, mCurrentConfigModeEnum.type)
                .putExtra(EXTRA_TOKEN, token))
        }

        @JvmStatic
        fun actionStartQRCode(context: Context, uuid: String) {
            actionStart(context, ConfigModeEnum.QRCODE.type, uuid)
        }
    }
}
