/*
 * Picks a menu source per device and delegates menu loading to it. The source is a cloud-backed
 * one when a bundled JSON asset lists at least one config entry and enableJsonConfig is set, and a
 * local one otherwise. That choice is made again only when the device id changes.
 */
package com.tuya.smart.panel.usecase.panelmore.data

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.data.source.IPanelMoreSource
import com.tuya.smart.panel.usecase.panelmore.data.source.PanelMoreCloudSource
import com.tuya.smart.panel.usecase.panelmore.data.source.PanelMoreLocalSource
import com.tuya.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

open class PanelMoreRepositoryImpl : IPanelMoreRepository {

    private val JSON_FILE = "configList.json"
    private val JSON_LOCATION = "deviceDetail"
    /**
     * Must be set before getMenuList runs for a new device to take effect, because the source is
     * chosen only on a device change.
     */
    var enableJsonConfig = true

    lateinit var mContext: Context
    var mJsonConfigList: List<PanelMoreConfigBean>? = null
    lateinit var iPanelMoreSource: IPanelMoreSource
    private var lastDevId = ""

    override fun getMenuList(ctx: Context, devId: String, panelName: String?, panelPosition: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        mContext = ctx
        // Repeated calls for the same device reuse the existing source and only refresh its base
        // data; a different device id rebuilds it.
        if (lastDevId != devId) {
            // readJsonConfig needs mContext, which is why the context is assigned just above.
            iPanelMoreSource =
                if (readJsonConfig() && enableJsonConfig) PanelMoreCloudSource(ctx)
                else PanelMoreLocalSource(ctx)
            lastDevId = devId
        }
        iPanelMoreSource.setBaseData(devId, panelName, panelPosition)
        iPanelMoreSource.getMenuList(callback)
    }

    /**
     * Open so subclasses can change how the cloud source is enabled.
     */
    open fun readJsonConfig(): Boolean {
        try {
            val data = mContext.assets.open(JSON_FILE).use { inputStream ->
                val reader = JSONReader(InputStreamReader(inputStream, "utf-8"))
                reader.readString()
            }
            // The "deviceDetail" field holds the config array, which is parsed into
            // PanelMoreConfigBean items.
            val jsonData = JSON.parseObject(data)
            val configListString = jsonData.getString(JSON_LOCATION)
            val configList = JSON.parseArray(configListString, PanelMoreConfigBean::class.java)
            return configList.size > 0
        } catch (e: Exception) {
            // Any exception, such as a missing asset or malformed JSON, counts as "no config" and
            // selects the local source.
            return false
        }
    }
}
