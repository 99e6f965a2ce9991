/*
 * Bridges page actions of biz type "common" to native device flows. An "accessToken" action
 * requests a token with the stored uid, auth code and channel, then posts the outcome as a
 * statusUpdate event on the event bus. An "accessJumpPanel" action maps a stored device id to a
 * platform device and opens its panel. A "navigateToNativePage" action for the add-device-success
 * page asks the server for those third-party devices. The reply registers each device with
 * BindDeviceManager, prunes the bound list to the requested ids and, if anything came back, opens
 * the bind-success page and closes the foreground activity.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.utils.ActivityStackUtil
import com.ralranor.zhcommon.bean.AccessTokenResponse
import com.zh.smart.statistic.constant.ConfigEntrance
import org.json.JSONArray
import org.json.JSONObject

/**
 * Being a singleton, its members such as myBizType and updateBindList can be called from the
 * nested listener classes without a reference.
 */
object ThirdDeviceBridge : BridgePlugin() {
    override fun myBizType(): String {
        return "common"
    }

    /**
     * Any other action is ignored, and unlike the other two, navigateToNativePage does not call
     * super.postData.
     */
    override fun postData(action: String, params: String) {
        if (TextUtils.equals("accessToken", action)) {
            super.postData(action, params)
            val authCode = PreferencesUtil.getString(getLocalKey("authCode"))
            val uid = PreferencesUtil.getString(getLocalKey("uid"))
            val channel = PreferencesUtil.getString(getLocalKey("channel"))
            // The listener keeps the channel so that both the success event and the failure event
            // echo it back.
            FamilyAuthorizeBusiness().requestAccessToken(uid, authCode, channel, AccessTokenListener(channel))
        } else if (TextUtils.equals("accessJumpPanel", action)) {
            super.postData(action, params)
            val devId = PreferencesUtil.getString(getLocalKey("devId"))
            // If no device bean exists for the mapped id, the method returns and no panel opens.
            val tuyaDevId = FusionSdk.getFusionDevCacheManager().getThirdDevId(devId)
            var deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(tuyaDevId)
            if (deviceBean == null) {
                return
            }
            val absPanelCallerService =
                MicroServiceManager.getInstance().findServiceByInterface<AbsPanelCallerService>(
                    AbsPanelCallerService::class.java.name
                )
            // Nothing happens when no panel caller service is registered.
            absPanelCallerService?.goPanel(ActivityStackUtil.getForeActivity(), deviceBean)
        } else if (TextUtils.equals("navigateToNativePage", action)) {
            // params is parsed by fastjson and re-read with org.json, where getString and
            // getJSONObject throw JSONException if pageId, prama, devIds or channel is missing.
            val bindData = JSON.parse(params)
            val bindDataJson = JSONObject(bindData.toString())
            val pageId = bindDataJson.getString("pageId")
            if (pageId == "TY_URL_ACTIVATOR_ADDDEVICE_SUCCESS") {
                val prama = bindDataJson.getJSONObject("prama")
                val devices = prama.getJSONArray("devIds")
                val channel = prama.getString("channel")
                val toStringList = toStringList(devices)
                queryThirdDevices(toStringList, channel)
            }
        }
    }

    /**
     * Copies the elements in order; an empty array gives an empty list.
     */
    fun toStringList(devices: JSONArray): List<String> {
        val list = mutableListOf<String>()
        for (i in 0 until devices.length()) {
            val string = devices.getString(i)
            list.add(string)
        }
        return list
    }

    /**
     * Both callbacks post one statusUpdate event with the same five keys, so a receiver can read
     * success, accessToken, openId, expiresIn and channel from either outcome.
     */
    class AccessTokenListener(private val channel: String?) :
        Business.ResultListener<AccessTokenResponse> {
        override fun onFailure(
            businessResponse: BusinessResponse?,
            result: AccessTokenResponse?,
            errorMessage: String?
        ) {
            // The toast shows the server's error message.
            TYToast.show(MicroContext.getApplication(), businessResponse?.errorMsg)
            val pm = HashMap<String, Any>()
            pm["success"] = false
            pm["accessToken"] = ""
            pm["openId"] = ""
            // -1 marks a failed request.
            pm["expiresIn"] = -1
            pm["channel"] = channel!!
            TuyaSdk.getEventBus().post(StatusEvent("statusUpdate", myBizType(), "accessToken", pm))
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            result: AccessTokenResponse?,
            apiName: String?
        ) {
            val pm = HashMap<String, Any>()
            pm["success"] = true
            pm["accessToken"] = result?.accessToken ?: ""
            pm["openId"] = result?.openId ?: ""
            // On success this is the server value, or an empty string when the result or field is
            // absent.
            pm["expiresIn"] = result?.expiresIn ?: ""
            pm["channel"] = channel!!
            TuyaSdk.getEventBus().post(StatusEvent("statusUpdate", myBizType(), "accessToken", pm))
        }
    }

