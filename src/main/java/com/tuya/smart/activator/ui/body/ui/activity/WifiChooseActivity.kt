package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.tuya.smart.R
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl
import com.tuya.smart.activator.ui.body.ui.fragment.WifiChooseFragment
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.utils.ToastUtil
import unnamed.BaseActivity2

/**
 * Hosts the Wi-Fi choice (WifiChooseFragment) for the product's EZ or AP pairing and, when the
 * fragment sends the choice, starts the activation with it.
 */
class WifiChooseActivity : BaseActivity2() {

    private var configMode = ConfigModeEnum.EZ.type

    override fun getPageName(): String = "WifiChooseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        content.id = R.id.pairing_wifi_fragment
        setContentView(content)
        setTitle(getString(R.string.pairing_wifi_title))
        setDisplayHomeAsUpEnabled()
        ActivatorUiBodyServiceImpl.addPage(this)
        val modes = ActivatorContext.targetActivatorCategory?.getLinkModeTypes().orEmpty()
        configMode = intent.getIntExtra(DeviceActivatorActivity.EXTRA_MODE, -1).takeIf { it >= 0 }
            ?: modes.firstOrNull { it == ConfigModeEnum.EZ.type || it == ConfigModeEnum.AP.type } ?: ConfigModeEnum.EZ.type
        if (savedInstanceState == null) {
            val fragment = WifiChooseFragment()
            fragment.arguments = Bundle().apply {
                putInt(WifiChooseFragment.ARG_CONFIG_TYPE,
                    if (configMode == ConfigModeEnum.AP.type) DevConfigSwitchFragmentEventModel.AP_WIFI_INFO_NEXT
                    else DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT)
            }
            supportFragmentManager.beginTransaction().replace(R.id.pairing_wifi_fragment, fragment).commitNow()
        }
        if (intent.getSerializableExtra(EXTRA_RESTART) == RestartWifiChooseType.PASSWORD_ERROR) {
            ToastUtil.shortToast(this, getString(R.string.pairing_error_password))
        }
    }

    /** The Wi-Fi was chosen: the activation starts with it. */
    fun onEvent(model: DevConfigSwitchFragmentEventModel) {
        val status = model.switchStatus
        if (status != DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT && status != DevConfigSwitchFragmentEventModel.AP_WIFI_INFO_NEXT) {
            return
        }
        ActivatorContext.currentSsid = model.bundle?.getString(DevConfigSwitchFragmentEventModel.EXTRA_KEY_SSID)
        ActivatorContext.currentPass = model.bundle?.getString(DevConfigSwitchFragmentEventModel.EXTRA_KEY_PWD)
        if (intent.getSerializableExtra(EXTRA_TYPE) == WifiChooseType.YS_SCAN) {
            // the camera's own pairing asked for the Wi-Fi: it gets the choice back
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(DevConfigSwitchFragmentEventModel.EXTRA_KEY_SSID, ActivatorContext.currentSsid)
                .putExtra(DevConfigSwitchFragmentEventModel.EXTRA_KEY_PWD, ActivatorContext.currentPass))
            finish()
            return
        }
        DeviceActivatorActivity.actionStart(this, configMode)
    }

    override fun onResume() {
        super.onResume()
        TuyaSdk.getEventBus().register(this)
    }

    /** A page under another one (a retry opens a new Wi-Fi page) leaves the choice to the page on top. */
    override fun onPause() {
        TuyaSdk.getEventBus().unregister(this)
        super.onPause()
    }

    /** Who asked for the Wi-Fi: the pairing flow, or a camera's own pairing (YS_SCAN: the choice is returned). */
    enum class WifiChooseType {
        NORMAL, YS_SCAN
    }

    /** Why the Wi-Fi choice opens again after an activation failed. */
    enum class RestartWifiChooseType {
        PASSWORD_ERROR
    }

    companion object {
        private const val EXTRA_RESTART = "restart_type"
        private const val EXTRA_TYPE = "choose_type"

        /** The Wi-Fi choice for type in the given mode, for a result (requestCode) when context is a page. */
        @JvmStatic
        fun actionStart(context: Context, type: WifiChooseType, uuid: String, isFromBleWifiScanPop: Boolean,
                        requestCode: Int, appointLinkMode: Int, mode: ConfigModeEnum) {
            val intent = Intent(context, WifiChooseActivity::class.java)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(DeviceActivatorActivity.EXTRA_MODE, mode.type)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /** The device could not join with the Wi-Fi given: the user enters it again. */
        @JvmStatic
        fun actionRestart(context: Context, type: RestartWifiChooseType) {
            val intent = Intent(context, WifiChooseActivity::class.java).putExtra(EXTRA_RESTART, type)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        @JvmOverloads
        fun actionStart(context: Context, mCurrentConfigModeEnum: ConfigModeEnum? = null) {
            val intent = Intent(context, WifiChooseActivity::class.java)
            mCurrentConfigModeEnum?.let { intent.putExtra(DeviceActivatorActivity.EXTRA_MODE, it.type) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
