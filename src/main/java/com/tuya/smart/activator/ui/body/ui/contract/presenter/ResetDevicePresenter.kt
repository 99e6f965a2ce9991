/*
 * Sends the user, once they confirm the device is reset, to the activation screen that fits the
 * chosen config mode and the current Wi-Fi context, then closes the current screen. onNextClick is
 * the entry point: it handles channel shortcuts first. It then either fetches a config token from
 * ResetDeviceModel and jumps with the stored SSID, or jumps straight to a page that collects
 * network details itself. mCurrentConfigModeEnum is set in onNextClick and read later by the token
 * callback and by startBleWifiAction, so onNextClick must run before either. Many branches cast
 * context to Activity, so those paths need an Activity context.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.manager.TyBlueScanManager
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceCameraConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceMobileScanConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.ScanGatewayActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiHotspotTipActivity
import com.tuya.smart.activator.ui.body.ui.contract.ResetDeviceContract
import com.tuya.smart.activator.ui.body.ui.contract.model.ResetDeviceModel
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.extension.finishActivity
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil

import java.io.Serializable

import unnamed.ActivityLauncher

class ResetDevicePresenter(val context: Context, val view: ResetDeviceContract.View) : ResetDeviceContract.Presenter() {
    /**
     * Supplies the device config token asynchronously, through a success callback that takes the
     * token and an error callback that takes a code and a message.
     */
    private val mModel: ResetDeviceModel = ResetDeviceModel(context)
    /**
     * Stays null until onNextClick resolves a valid mode type. While null, startBleWifiAction
     * writes no "linkmode" entry.
     */
    private var mCurrentConfigModeEnum: ConfigModeEnum? = null
    /**
     * Request code for the system Bluetooth-enable prompt. The receiver of the activity result
     * must compare against this same value.
     */
    val REQUEST_OPEN_BLUETOOTH: Int = 0x1011
    /**
     * Reached only from the token success callback, so ssid is non-empty and token is freshly
     * fetched. Modes other than AP and EZ start nothing and leave the screen open.
     */
    private fun jumpToConfigPageWithSsid(ssid: String, pass: String, token: String, mode: ConfigModeEnum) {
        when (mode) {
            ConfigModeEnum.AP -> {
                val category = ActivatorContext.targetActivatorCategory
                // The "yingshi" and "FT" channels skip the hotspot tip page and start activation
                // in AP mode directly. Every other channel sees the tip page first.
                if (category?.channel == "yingshi") {
                    DeviceActivatorActivity.actionStart(context as Activity, ssid, pass, token, mCurrentConfigModeEnum = ConfigModeEnum.AP)
                } else if (category?.channel == "FT") {
                    DeviceActivatorActivity.actionStart(context as Activity, ssid, pass, token, mCurrentConfigModeEnum = ConfigModeEnum.AP)
                } else {
                    WifiHotspotTipActivity.actionStart(context as Activity, token, ssid, pass)
                }
                // The screen is finished only after the next page has been started, so the user
                // does not land on an empty stack.
                finishActivity(context)
            }
            ConfigModeEnum.EZ -> {
                DeviceActivatorActivity.actionStart(context as Activity, ssid, pass, token, mCurrentConfigModeEnum = mode)
                finishActivity(context)
            }
            else -> {
            }
        }
    }

    /**
     * Used when no stored SSID is needed. AP, EZ and QC still go to Wi-Fi selection, which
     * collects network details itself. Modes not listed fall into the empty branch, so nothing
     * opens and the screen stays open.
     */
    private fun jumpToConfigPageWithoutSsid(mode: ConfigModeEnum) {
        when (mode) {
            ConfigModeEnum.AP, ConfigModeEnum.EZ, ConfigModeEnum.QC -> {
                WifiChooseActivity.actionStart(context, mCurrentConfigModeEnum = mode)
                finishActivity(context)
            }
            ConfigModeEnum.ZIGSUB, ConfigModeEnum.SUB433 -> {
                // Sub-device modes are paired through a gateway, so the current gateway id is
                // passed along.
                DeviceActivatorActivity.actionStart(context as Activity, mCurrentConfigModeEnum = mode, gwId = ActivatorContext.currentGatewayId)
                finishActivity(context)
            }
            ConfigModeEnum.QC_NO_WIFI -> {
                // Even without Wi-Fi, the camera flow needs a token. The loading view is hidden in
                // both callbacks so it never stays on screen.
                ProgressUtils.showLoadingViewFullPage(context)
                mModel.getDevConfigToken(
                    { token ->
                        ProgressUtils.hideLoadingViewFullPage()
                        // Empty ssid and password are passed because this mode has no Wi-Fi
                        // credentials.
                        DeviceCameraConfigActivity.actionStart(context as Activity, "", "", token)
                        finishActivity(context)
                    },
                    { errorCode, error ->
                        ProgressUtils.hideLoadingViewFullPage()
                        // With an Activity context the shared network error tip is shown;
                        // otherwise a plain toast shows the message.
                        if (context is Activity) NetworkErrorHandler.showErrorTip(context, errorCode, error)
                        else ToastUtil.showToast(context, error)
                    })
            }
            ConfigModeEnum.GPRS -> {
                DeviceMobileScanConfigActivity.actionStart(context as Activity, ConfigModeEnum.GPRS.type)
                finishActivity(context)
            }
            ConfigModeEnum.BT -> {
                // isOriginalBlue is true, so no scan list is attached. The empty strings are left
                // out of the bundle.
                startBleWifiAction("", "", "", true)
                finishActivity(context)
            }
            ConfigModeEnum.WN -> {
                ScanGatewayActivity.actionStart(context as Activity);
                finishActivity(context)
            }
            else -> {
            }
        }
    }

    private fun requestBluetoothPermission() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        ActivityLauncher.startForResult(context as Activity, intent, REQUEST_OPEN_BLUETOOTH, 0, false)
    }

    /**
     * Puts only non-empty values into the bundle. For example, ssid "" adds no "ssid" key, so the
     * target page sees the key as absent.
     */
    private fun startBleWifiAction(ssid: String?, pass: String?, token: String?, isOriginalBlue: Boolean) {
        val bundle = Bundle()
        if (!TextUtils.isEmpty(ssid)) {
            bundle.putString("ssid", ssid)
        }
        if (!TextUtils.isEmpty(pass)) {
            bundle.putString("password", pass)
        }
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token)
        }
        mCurrentConfigModeEnum?.let {
            bundle.putInt("linkmode", it.type)
        }
        if (!isOriginalBlue) {
            // The scan list is attached only for the BLE+Wi-Fi path, and only when the scan found
            // something.
            if (!TyBlueScanManager.getInstance().getScanList().isEmpty()) {
                bundle.putSerializable("flagDeviceList", TyBlueScanManager.getInstance().getScanList() as Serializable)
            }
        }
        ModuleBridge.skipBlueScanPage(context, bundle)
    }

    override fun onNextClick(mode: Int, isBleWifi: Boolean) {
        // For the "yingshi" channel, this screen returns result 101 to its caller and closes
        // before the mode is even parsed.
        if (ActivatorContext.targetActivatorCategory?.channel == "yingshi" && context is Activity) {
            context.setResult(101)
            finishActivity(context)
            return
        }
        // An unknown mode type returns without storing anything, so the previous mode, if any, is
        // kept.
        val configModeEnum = ConfigModeEnum.getFromType(mode) ?: return
        mCurrentConfigModeEnum = configModeEnum
        // The "ym" channel always returns here. BT with Bluetooth off asks to enable it and keeps
        // the screen open. AP or BT start activation with the stored credentials and an empty
        // token. Other modes do nothing.
        if (TextUtils.equals("ym", ActivatorContext.targetActivatorCategory?.channel)) {
            if (mCurrentConfigModeEnum == ConfigModeEnum.BT && !BluetoothUtils.isBluetoothEnabled()) {
                // 需要手动开启蓝牙
                requestBluetoothPermission()
            } else if (mCurrentConfigModeEnum == ConfigModeEnum.AP || mCurrentConfigModeEnum == ConfigModeEnum.BT) {
                DeviceActivatorActivity.actionStart(context as Activity, ActivatorContext.currentSsid, ActivatorContext.currentPass, "", mCurrentConfigModeEnum = mCurrentConfigModeEnum!!)
                finishActivity(context)
            }
            return
        }
        // In these cases an SSID is required. A null or empty SSID makes the click a silent no-op,
        // with no loading view shown.
        if (ActivatorContext.justSupportEzOrApMode || ActivatorContext.isWifiRetry) {
            val ssid = ActivatorContext.currentSsid
            val pass = ActivatorContext.currentPass
            if (ssid == null || ssid.isEmpty()) {
                return
            }
            ProgressUtils.showLoadingViewFullPage(context)
            mModel.getDevConfigToken(
                { token ->
                    ProgressUtils.hideLoadingViewFullPage()
                    // The field is read when the callback fires, not when the request was made.
                    mCurrentConfigModeEnum?.let {
                        if (!isBleWifi) jumpToConfigPageWithSsid(ssid, pass ?: "", token, it)
                        else {
                            // For a BLE+Wi-Fi device, only EZ goes to the Bluetooth scan page
                            // together with the credentials and the scan list. Other modes use the
                            // normal SSID-based route.
                            if (it == ConfigModeEnum.EZ) {
                                startBleWifiAction(ssid, pass ?: "", token, false)
                                finishActivity(context)
                            } else
                                jumpToConfigPageWithSsid(ssid, pass ?: "", token, it)
                        }
                    }
                },
                { errorCode, error ->
                    ProgressUtils.hideLoadingViewFullPage()
                    if (context is Activity) NetworkErrorHandler.showErrorTip(context, errorCode, error)
                    else ToastUtil.showToast(context, error)
                })
        } else
            mCurrentConfigModeEnum?.let { jumpToConfigPageWithoutSsid(it) }
    }
}
