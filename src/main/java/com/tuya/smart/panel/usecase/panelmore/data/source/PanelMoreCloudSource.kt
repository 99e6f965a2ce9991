/*
 * Builds the "more" menu for a device or group panel from a JSON file bundled in the app's assets.
 * The constructor reads that file once into mJsonConfigList and gives each entry an ascending
 * order value. getMenuList stores the result callback and calls loadCloudConfig, which removes
 * entries that don't fit the kind of id it was given. It then walks the remaining entries, and
 * each entry type calls an inherited builder that appends to one shared list, which goes to
 * handleDataList. Types with no builder here go to a PanelMoreMenuService looked up through
 * MicroContext, whose async items are appended later and call handleDataList again.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.bean.FusionGroupBean
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreMenuService
import com.tuya.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

open class PanelMoreCloudSource(ctx: Context) : BasePanelMoreSource(ctx) {

    /**
     * Init blocks and property initializers run in declaration order, so TAG is set before
     * anything below runs.
     */
    init { TAG = "PanelMoreCloudSource" }
    @JvmField
    val JSON_FILE = "configList.json"
    @JvmField
    val JSON_LOCATION = "deviceDetail"

    /**
     * Declared nullable but starts as an empty list, and every `!!` in this class relies on it
     * never being set to null; entries removed from it stay removed for the life of the instance.
     */
    var mJsonConfigList: ArrayList<PanelMoreConfigBean>? = ArrayList()

    /**
     * Stays null until getMenuList runs, and until then callbackData drops the data it receives.
     */
    var callback: ITuyaResultCallback<List<IUIItemBean>>? = null

    /**
     * This block must stay below JSON_FILE, JSON_LOCATION and mJsonConfigList: if it ran earlier,
     * those would still be null, the asset open would throw and be caught, and the menu would have
     * no entries.
     */
    init {
        readJsonConfig()
    }

    /**
     * Called before building a group menu; drops the device-only entries so the group loop never
     * sees them. filter makes a separate list first, so removeAll does not change the list while
     * it is being iterated.
     */
    private fun removeDevConfig() {
        mJsonConfigList!!.removeAll(mJsonConfigList!!.filter {
            it.type == PanelMoreConfigTag.TAG_DEV_INFO ||
            it.type == PanelMoreConfigTag.TAG_OFFLINE_REMIND ||
            it.type == PanelMoreConfigTag.TAG_SYNC_CONTROL ||
            it.type == PanelMoreConfigTag.TAG_MULTI_CONTROL ||
            it.type == PanelMoreConfigTag.TAG_DEV_LINK ||
            it.type == PanelMoreConfigTag.TAG_OTA ||
            it.type == PanelMoreConfigTag.TAG_GROUP_CREATE ||
            it.type == PanelMoreConfigTag.TAG_NETWORK_CHECK
        })
    }

    /**
     * Called before building a device menu, so the group-device management entry is not listed for
     * a plain device.
     */
    private fun removeGroupConfig() {
        mJsonConfigList!!.removeAll(mJsonConfigList!!.filter {
            it.type == PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV
        })
    }

    /**
     * Safe call: with no callback registered, the data is discarded.
     */
    override fun callbackData(data: List<IUIItemBean>) {
        callback?.onSuccess(data)
    }

    /**
     * Fills and returns the same list it is given, in config-file order, passing each entry's
     * order to its builder. If mDevId has no device info, the list comes back unchanged.
     */
    open fun getCloudDevList(menuBeanList: ArrayList<IMenuBean>) : MutableList<IMenuBean> {
        val deviceInfo = getDeviceInfo(mDevId)
        deviceInfo ?: return menuBeanList
        mJsonConfigList!!.forEach {
            when (it.type) {
                PanelMoreConfigTag.TAG_HEADER -> {
                    if (!deviceInfo.isShare) {
                        // A custom panel name wins only when it is non-empty and differs from the
                        // device name; for example, mPanelName "Desk light" with device name
                        // "Lamp" gives "Desk light", and an empty mPanelName gives "Lamp".
                        val name = if (
                            !TextUtils.isEmpty(mPanelName) && !TextUtils.equals(mPanelName, deviceInfo.name)
                        ) mPanelName else deviceInfo.name
                        getBaseInfo(menuBeanList, deviceInfo.iconUrl, name)
                    }
                }
                PanelMoreConfigTag.TAG_DEV_INFO -> {
                    getDevInfo(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_DEV_LOCATION_INFO -> {
                    getDevEditLocation(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_NETWORK_CHECK -> {
                    getNetworkCheck(menuBeanList, deviceInfo, it.order)
                }
                // The irradiance and mode-change items are added even for shared devices, and they
                // use the same order value as the scene item.
                PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                    //Share device does not display automation
                    if (!deviceInfo.isShare && !TextUtils.equals("zhAI000001", deviceInfo.productId) && !TextUtils.equals("zhCM000001", deviceInfo.productId)) {
                        getSceneSupport(menuBeanList, deviceInfo, it.order)
                    }
                    getIrradianceMonitor(menuBeanList, deviceInfo, it.order)
                    getModeChange(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_SHOW_HOME -> {
                    if (!deviceInfo.isShare) {
                        getCommonDevice(menuBeanList, deviceInfo, it.order)
                    }
                }
                PanelMoreConfigTag.TAG_SHOW_INTRODUCE -> {
                    getDeviceInstruction(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_PANEL_VERSION -> {
                    getPanelVersion(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_THIRD_CONTROL -> {
                    getSupportThirdControlList(menuBeanList, mDevId, it.order)
                }
                PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE -> {
                    isSupportMigration(menuBeanList, it.order)
                }
                PanelMoreConfigTag.TAG_DEVICE_NET_INFO -> {
                    if (!deviceInfo.isShare) {
                        isSupportDeviceInfo(menuBeanList, deviceInfo, it.order)
                    }
                }
                PanelMoreConfigTag.TAG_DEV_FROM -> {
                    getDevFrom(menuBeanList, mPanelName, deviceInfo.isShare, it.order)
                }
                PanelMoreConfigTag.TAG_OFFLINE_REMIND -> {
                    getOfflineSupport(menuBeanList, mDevId, it.order)
                }
                PanelMoreConfigTag.TAG_OTHER_SECTION -> {
                    getSectionOther(menuBeanList, it.order)
                }
                PanelMoreConfigTag.TAG_DEV_LINK -> {
                    getDevLink(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_SYNC_CONTROL -> {
                    getDevSync(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_SHARE -> {
                    getDevShare(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_MULTI_CONTROL -> {
                    getMultiControl(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_ADD_TO_DESKTOP -> {
                    addToDeskTop(menuBeanList, mDevId, it.order)
                }
                // Replaces the device's otaUpgradeModes before getOTA reads it; this changes the
                // deviceInfo object itself, not a copy.
                PanelMoreConfigTag.TAG_OTA -> {
                    //yingshi here should be set to 0
                    if (deviceInfo.channel == "yingshi"){
                        deviceInfo.otaUpgradeModes = mutableListOf(0)
                    }
                    getOTA(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_GROUP_CREATE -> {
                    getCreateGroup(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_FEEDBACK -> {
                    getFeedBack(menuBeanList, it.order)
                }
                PanelMoreConfigTag.TAG_EMPTY -> {
                    getEmptyArea(menuBeanList, it.height, it.order)
                }
                PanelMoreConfigTag.TAG_REMOVE -> {
                    getRemoveItem(menuBeanList, deviceInfo, it.order)
                }
                PanelMoreConfigTag.TAG_SHOW_CONTROL -> {
                    getControlShow(menuBeanList, deviceInfo, it.order)
                }
                else -> {
                    // A non-empty url takes precedence over the type: such entries always become
                    // web items.
                    if (!TextUtils.isEmpty(it.url)) {
                        gotoWeb(menuBeanList, it)
                    } else if (!TextUtils.isEmpty(it.type)) {
                        (MicroContext.findServiceByInterface(PanelMoreMenuService::class.java.name) as PanelMoreMenuService?)?.apply {
                            val item = insertDevMenuItem(
                                mContext,
                                it.type,
                                isAdmin,
                                deviceInfo,
                                it.order
                            )
                            // The synchronous item is added right away and is passed on by the
                            // handleDataList call in loadCloudConfig.
                            if (item != null) menuBeanList.add(item)
                            insertDevMenuItemAsync(
                                mContext,
                                it.type,
                                isAdmin,
                                deviceInfo,
                                it.order
                            ) { item2 ->
                                if (item2 != null) {
                                    // The async item appends to the same list and calls
                                    // handleDataList again, so a single load can pass the list to
                                    // it more than once.
                                    menuBeanList.add(item2)
                                    handleDataList(menuBeanList)
                                }
                            }
                        }
                    }

                }
            }
        }
        return menuBeanList
    }

    /**
     * Group counterpart of getCloudDevList: it returns the given list unchanged when mGroupBean is
     * null, and it uses the group's isShare flag where the device loop uses the device's.
     */
    open fun getCloudGroupList(menuBeanList: ArrayList<IMenuBean>, mGroupBean: FusionGroupBean?) : MutableList<IMenuBean> {
        mGroupBean ?: return menuBeanList
        mJsonConfigList!!.forEach {
            when (it.type) {
                PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV -> {
                    getGroupDeviceManage(menuBeanList, mGroupBean, it.order)
                }
                PanelMoreConfigTag.TAG_SHOW_HOME -> {
                    if (!mGroupBean.isShare) {
                        getCommonDeviceGroup(menuBeanList, mGroupBean, it.order)
                    }
                }
                PanelMoreConfigTag.TAG_GROUP_LOCATION_INFO -> {
                    getGroupLocationInfo(menuBeanList, mGroupBean, it.order)
                }
                PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                    if (!mGroupBean.isShare) {
                        getGroupSceneAuto(menuBeanList, it.order)
                    }
                }
                PanelMoreConfigTag.TAG_DEV_FROM -> {
                    getDevFrom(menuBeanList, mPanelName, mGroupBean.isShare, it.order)
                }
                PanelMoreConfigTag.TAG_OTHER_SECTION -> {
                    getSectionOther(menuBeanList, it.order)
                }
                // This entry is matched on purpose so that it adds nothing; otherwise it would
                // fall through to the service lookup.
                PanelMoreConfigTag.TAG_FEEDBACK -> {
                    //none display now
                }
                PanelMoreConfigTag.TAG_SHARE -> {
                    getGroupShare(menuBeanList, mGroupBean, it.order)
                }
                // Uses the group's own name with no panel-name override, unlike the device header.
                PanelMoreConfigTag.TAG_HEADER -> {
                    if (!mGroupBean.isShare) {
                        getBaseInfo(menuBeanList, mGroupBean.iconUrl, mGroupBean.name)
                    }
                }
                PanelMoreConfigTag.TAG_REMOVE -> {
                    getRemoveItem(menuBeanList, mGroupBean, it.order)
                }
                PanelMoreConfigTag.TAG_EMPTY -> {
                    getEmptyArea(menuBeanList, it.height, it.order)
                }
                else -> {
                    if (!TextUtils.isEmpty(it.url)) {
                        gotoWeb(menuBeanList, it)
                    } else if (!TextUtils.isEmpty(it.type)) {
                        (MicroContext.findServiceByInterface(PanelMoreMenuService::class.java.name) as PanelMoreMenuService?)?.apply {
                            // The fusion group bean is converted separately for the sync call and
                            // the async call, once per call.
                            val item = insertGroupMenuItem(
                                mContext,
                                it.type,
                                isAdmin,
                                FusionSdk.getGroupUtilsManager().transferGroupBeanFusionToTuya(mGroupBean),
                                it.order
                            )
                            if (item != null) menuBeanList.add(item)
                            insertGroupMenuItemAsync(
                                mContext,
                                it.type,
                                isAdmin,
                                FusionSdk.getGroupUtilsManager().transferGroupBeanFusionToTuya(mGroupBean),
                                it.order
                            ) { item2 ->
                                if (item2 != null) {
                                    menuBeanList.add(item2)
                                    handleDataList(menuBeanList)
                                }
                            }
                        }
                    }
                }
            }
        }
        return menuBeanList
    }

    /**
     * Keeps the callback for callbackData, then builds the menu at once on the calling thread.
     */
    override fun getMenuList(callback : ITuyaResultCallback<List<IUIItemBean>> ?) {
        this.callback = callback
        loadCloudConfig()
    }


    /**
     * A group match takes priority: if mDevId resolves to a group, device info is ignored. If it
     * resolves to neither, no config is removed and handleDataList gets an empty list.
     */
    fun loadCloudConfig() {
        val menuBeanList = ArrayList<IMenuBean>()
        val groupItem = getGroupInfo(mDevId)
        val devItem = getDeviceInfo(mDevId)
        if (groupItem == null) {
            if (devItem != null) {
                removeGroupConfig()
                getCloudDevList(menuBeanList)
            }
        } else {
            // Runs before the loop so that the group menu never sees device-only types, which
            // would otherwise fall into the service branch.
            removeDevConfig()
            getCloudGroupList(menuBeanList, groupItem)
        }
        handleDataList(menuBeanList)
    }

    /**
     * Reads the asset, takes the string under the "deviceDetail" key and parses it as a list of
     * config beans. Any exception, such as a missing asset or malformed JSON, is printed, and the
     * list keeps whatever entries were added before the failure.
     */
    open fun readJsonConfig() {
        try {
            val am = mContext.assets
            // `use` closes the asset stream even if reading throws; the bytes are decoded as
            // UTF-8.
            val json = am.open(JSON_FILE).use { JSONReader(InputStreamReader(it, "utf-8")).readString() }
            val listConfigBean = JSON.parseObject(json).getString(JSON_LOCATION)
            var i = 0f
            val temp = JSON.parseArray(listConfigBean, PanelMoreConfigBean::class.java)
            temp.forEach {
                // The post-increment numbers entries in file order: the first gets 0.0, the second
                // 1.0, and so on. This overwrites any order value parsed from the file.
                it.order = i++
                mJsonConfigList?.add(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
