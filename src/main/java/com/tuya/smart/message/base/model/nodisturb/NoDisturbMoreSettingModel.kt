/*
 * Builds the two-row push switch menu for the no-disturb "more settings" screen and keeps the
 * local switch preferences in step with the cloud push service. Construction asks the server for
 * the marketing push state and overwrites the stored value if it differs. Toggles go through
 * switchPushStatusByType, which writes the preference only after the server confirms. Every path
 * that changes a stored value then reports code 100 through resultSuccess, so listeners know to
 * reload the list.
 */
package com.tuya.smart.message.base.model.nodisturb

import android.content.Context
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.message.R
import com.tuya.smart.message.base.utils.MenuUtils
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.push.PushType
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean

class NoDisturbMoreSettingModel(ctx: Context, handler: SafeHandler) :
    BaseModel(ctx, handler), INoDisturbMoreSettingModel {

    /**
     * Each row's switch state comes from its stored preference, which defaults to on when the key
     * has never been written.
     */
    override fun getNoDisturbMoreSettingList(): List<MenuBean> {
        val dataList = mutableListOf<MutableList<IMenuBean>>()
        val isNormalChecked = PreferencesUtil.getBoolean("nodisturb_switch_noraml", true)
        val isOtherChecked = PreferencesUtil.getBoolean("nodisturb_switch_other", true)
        dataList.add(mutableListOf(IMenuBean().apply {
            tag = "TAG_NORMAL"
            title = MicroContext.getApplication().getString(R.string.ty_message_more_normal_push)
            target = ""
            // The two rows use different switchMode code pairs, 17/18 and 1/2, for on/off, so a
            // change to one row's codes does not carry over to the other.
            switchMode =
                if (isNormalChecked) 17 else 18
        },
            IMenuBean().apply {
                tag = "TAG_OTHER"
                title = MicroContext.getApplication().getString(R.string.ty_message_more_other_push)
                target = ""
                switchMode =
                    if (isOtherChecked) 1 else 2
            }
        )
        )
        // Both rows sit in one inner list, so they come out as a single menu group after
        // conversion.
        return MenuUtils.IMenuBeansChangeToMenuBeans(dataList)
    }

    init {
        // Sync the locally stored marketing push switch with the server state
        TuyaHomeSdk.getPushInstance()
            .getPushStatusByType(PushType.PUSH_MARKETING, object : ITuyaDataCallback<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    // Compares against the same default of true that the list builder uses, so a
                    // missing preference and a server "true" count as equal and trigger no update.
                    if (result != PreferencesUtil.getBoolean(
                            "nodisturb_switch_other",
                            true
                        )
                    ) {
                        setChecked(PushType.PUSH_MARKETING, result!!)
                        // Code 100 tells the presenter that stored state changed, so the list
                        // should be rebuilt with getNoDisturbMoreSettingList.
                        resultSuccess(100, null)
                    }
                }

                override fun onError(errorCode: String, errorMessage: String) {}
            })
    }

    /**
     * Maps each push type to its preference key. Any other type is silently ignored, so its state
     * is never stored.
     */
    private fun setChecked(pushType: PushType, checked: Boolean) {
        when (pushType) {
            PushType.PUSH_ALARM -> PreferencesUtil.set(
                "nodisturb_switch_alarm",
                checked
            )
            PushType.PUSH_FAMILY -> PreferencesUtil.set(
                "nodisturb_switch_family",
                checked
            )
            PushType.PUSH_NOTIFY -> PreferencesUtil.set(
                "nodisturb_switch_notify",
                checked
            )
            PushType.PUSH_MARKETING -> PreferencesUtil.set(
                "nodisturb_switch_other",
                checked
            )
            else -> {}
        }
    }

    override fun onDestroy() {
        TuyaHomeSdk.getPushInstance().onDestroy()
    }

    /**
     * Skips the network call when the requested state already matches the stored one. For example,
     * PUSH_ALARM with checked=true and no stored alarm value matches the default true, so it
     * returns at once with no callback fired.
     */
    override fun switchPushStatusByType(pushType: PushType, checked: Boolean) {
        if (pushType == PushType.PUSH_ALARM && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_alarm",
                true
            ) ||
            pushType == PushType.PUSH_FAMILY && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_family",
                true
            ) ||
            pushType == PushType.PUSH_NOTIFY && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_notify",
                true
            ) ||
            pushType == PushType.PUSH_MARKETING && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_other",
                true
            )
        ) {
            return
        }
        // The preference is written only in onSuccess, so a failed request leaves the local switch
        // state unchanged.
        TuyaHomeSdk.getPushInstance()
            .setPushStatusByType(pushType, checked, object : ITuyaDataCallback<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    setChecked(pushType, checked)
                    resultSuccess(100, null)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    // The server's error code and message are passed through alongside the fixed
                    // code -100.
                    resultError(-100, errorCode, errorMessage)
                }
            })
    }
}