    fun queryThirdDevices(did: List<String>, channel: String) {
        // The listener holds the channel for the statistics events and the requested ids for
        // pruning the bound list.
        FamilyAuthorizeBusiness().requestThirdDeviceList(did, channel, DeviceListListener(channel, did))
    }

    /**
     * The subclass keeps the generic Map<String, String> type at runtime so Gson can deserialize
     * into it.
     */
    class DeviceMapTypeToken : TypeToken<Map<String, String>>()

    class DeviceListListener(private val channel: String, private val did: List<String>) :
        Business.ResultListener<com.alibaba.fastjson.JSONObject> {
        override fun onFailure(
            businessResponse: BusinessResponse?,
            p1: com.alibaba.fastjson.JSONObject?,
            p2: String?
        ) {
            // On failure, only a statistics event with the server error code and message is
            // reported, with an empty id list; no page opens.
            DpStatisticsManager.reportConfigEvent(
                ConfigEntrance.UNKNOWN,
                channel,
                "",
                20000L,
                false,
                "调用接口device.m.info.third.list失败 ${businessResponse?.errorCode}:${businessResponse?.errorMsg}"
            )
        }

        override fun onSuccess(
            businessResponse: BusinessResponse?,
            data: com.alibaba.fastjson.JSONObject,
            s: String?
        ) {
            // The reply is turned back into text and read by Gson as a map whose values are
            // themselves JSON object strings.
            val map: Map<String, String> = Gson().fromJson(data.toJSONString(),DeviceMapTypeToken().type)
            val did = this.did
            val channel = this.channel
            // Each entry is registered and filtered; the success page then opens and the foreground
            // activity finishes once, and an empty map does none of them.
            for (value in map?.values!!) {
                // optString gives an empty string for any of these fields that is absent.
                val dev = org.json.JSONObject(value)
                val u = DeviceBean()
                u.devId = dev.optString("devId")
                u.iconUrl = dev.optString("icon")
                u.name = dev.optString("name")
                u.uuid = dev.optString("uuid")
                BindDeviceManager.getInstance().configDevSuccess(u)
                // Pruning runs after each registration, so the list handed to TyBindSuccessManager
                // always reflects the devices added so far.
                updateBindList(
                    BindDeviceManager.getInstance().devList,
                    BindDeviceManager.getInstance().failureList,
                    did
                )
            }
            if (map.values.isNotEmpty()) {
                TyBindSuccessManager.actionStartPage(ActivityStackUtil.getForeActivity(), 4, false)
                // The requested ids go into the event as a JSON array, for example ["a","b"].
                DpStatisticsManager.reportConfigEvent(
                    ConfigEntrance.UNKNOWN,
                    channel,
                    Gson().toJson(did),
                    200000L,
                    true,
                    ""
                )
                // This runs after the success page is started.
                ActivityStackUtil.getForeActivity().finish()
            }
        }
    }

    // Drops bound devices whose id neither equals nor ends with one of the given ids
    fun updateBindList(
        devList: List<DeviceBean>?,
        failureList: List<TyDeviceActiveLimitBean>?,
        did: List<String>
    ) {
        val needRemoved = mutableListOf<DeviceBean>()
        if (!devList.isNullOrEmpty()) {
            devList.forEach {
                var noNeedRemove = false
                // With ids ["abc"], a device "x_abc" is kept through endsWith, while a device
                // "abd" is removed.
                did.forEach { s ->
                    if (it.devId == s || it.devId.endsWith(s)) {
                        noNeedRemove = true
                        // This only ends the current id's lambda, so the other ids are still
                        // checked, but the flag stays true and the result is the same.
                        return@forEach
                    }
                }
                if (!noNeedRemove) {
                    needRemoved.add(it)
                }
            }
            // Removal happens in place, which requires devList to be an ArrayList at runtime.
            if (!needRemoved.isNullOrEmpty()) {
                (devList as ArrayList<DeviceBean>).removeAll(needRemoved.toSet())
            }
        }
        // The lists are passed on even when nothing was removed, but not when either list is null.
        if (devList != null && failureList != null)
            TyBindSuccessManager.setDeviceList(devList, failureList)
    }
}
