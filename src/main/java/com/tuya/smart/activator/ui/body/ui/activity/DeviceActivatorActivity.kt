/*
 * Drives one activation from the mode in the intent. onCreate either hands partner-channel
 * products to a partner fragment or calls start. start fetches a home token when the mode needs
 * one and none was passed; active then picks the engine. NB and GPRS use a label-based
 * ITyActiveManager; every other mode uses a fresh DeviceActivatorPresenter filled from
 * ActivatorContext and the intent. Both engines report back through the IActivatorView methods.
 * successShown lets the first success win: it stops both engines and opens the success page, and
 * from then on no failure tip shows. Retry reruns start, replacing the previous engine.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.body.ui.contract.presenter.DeviceActivatorPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IActivatorView
import com.tuya.smart.activator.ui.body.ui.data.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.activator.ui.body.ui.fragment.FTDeviceActivatorFragment
import com.tuya.smart.activator.ui.body.ui.fragment.YMDeviceActivatorFragment
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.BaseActivity2

/**
 * Runs one activation (the mode the flow chose, with the Wi-Fi, gateway or device id the flow
 * collected) through DeviceActivatorPresenter and shows its steps; the bound devices go to the
 * success page, a failure to the failure help page (or a tip here).
 */
class DeviceActivatorActivity : BaseActivity2(), IActivatorView {

