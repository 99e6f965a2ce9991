/*
 * Runs the first phase of BLE plus Wi-Fi pairing for one device UUID. It shows the Wi-Fi chooser
 * fragment, then waits on the SDK event bus for the chosen network. It then swaps in the progress
 * fragment and later passes the pairing result for this UUID to the view. The constructor
 * registers on the event bus and onDestroy unregisters, so events arrive only between those two
 * calls. The SSID and password from the switch event stay in fields, and on success they are
 * cached by SSID.
 */
package com.tuya.smart.activator.auto.ui.searchv2.blewifi

import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.activator.auto.ui.auto.fragment.ScanConfigWifiChooseFragment
import com.tuya.smart.activator.ui.kit.constant.TuyaConfigTypeEnum
import com.tuya.smart.activator.ui.kit.eventbus.event.BleWifiConfigProcessEvent
import com.tuya.smart.activator.ui.kit.eventbus.event.ConfigProcessEventModel
import com.tuya.smart.activator.ui.kit.eventbus.event.DevConfigChangeFragmentEvent
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import unnamed.KeyValueCache

/**
 * 蓝牙 wifi 配网
 *
 */
class SearchBleWifiConfigPresenter(val mView: Contract.View, val mUUID: String) : BasePresenter(), DevConfigChangeFragmentEvent,
    BleWifiConfigProcessEvent {
    /**
     * These fields are set only by a switch event with status 1004 and a non-null bundle. Until
     * then they stay empty, and the success branch then skips the Wi-Fi cache.
     */
    private var mSSID = ""
    private var mPASS = ""

    init {
        val bundle = Bundle().apply {
            // The 5G flag is true only when the BLE manager returns SUPPORT_5G for this UUID; any
            // other value gives false.
            putBoolean(
                "is_support_5g_wifi",
                TuyaHomeSdk.getBleManager().getConfigDeviceFlag(mUUID) == SUPPORT_5G
            )
            putInt(EXTRA_CONFIG_TYPE, TuyaConfigTypeEnum.EZ.type)
        }
        val fragment = ScanConfigWifiChooseFragment().apply {
            arguments = bundle
        }
        mView.replaceFragment(fragment)
        TuyaSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }


    override fun onEvent(model: ConfigProcessEventModel) {
        // Results for any other UUID are dropped here, so only this device's outcome reaches the
        // view.
        if (mUUID != model.getUUID()) {
            return
        }
        val devId = model.getDevId()
        val devName = model.getDeviceName()
        if (model.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
            // 配网成功后保存 Wifi 信息
            if(!TextUtils.isEmpty(mPASS) &&
                !TextUtils.isEmpty(mSSID)) {
                // The key is a fixed prefix followed by the SSID, so the stored password is looked
                // up per network. The entry is written only when both SSID and password are
                // non-empty.
                KeyValueCache.put(
                    "TY_WIFI_PASSWD" + mSSID,
                    mPASS
                )
            }
            mView.onConfigResult(true, devId, devName, mUUID)
        } else {
            // Every non-success status, including FAIL, goes to the view as a failure together
            // with the model's error bean.
            val errorBean = model.getErrorBean()
            mView.onConfigResult(false, devId, devName, mUUID, errorBean)
        }
    }


    /**
     * 接收 Fragment 切换事件，获取到 wifi 信息后进入配网进度页
     *
     * @param model 事件
     */
    override fun onEventMainThread(model: DevConfigSwitchFragmentEventModel) {
        if (model.getSwitchStatus() == 1004) {
            // wifi 及 token 信息获取
            val bundle = model.getBundle()
            // A null bundle leaves the fields unchanged and no fragment switch happens.
            bundle?.let {
                mSSID = it.getString("extra_key_ssid") ?: ""
                mPASS = it.getString("extra_key_pwd") ?: ""
                // The token can be null, and it is passed on to the progress fragment as it is.
                val mToken = it.getString("extra_key_token")
                // Fragment 跳转，在此时可获取到 wifi 信息
                val bundle = Bundle().apply {
                    putString("INTENT_CONFIG_DEV_SSID", mSSID)
                    putString("INTENT_CONFIG_DEV_PASSWORD", mPASS)
                    putString("INTENT_CONFIG_DEV_TOKEN", mToken)
                    putString("key_uuid", mUUID)
                }
                val fragment = SearchBleWifiConfigProgressFragment().apply {
                    arguments = bundle
                }
                mView.replaceFragment(fragment)
            }
        }

    }

    companion object {
        const val EXTRA_CONFIG_TYPE = "config_type"

        const val SUPPORT_5G = 1
    }

}