    private var presenter: DeviceActivatorPresenter? = null
    /**
     * Set only for NB and GPRS; stopped on retry, on success and in onDestroy.
     */
    private var labelManager: ITyActiveManager? = null
    private lateinit var statusView: TextView
    private lateinit var progressView: ProgressBar
    private lateinit var retryView: View
    /**
     * A main-thread handler that runs the success step after the current callback has returned.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by the first success; from then on, later success calls and all failure tips are
     * ignored.
     */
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
        progressView = findViewById(R.id.pairing_activator_progress)
        retryView = findViewById(R.id.pairing_activator_retry)
        // Retry reruns the whole of start, including a fresh token fetch when one is needed.
        retryView.setOnClickListener { start() }
        configMode = intent.getIntExtra(EXTRA_MODE, ConfigModeEnum.EZ.type)
        val channel = ActivatorContext.targetActivatorCategory?.channel
        // An exact, case-sensitive match: "FT" is upper case and "ym" is lower case. Partner
        // products skip start, so this page never creates a presenter or a label manager for them.
        if (channel == "FT" || channel == "ym") {
            showPartnerPage(channel)
            return
        }
        start()
    }

    /**
     * An FT (FIKS partner) or YM (mimemex partner) product is paired by the partner's SDK: its page is
     * FTDeviceActivatorFragment or YMDeviceActivatorFragment (both read the same arguments).
     */
    private fun showPartnerPage(channel: String) {
        // The layout is swapped for a bare container whose id is generated at run time, so the
        // fragment transaction has a target.
        val container = android.widget.FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        val args = Bundle()
        args.putString(FTDeviceActivatorFragment.WIFI_CONFIG_SSID, ActivatorContext.currentSsid)
        args.putString(FTDeviceActivatorFragment.WIFI_CONFIG_PASS, ActivatorContext.currentPass)
        args.putString(EXTRA_TOKEN, intent.getStringExtra(EXTRA_TOKEN))
        // The mode is passed as the enum itself; an unmapped mode number becomes AP here, not EZ
        // as elsewhere on this page.
        args.putSerializable(FTDeviceActivatorFragment.WIFI_CONFIG_MODE,
            ConfigModeEnum.getFromType(configMode) ?: ConfigModeEnum.AP)
        // commitNow applies the replace synchronously, before onCreate returns.
        supportFragmentManager.beginTransaction()
            .replace(container.id, if (channel == "ym") YMDeviceActivatorFragment.getFragment(args) else FTDeviceActivatorFragment.getFragment(args))
            .commitNow()
    }

    private fun start() {
        retryView.visibility = View.GONE
        statusView.text = getString(R.string.pairing_connecting)
        val token = intent.getStringExtra(EXTRA_TOKEN)
        // An empty token counts as missing. For example, EZ with a token extra goes straight to
        // active, and EZ without one fetches the home token first. QRCODE is not a token mode, so
        // it reaches active with whatever token there is, null if no extra was set.
        if (!token.isNullOrEmpty() || configMode !in TOKEN_MODES) {
            active(token)
            return
        }
        // The fetched token may be null; active passes it on as it is.
        TyDeviceActivator.getDeviceActiveTokenViaHomeId(ActivatorContext.getHomeId(), object : IDataCallBack<String?> {
            override fun onSuccess(result: String?) {
                active(result)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                // A null code or message becomes an empty string in the tip.
                showFailureTip(getString(R.string.pairing_failed, errorCode ?: "", errorMsg ?: ""))
            }
        })
    }

    private fun active(token: String?) {
        val mode = ConfigModeEnum.getFromType(configMode)
        // A number that getFromType does not map fails at once, with an empty code and the raw
        // number as the message.
        if (mode == null) {
            showFailureTip(getString(R.string.pairing_failed, "", configMode.toString()))
            return
        }
        if (mode == ConfigModeEnum.NB || mode == ConfigModeEnum.GPRS) {
            activeByLabel(mode)
            return
        }
        // A retry builds a new presenter; the old one is destroyed first, so two never run side by
        // side.
        presenter?.onDestroy()
        val activator = DeviceActivatorPresenter(this, this)
        presenter = activator
        activator.ssid = ActivatorContext.currentSsid
        activator.pass = ActivatorContext.currentPass
        activator.token = token
        activator.uuid = intent.getStringExtra(EXTRA_UUID)
        // The Wi-Fi and gateway id come from ActivatorContext, as stored by the companion
        // actionStart overloads.
        activator.gwid = ActivatorContext.currentGatewayId
        // The gateway bean is handed over only for WN; for any other mode it is null, even if
        // ActivatorContext still holds one.
        activator.gwinfo = if (mode == ConfigModeEnum.WN) ActivatorContext.currentGateway else null
        activator.mode = mode
        activator.startConfig()
    }

    /** Cellular devices (NB, GPRS) are bound by the id on their label; the presenter has no such mode. */
    private fun activeByLabel(mode: ConfigModeEnum) {
        // Stops the manager from an earlier attempt before starting a new one.
        labelManager?.stopActive()
        val manager = TyDeviceActivator.newTyActiveManager()
        labelManager = manager
        // The uuid extra is the id that DeviceMobileScanConfigActivity passes when it started this
        // page. The timeout reuses the presenter's TIMEOUT, so both engines wait equally long.
        manager.startActive(TyDeviceActiveBuilder()
            .setActiveModel(if (mode == ConfigModeEnum.NB) TyDeviceActiveModeEnum.NB else TyDeviceActiveModeEnum.GPRS)
            .setContext(this)
            .setHomeId(ActivatorContext.getHomeId())
            .setUuid(intent.getStringExtra(EXTRA_UUID))
            .setTimeOut(DeviceActivatorPresenter.TIMEOUT)
            .setListener(object : ITyDeviceActiveListener {
                override fun onFind(devId: String?) = updateToStepOne()

                override fun onBind(devId: String?) = updateToStepTwo()

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // The device is recorded with BindDeviceManager before the success step runs.
                    BindDeviceManager.getInstance().configDevSuccess(deviceBean)
                    updateToStepThree()
                }

                override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                    BindDeviceManager.getInstance().configDevFailure(limitBean)
                    // The tip names the device by its name, or by its uuid when the name is null.
                    showFailureTip(getString(R.string.pairing_limited, limitBean.name ?: limitBean.uuid))
                }

                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    showFailureTip(getString(R.string.pairing_failed, errorBean.errCode ?: "", errorBean.errMsg ?: ""))
                }
            }))
    }

    /**
     * Steps one and two show the same status text.
     */
    override fun updateToStepOne() {
        statusView.text = getString(R.string.pairing_found)
    }

    override fun updateToStepTwo() {
        statusView.text = getString(R.string.pairing_found)
    }

    override fun updateToStepThree() {
        // Only the first call acts. The posted block stops both engines, so no further callbacks
        // arrive, and then opens the success page.
        if (!successShown) {
            successShown = true
            // Devices found in the same round are reported together before the success page opens.
            handler.post {
                presenter?.stopConfig()
                labelManager?.stopActive()
                ModuleBridge.skipActivatorSuccessPage(this)
            }
        }
    }

    override fun updateProgress(progress: Long) {
        // The bar counts down from TIMEOUT: with a TIMEOUT of 100, a reported progress of 30 shows
        // 70.
        progressView.max = DeviceActivatorPresenter.TIMEOUT.toInt()
        progressView.progress = (DeviceActivatorPresenter.TIMEOUT - progress).toInt()
    }

    override fun showFailureTip(tip: String) {
        // After success, late failures from either engine are dropped, so the page never switches
        // back to an error.
        if (successShown) return
        statusView.text = tip
        retryView.visibility = View.VISIBLE
    }

    override fun showFailurePage(mode: Int) {
        // Uses the mode the engine reports, not this page's configMode, with the default title.
        ConfigFailureActivity.actionStart(this, mode, null)
    }

    override fun jumpToBleWifiOtherPage(errorCode: BleWifiOrAPErrorCode) {
        // Both BLE Wi-Fi error paths open the failure page with this page's mode and the error's
        // desc as its title.
        ConfigFailureActivity.actionStart(this, configMode, errorCode.desc)
    }

    override fun jumpToBleWifiNoRouterPage(errorCode: BleWifiOrAPErrorCode) {
        ConfigFailureActivity.actionStart(this, configMode, errorCode.desc)
    }

    override fun showMeshGwConfigFailureView() {
        // Mesh gateway, QR code and single BLE failures all open the failure page for this page's
        // mode.
        showFailurePage(configMode)
    }

    override fun showQRCodeConfigFailureView() {
        showFailurePage(configMode)
    }

    override fun showSingleBleConfigFailureView() {
        showFailurePage(configMode)
    }

    override fun onDestroy() {
        // Both engines are stopped, so neither calls back into a destroyed page.
        presenter?.onDestroy()
        labelManager?.stopActive()
        super.onDestroy()
    }

    companion object {
        /**
         * These keys are shared with ConfigFailureActivity and DeviceMobileScanConfigActivity,
         * which read and write them directly.
         */
        const val EXTRA_MODE = "config_mode"
        const val EXTRA_UUID = "config_uuid"
        const val EXTRA_TOKEN = "config_token"

        /** The modes whose device registers with an activation token of the home. */
        private val TOKEN_MODES = setOf(ConfigModeEnum.EZ.type, ConfigModeEnum.AP.type, ConfigModeEnum.QC.type,
            ConfigModeEnum.QC_NO_WIFI.type, ConfigModeEnum.WN.type)

        /**
         * Entry by mode number. No token extra is set, so token modes fetch one in start. A
         * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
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
            // An empty ssid keeps the Wi-Fi already in ActivatorContext; pass is only written
            // together with a non-empty ssid.
            if (!ssid.isNullOrEmpty()) {
                ActivatorContext.currentSsid = ssid
                ActivatorContext.currentPass = pass
            }
            // A null gwId keeps the previous gateway id. No uuid extra is set on this path.
            if (gwId != null) {
                ActivatorContext.currentGatewayId = gwId
            }
            context.startActivity(Intent(context, DeviceActivatorActivity::class.java)
                .putExtra(EXTRA_MODE, mCurrentConfigModeEnum.type)
                .putExtra(EXTRA_TOKEN, token))
        }

        @JvmStatic
        fun actionStartQRCode(context: Context, uuid: String) {
            // QRCODE is not among TOKEN_MODES, so start goes to active without fetching a token.
            actionStart(context, ConfigModeEnum.QRCODE.type, uuid)
        }

        /** A wired gateway found on the network (WN), with the home's token already fetched. */
        fun actionStart(context: Activity, ssid: String?, pass: String?, token: String?, uuid: String?, gwId: String?,
                        productKey: String?, hgwBean: com.tuya.smart.android.hardware.bean.HgwBean?,
                        mCurrentConfigModeEnum: ConfigModeEnum) {
            // The bean is stored before the shared overload runs; active reads it only for WN.
            ActivatorContext.currentGateway = hgwBean
            // An empty gwId becomes null, so the gateway id already in ActivatorContext is kept.
            actionStart(context, ssid, pass, token, mCurrentConfigModeEnum = mCurrentConfigModeEnum,
                gwId = if (gwId.isNullOrEmpty()) null else gwId)
        }
    }
}
