/*
 * Builds the rows of a device's or group's "more" settings panel. Subclasses call the get...
 * builder methods, and most of them append an IMenuBean under a float order when their conditions
 * hold. handleDataList then sorts the list by that order, keeps it as mMenuList and passes it to
 * callbackData as UI items. isAdmin and role gate many rows: both come from the current home at
 * construction, and setBaseData can overwrite isAdmin from PanelMoreUseCaseService. Several
 * builders ask PanelMoreApiModel for remote state and edit the list inside the callbacks, so the
 * panel may be emitted several times as answers arrive.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.iotfusion.api.home.FusionHomeBean
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean
import com.tuya.iotfusion.sdk.bean.FusionGroupBean
import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.usecase.R
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.tuya.smart.panel.usecase.panelmore.model.ShortcutModel
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService
import com.tuya.smart.panel.usecase.panelmore.utils.DataTransferUtil
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.tuyapackconfig.PackConfig
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.ralranor.zhcommon.bean.PropertyDpBean
import com.ralranor.zhcommon.manager.NewHomeDeviceManager

/**
 * ctx becomes mContext, which is used for every string and resource lookup. Construction also runs
 * getBaseInfo() through the init block at the end of the class.
 */
abstract class BasePanelMoreSource(ctx: Context) : IPanelMoreSource {
    @JvmField
    var TAG = "BasePanelMoreSource"
    /**
     * Minimum cadv version the mesh device must report before getCreateGroup offers group creation
     * on a mesh device. It is open so a subclass can use another threshold.
     */
    open val VERSION_1_0_2 = "1.0.2"
    /**
     * Nullable, and every remote call in this class goes through ?.run. With a null model, the
     * third-control, offline, common-device and migration lookups do nothing.
     */
    var mPanelMoreApiModel: PanelMoreApiModel? = PanelMoreApiModel()
    /**
     * Empty until setBaseData runs. getModeChange, getOfflineItemStatus, getCommonDeviceStatus,
     * getControlShow, getMultiControl and isSupportMigration read this field instead of a bean's
     * id, so they expect setBaseData to have been called first.
     */
    var mDevId = ""
    var position: String? = ""
    var mPanelName: String? = ""
    /**
     * Written by getBaseInfo() during construction and again by setBaseData when the use-case
     * service is found. The later write wins. It gates the share, group, remove, link, OTA,
     * multi-control and network-info rows.
     */
    var isAdmin = false
    /**
     * Copied from the home bean. getSceneSupport hides the scene row when role is -2.
     */
    var role = 0
    var isThirdControlSupport = true
    /**
     * The list last passed to handleDataList. Because handleDataList stores the reference, the
     * builder's list and mMenuList are the same object afterwards. The update methods below change
     * it in place and emit it again.
     */
    var mMenuList = ArrayList<IMenuBean>()
    var mContext: Context
    /**
     * Stores the panel's id, name and position. If PanelMoreUseCaseService is not found, isAdmin
     * keeps the value that getBaseInfo() loaded from the home bean.
     */
    override fun setBaseData(devId: String, panelName: String?, panelPosition: String?) {
        position = panelPosition
        mPanelName = panelName
        mDevId = devId
        val panelMoreUseCaseService: PanelMoreUseCaseService? = MicroContext.findServiceByInterface(
            PanelMoreUseCaseService::class.java.name
        )
        panelMoreUseCaseService?.let {
            isAdmin = panelMoreUseCaseService.isAdmin(devId)
        }
    }

    /**
     * Receives the converted UI list. It is called from handleDataList and from
     * updateOfflineItem(Boolean), and may be reached from inside async callbacks.
     */
    abstract fun callbackData(data: List<IUIItemBean>)
    /**
     * Tests bit 12 of the product attribute. A device with no productBean returns false through
     * the elvis return.
     */
    private fun isLowPowerDevice(deviceBean: DeviceBean): Boolean {
        val hasLowPowerMode = (deviceBean.productBean
            ?: return false).attribute and (1 shl 12).toLong() != 0L
        return hasLowPowerMode
    }

    /**
     * sortBy is stable, so rows with the same order keep their insertion order. getRemoveItem
     * relies on this when it adds several rows under one orderNum. A subheading at orderNum - 0.1
     * sorts just above its row: 5.0 gives a heading at 4.9.
     */
    open fun sortMenu(mMenuBeanList: ArrayList<IMenuBean>) {
        if (mMenuBeanList.size > 1) {
            mMenuBeanList.sortBy { it.order }
        }
    }

    /**
     * The home id comes from AbsFamilyService.currentHomeId, or 0 if that service is missing. If
     * no home bean comes back, isAdmin and role keep their current values.
     */
    open fun getBaseInfo() {
        val homeId =
            (MicroServiceManager.getInstance()
                .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService?)?.currentHomeId
                ?: 0L
        val homeBean: FusionHomeBean? = FusionSdk.getDataInstance().getHomeBean(homeId)
        homeBean?.let {
            isAdmin = it.isAdmin
            role = it.role
        }
    }

    /**
     * This is the single place that sorts, records mMenuList and emits. Any change to a row shows
     * only after this method or callbackData runs.
     */
    open fun handleDataList(menuBeanList: ArrayList<IMenuBean>) {
        sortMenu(menuBeanList)
        mMenuList = menuBeanList
        callbackData(DataTransferUtil.menu2IUIItemBean(menuBeanList))
    }

    /**
     * Adds the header row. Its data map carries the icon URL, the name and the position stored by
     * setBaseData. It uses the order TYPE_DEVICE_IMG and the TAG_HEADER tag.
     */
    open fun getBaseInfo(
        menuBeanList: MutableList<IMenuBean>,
        mIconUrl: String?,
        mName: String?
    ) {
        // The header's click flag is the string "1" for admins and "0" otherwise.
        val isAdminNumber = if (isAdmin) "1" else "0"
        val iMenuBean = IMenuBean()
        iMenuBean.data =  hashMapOf("iconUrl" to mIconUrl, "devName" to mName, "devPosition" to position)
        iMenuBean.click = isAdminNumber
        iMenuBean.order = PanelMoreConfigTag.TYPE_DEVICE_IMG
        // Targets are resource ids turned into strings, and the same pattern is used in every row
        // below.
        iMenuBean.target = R.id.action_show_dev_img.toString()
        iMenuBean.tag = PanelMoreConfigTag.TAG_HEADER
        menuBeanList.add(iMenuBean)
    }

    /**
     * Shared devices get no device-information row. Every other device gets one, with no further
     * checks.
     */
    open fun getDevInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean, orderNum: Float) {
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_equipment_information),
                "1",
                R.id.action_dev_info.toString(),
                orderNum,
                PanelMoreConfigTag.TAG_DEV_INFO
            )
        )
    }

    /**
     * The row is always added. Its value is "V" plus the product's fusionUiInfo version, so "2.3"
     * shows as "V2.3". The value is empty when no product bean is found for the product id or the
     * version is blank.
     */
    open fun getPanelVersion(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean, orderNum: Float) {
        var version: String? = ""
        val productBean = FusionSdk.getDataInstance().getProductBeanByTuyaPid(mDeviceBean.productId)
        productBean?.let {
            version = it.fusionUiInfo.version
        }
        val menuBean = IMenuBean(mContext.getString(R.string.xhzj_text_panel_version),
            if (TextUtils.isEmpty(version)) "" else "V$version",
            "0",
            R.id.action_panel_version.toString(), orderNum,
            PanelMoreConfigTag.TAG_PANEL_VERSION)
        menuBeanList.add(menuBean)
    }

    /**
     * Asynchronous. Only a non-empty result adds the control subheading and row and emits the list
     * again. An empty result or an error leaves the list unchanged and emits nothing.
     */
    open fun getSupportThirdControlList(
        menuBeanList: ArrayList<IMenuBean>,
        devId: String,
        orderNum: Float
    ) {
        mPanelMoreApiModel?.run {
            updateThirdControl(
                devId,
                object : ITuyaResultCallback<List<ThirdControlBean>?> {
                    override fun onSuccess(result: List<ThirdControlBean>?) {
                        if (!result.isNullOrEmpty()) {
                            addThirdControlData(menuBeanList, result, orderNum)
                            handleDataList(menuBeanList)
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        //ignore
                    }
                })
        }
    }

    /**
     * Only shared devices get the row, and devFrom becomes its value text.
     */
    open fun getDevFrom(
        menuBeanList: MutableList<IMenuBean>,
        devFrom: String?,
        isShare: Boolean,
        orderNum: Float
    ) {
        if (!isShare) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_share_beshared),
                devFrom,
                "0",
                R.id.action_dev_from.toString(),
                orderNum,
                PanelMoreConfigTag.TAG_DEV_FROM
            )
        )
    }

    open fun getDeviceInstruction(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        // Every channel except "jd" gets the instructions row.
        if (!mDeviceBean.channel.equals("jd")) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.xhzj_text_show_introduce),
                    "1",
                    R.id.action_show_introduce.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_SHOW_INTRODUCE
                )
            )
        }
    }

    /**
     * Needs an admin and a device that is not shared.
     */
    open fun getDevShare(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean, orderNum: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        menuBeanList.add(IMenuBean(
            mContext.getString(R.string.menu_title_share),
            "1",
            R.id.action_share.toString(),
            orderNum,
            PanelMoreConfigTag.TAG_SHARE
        ))
    }

    /**
     * The checks run in a fixed order. A non-admin, a device without group support, or a shared
     * device ends the method. A virtual device that is a ZigBee sub-device or BLE-mesh-only ends
     * it too. Otherwise the product bean from the fusion cache decides. This method is not open,
     * so subclasses cannot override it.
     */
    fun getCreateGroup(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean, orderNum: Float) {
        if (!isAdmin || !mDeviceBean.isSupportGroup) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        // The device counts as BLE-mesh-only when it is BLE mesh but not the BLE-mesh Wi-Fi kind.
        val isBleMeshOnly = mDeviceBean.isBleMesh && !mDeviceBean.isBleMeshWifi
        if (mDeviceBean.isVirtual && (mDeviceBean.isZigBeeSubDev || isBleMeshOnly)) {
            return
        }
        val productBean: FusionProductBean? =
            FusionSdk.getFusionDevCacheManager().getProductBeanByFusionDevId(mDeviceBean.fusionDevId)
        // A device that is not a ZigBee sub-device gets the row as soon as its product supports
        // groups, and the method returns so the mesh check below is skipped.
        if (!mDeviceBean.isZigBeeSubDev && productBean?.isSupportGroup == true) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.xhzj_group_create),
                    "1",
                    R.id.action_add_group.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_GROUP_CREATE
                )
            )
            return
        }
        // With no meshId, or no device bean for that mesh, no row is added. If the product
        // supports groups, a cadv of "1.0.3" passes the check below and "1.0.1" does not.
        val meshId = mDeviceBean.meshId ?: return
        val meshDeviceBean = FusionSdk.getDataInstance().getDeviceBean(meshId) ?: return
        // otherwise the mesh's cadv version has to be at least VERSION_1_0_2
        if (TuyaUtil.compareVersion(meshDeviceBean.cadv, VERSION_1_0_2) >= 0 && productBean?.isSupportGroup == true) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.xhzj_group_create),
                    "1",
                    R.id.action_add_group.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_GROUP_CREATE
                )
            )
        }
    }

    /**
     * Only admins, only groups that are not shared, and only groups whose type is 0 get the share
     * row. The title comes from the application context rather than mContext.
     */
    open fun getGroupShare(menuBeanList: MutableList<IMenuBean>, groupBean: FusionGroupBean, orderNum: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(groupBean)) {
            return
        }
        if (groupBean.type == 0) {
            menuBeanList.add(
                IMenuBean(
                    TuyaSdk.getApplication().getString(R.string.ty_panel_share_group),
                    "1",
                    R.id.action_share.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_SHARE
                )
            )
        }
    }

    /**
     * Every shared-device check in this class goes through this hook, so an override changes all
     * the device gates at once.
     */
    open fun isSharedDevice(mDeviceBean: FusionDeviceBean): Boolean {
        return mDeviceBean.isShare
    }

    /**
     * The group counterpart of the hook above, used by the group share, manage and remove rows.
     */
    open fun isSharedDevice(mGroupBean: FusionGroupBean): Boolean {
        return mGroupBean.isShare
    }

    /**
     * The location row is always added. It shows the room name when the device has a room and an
     * empty string when it does not.
     */
    open fun getDevEditLocation(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean, orderNum: Float) {
        val roomBeanByDevId = FusionSdk.getDataInstance().getDeviceRoomBean(mDeviceBean.devId)
        roomBeanByDevId?.let {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.device_position),
                    it.name,
                    "1",
                    R.id.action_edit_device_location.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_DEV_LOCATION_INFO
                )
            )
        } ?: run {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.device_position),
                    "",
                    "1",
                    R.id.action_edit_device_location.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_DEV_LOCATION_INFO
                )
            )
        }
    }

    /**
     * Adds the property row first. Its type comes from typeMap, or 1 when the device has no entry.
     * A shared device then gets the remove-share row. A device that is not shared gets rows only
     * for admins whose device is in typeMap. Non-admins get only the property row. All rows use
     * the same orderNum and keep this order after the stable sort.
     */
    open fun getRemoveItem(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float,
    ) {
        val typeNum = NewHomeDeviceManager.getInstance().typeMap[mDeviceBean.fusionDevId] ?: 1
        menuBeanList.add(
            IMenuBean(
                "属性",
                NewHomeDeviceManager.getInstance().getTypeName(typeNum),
                "1",
                R.id.action_property.toString(),
                orderNum,
                PanelMoreConfigTag.TAG_PROPERTY
            )
        )
        if (isSharedDevice(mDeviceBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_share_delete),
                    "1",
                    R.id.action_unconnect.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else {
            if (isAdmin) {
                val typeMap = NewHomeDeviceManager.getInstance().typeMap
                val isDeveloperMode = NewHomeDeviceManager.getInstance().isDeveloperMode
                if (typeMap.containsKey(mDeviceBean.fusionDevId)) {
                    val number = typeMap[mDeviceBean.fusionDevId]
                    // With type 2 or 3 and developer mode off, a subheading explains that the
                    // device cannot be deleted, and there is no disconnect row. With type 3 and
                    // developer mode on, the 40 spacer and the disconnect row are added, as for
                    // any other type.
                    if (number != null &&
                        (number == 2 || number == 3) && !isDeveloperMode) {
                        var system = NewHomeDeviceManager.getInstance().getTypeName(number)
                        getSystemType(menuBeanList, orderNum, system)
                    } else {
                        getEmptyArea(menuBeanList, 40, orderNum)
                        menuBeanList.add(
                            IMenuBean(
                                mContext.getString(R.string.cancel_connect),
                                "1",
                                R.id.action_unconnect.toString(),
                                orderNum,
                                PanelMoreConfigTag.TAG_REMOVE,
                                RemoveEnum.REMOVE_DEVICE
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Shared devices are skipped. Others get the network-check row only when bit 10 of
     * baseAttribute is set.
     */
    open fun getNetworkCheck(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        if ((mDeviceBean.baseAttribute and (1 shl 10).toLong()) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_network_status_init),
                    mContext.getString(R.string.ty_device_network_check_immediately),
                    "1",
                    R.id.action_dev_network_check.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_NETWORK_CHECK
                )
            )
        }
    }

    /**
     * A plain cache lookup by device id, and it may return null.
     */
    open fun getDeviceInfo(devId: String): FusionDeviceBean? {
        var deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId)
        return deviceBean
    }

    /**
     * A non-numeric id makes toLong() throw, and the throw is caught, so a device id simply yields
     * null. Any Throwable from getGroupBean is also turned into null.
     */
    open fun getGroupInfo(devId: String): FusionGroupBean? {
        var groupBean = try {
            FusionSdk.getDataInstance().getGroupBean(devId.toLong())
        } catch (e: Throwable) {
            null
        }
        return groupBean
    }

    /**
     * Shared groups get the remove-share row, and admins of groups that are not shared get the
     * dismiss-group row. Non-admins of groups that are not shared get no row.
     */
    open fun getRemoveItem(menuBeanList: ArrayList<IMenuBean>, mGroupBean: FusionGroupBean, orderNum: Float) {
        if (isSharedDevice(mGroupBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_share_delete),
                    "1",
                    R.id.action_unconnect.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else {
            if (isAdmin) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.group_dismiss),
                        "1",
                        R.id.action_unconnect.toString(),
                        orderNum,
                        PanelMoreConfigTag.TAG_REMOVE,
                        RemoveEnum.REMOVE_GROUP
                    )
                )
            }
        }
    }

    /**
     * Adds up to three kinds of row from the product's dp-code schema: a mode switch, an
     * indicator-light row, and one power-on-state row per relay_status code. The current values
     * are read from fusionDps.
     */
    open fun getModeChange(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        val isDeveloperMode = NewHomeDeviceManager.getInstance().isDeveloperMode
        val map = mDeviceBean.productBean.schemaInfo.dpCodeSchemaMap
        // The mode row needs a mode_1 code, a range with more than one entry, and either developer
        // mode or no type-3 entry.
        if (map.containsKey("mode_1")) {
            var flag = false
            val typeMap = NewHomeDeviceManager.getInstance().typeMap
            val keySet = typeMap.keys
            for (key in keySet) {
                // Keys are matched by substring against mDevId. While mDevId is still empty, every
                // key matches, so any type-3 entry sets the flag.
                if (key.contains(mDevId)) {
                    if (typeMap[key] == 3) {
                        flag = true
                    }
                }
            }
            val schemaBean = map["mode_1"]
            // The schema's property JSON is parsed with fastjson into PropertyDpBean, and the size
            // of its range list decides whether the mode row appears.
            val propertyDpBean =
                JSON.parseObject(schemaBean?.property, PropertyDpBean::class.java)
            if ((!flag || isDeveloperMode) && propertyDpBean.range.size > 1) {
                menuBeanList.add(
                    IMenuBean(
                        "模式切换",
                        "1",
                        R.id.action_mode_change.toString(),
                        orderNum,
                        PanelMoreConfigTag.TAG_MODE_CHANGE
                    )
                )
            }
        }

        val dps = mDeviceBean.fusionDps
        val sortedMap = LinkedHashMap<String, Any>()
        // Maps each dp code to its current value by looking up the schema entry's id in fusionDps.
        // Codes with no current value are left out. Insertion follows the schema map's key order.
        for (key in map.keys) {
            var dpIdItem = map[key]
            // Schema map values are asserted non-null.
            var dps1 = dps[dpIdItem!!.id]
            if (dps1 != null) {
                sortedMap[key] = dps1
            }
        }

        // When both backlight codes carry a value, the value of backlight_switch is used. The
        // row's extra is that value cast to Boolean.
        val backLightValue = sortedMap["backlight_switch"] ?: sortedMap["switch_backlight"]
        if (sortedMap["backlight_switch"] != null || sortedMap["switch_backlight"] != null) {
            menuBeanList.add(
                IMenuBean(
                    "指示灯",
                    "1",
                    R.id.action_indicator_light.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_INDICATOR_LIGHT,
                    backLightValue as Boolean
                )
            )
        }

        // toSortedMap orders the codes as strings, so relay_status comes before relay_status_1 and
        // relay_status_1 before relay_status_2. Only codes 1 to 8 get their own string and action,
        // and any other relay code keeps the generic switch_turn_on pair.
        for (key in sortedMap.toSortedMap().keys) {
            if (key.contains("relay_status")) {
                var st = R.string.switch_turn_on
                var targetNum = R.id.action_switch_turn_on
                when (key) {
                    "relay_status_1" -> {
                        st = R.string.switch_turn_on_1
                        targetNum = R.id.action_switch_turn_on_1
                    }
                    "relay_status_2" -> {
                        st = R.string.switch_turn_on_2
                        targetNum = R.id.action_switch_turn_on_2
                    }
                    "relay_status_3" -> {
                        st = R.string.switch_turn_on_3
                        targetNum = R.id.action_switch_turn_on_3
                    }
                    "relay_status_4" -> {
                        st = R.string.switch_turn_on_4
                        targetNum = R.id.action_switch_turn_on_4
                    }
                    "relay_status_5" -> {
                        st = R.string.switch_turn_on_5
                        targetNum = R.id.action_switch_turn_on_5
                    }
                    "relay_status_6" -> {
                        st = R.string.switch_turn_on_6
                        targetNum = R.id.action_switch_turn_on_6
                    }
                    "relay_status_7" -> {
                        st = R.string.switch_turn_on_7
                        targetNum = R.id.action_switch_turn_on_7
                    }
                    "relay_status_8" -> {
                        st = R.string.switch_turn_on_8
                        targetNum = R.id.action_switch_turn_on_8
                    }
                }
                // The value is cast to String. Only "on" and "off" get their own labels, and every
                // other value gets the third label.
                val relayStatusValue = sortedMap[key] as String
                val relayStatus = when (relayStatusValue) {
                    "on" -> {
                        "开启"
                    }
                    "off" -> {
                        "关闭"
                    }
                    else -> {
                        "保持断电前状态"
                    }
                }
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(st),
                        relayStatus,
                        "1",
                        targetNum.toString(),
                        orderNum,
                        PanelMoreConfigTag.TAG_SWITCH_TURN_ON
                    )
                )
            }
        }
    }

    /**
     * Admins of groups that are not shared get this row. Its value is the member count as text,
     * "0" when deviceBeans is null.
     */
    open fun getGroupDeviceManage(
        menuBeanList: MutableList<IMenuBean>,
        groupBean: FusionGroupBean,
        orderNum: Float
    ) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(groupBean)) {
            return
        }
        var size = groupBean.deviceBeans?.size ?: 0
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.xhzj_group_edit_devices),
                "" + size,
                "1",
                R.id.action_edit_group.toString(),
                orderNum,
                PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV
            )
        )
    }

    /**
     * This row depends only on the is_scene_support resource flag, not on role or group type.
     */
    open fun getGroupSceneAuto(menuBeanList: MutableList<IMenuBean>, orderNum: Float) {
        if (mContext.resources.getBoolean(R.bool.is_scene_support)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_scene_and_automation),
                    "1",
                    R.id.action_smart_and_auto.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_SCENE_AUTO
                )
            )
        }
    }

    /**
     * Works like getDevEditLocation but uses the group's room. The row is always added, with an
     * empty value when the group has no room.
     */
    open fun getGroupLocationInfo(menuBeanList: MutableList<IMenuBean>, groupBean: FusionGroupBean, orderNum: Float) {
        val roomBeanByDevId = FusionSdk.getDataInstance().getGroupRoomBean(groupBean.id)
        roomBeanByDevId?.let {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.xhzj_group_position),
                    it.name,
                    "1",
                    R.id.xhzj_group_position.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_DEV_LOCATION_INFO
                )
            )
        } ?: run {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.xhzj_group_position),
                    "",
                    "1",
                    R.id.xhzj_group_position.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_DEV_LOCATION_INFO
                )
            )
        }
    }

    /**
     * Added without conditions.
     */
    open fun getFeedBack(menuBeanList: MutableList<IMenuBean>, orderNum: Float) {
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.help_and_feedback),
                "1",
                R.id.action_feedback.toString(),
                orderNum,
                PanelMoreConfigTag.TAG_FEEDBACK
            )
        )
    }

    /**
     * Adds a non-clickable section heading under the given order.
     */
    open fun getSectionOther(menuBeanList: MutableList<IMenuBean>, orderNum: Float) {
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.ty_device_detail_section_other),
            orderNum,
            PanelMoreConfigTag.TAG_OTHER_SECTION
        )
    }

    /**
     * The heading text embeds typeName, for example the name that getTypeName returns for type 2.
     */
    open fun getSystemType(menuBeanList: MutableList<IMenuBean>, orderNum: Float, typeName: String) {
        addSubHeadingItem(
            menuBeanList,
            "当前设置为" + typeName + "设备，无法删除",
            orderNum,
            PanelMoreConfigTag.TAG_SYSTEM_TYPE
        )
    }

    /**
     * Adds a blank spacer row that carries value as its extra. getRemoveItem passes 40.
     */
    open fun getEmptyArea(
        menuBeanList: MutableList<IMenuBean>,
        value: Int?,
        orderNum: Float
    ) {
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                orderNum,
                PanelMoreConfigTag.TAG_EMPTY,
                value
            )
        )
    }

    /**
     * The order comes from the config bean, not from a parameter, and the bean's url is stored as
     * the row's extra.
     */
    open fun gotoWeb(menuBeanList: MutableList<IMenuBean>, panelMoreConfigBean: PanelMoreConfigBean) {
        menuBeanList.add(
            IMenuBean(
                panelMoreConfigBean.title,
                "1",
                R.id.action_goto_web.toString(),
                panelMoreConfigBean.order,
                PanelMoreConfigTag.TAG_H5,
                panelMoreConfigBean.url
            )
        )
    }

    /**
     * The click flag is "0" with an empty target, and menuTypeEnum SUBHEADING marks the row as a
     * heading.
     */
    fun addSubHeadingItem(
        menuBeanList: MutableList<IMenuBean>,
        title: String,
        orderNum: Float,
        tag: String?
    ) {
        val iMenuBean = IMenuBean(title, "0", "", orderNum, tag)
        iMenuBean.menuTypeEnum = IMenuBean.MenuTypeEnum.SUBHEADING
        menuBeanList.add(iMenuBean)
    }

    /**
     * The heading goes at orderNum - 0.1 so it sorts just above the control row: 12.0 gives 11.9.
     * Both rows use TAG_THIRD_CONTROL, and the control row carries the result list.
     */
    fun addThirdControlData(
        menuBeanList: MutableList<IMenuBean>,
        result: List<ThirdControlBean>,
        orderNum: Float
    ) {
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.ty_device_detail_section_control),
            orderNum - 0.1f,
            PanelMoreConfigTag.TAG_THIRD_CONTROL
        )
        menuBeanList.add(
            IMenuBean(
                "",
                "0",
                "",
                orderNum,
                PanelMoreConfigTag.TAG_THIRD_CONTROL,
                result
            )
        )
    }

    /**
     * Sets data on every mMenuList row tagged TAG_THIRD_CONTROL, which includes the subheading
     * added above. Nothing is emitted, so the caller has to emit afterwards.
     */
    fun addThirdControlData(result: List<ThirdControlBean>) {
        for (iMenuBean in mMenuList) {
            if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL)) {
                iMenuBean.data = result
            }
        }
    }

    /**
     * Removes through the iterator, since removing from the list while a for-loop walks it would
     * throw ConcurrentModificationException. Nothing is emitted here.
     */
    fun removeThirdControlData() {
        val iterator = mMenuList.iterator()
        while (iterator.hasNext()) {
            val iMenuBean = iterator.next()
            if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL)) {
                iterator.remove()
            } else if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_THIRD_CONTROL_SECTION)) {
                iterator.remove()
            }
        }
    }

    /**
     * Needs a non-zero current home id, a non-empty devId and the shortcut service. The row
     * appears only if the plugin returned by factory type 1 reports that a shortcut for this
     * device and home can be pinned.
     */
    open fun addToDeskTop(menuBeanList: MutableList<IMenuBean>, devId: String, orderNum: Float) {
        val homeId =
            (MicroServiceManager.getInstance()
                .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService?)?.currentHomeId
                ?: 0L
        if ((homeId == 0L) || TextUtils.isEmpty(devId)) {
            return
        }
        var absShortcutService: AbsShortcutService? =
            MicroContext.getServiceManager().findServiceByInterface(
                AbsShortcutService::class.java.name
            )
        if (absShortcutService == null) {
            return
        }
        val plugin =
            absShortcutService.factory(mContext, 1) as IDeviceShortcutPlugin?
        val deskTopModel = ShortcutModel(mContext, devId, homeId)
        if (plugin!!.canPinShortcut(mContext, deskTopModel)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.panel_add_shortcut), "1",
                    R.id.action_add_shortcut.toString(), orderNum, PanelMoreConfigTag.TAG_ADD_TO_DESKTOP
                )
            )
        }
    }

    /**
     * Admins of devices that are not shared get the link row only when bit 29 of attribute is set.
     */
    open fun getDevLink(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        if ((mDeviceBean.attribute and (1 shl 29).toLong()) != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.menu_title_link),
                    "1",
                    R.id.action_link.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_DEV_LINK
                )
            )
        }
    }

    /**
     * Admins of devices that are not shared with non-null upgrade modes pass the first checks. A
     * device is then skipped when its product id appears anywhere inside the
     * gateway_without_update string resource. A non-empty mode list adds the row with false as its
     * extra.
     */
    open fun getOTA(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        if (mDeviceBean.otaUpgradeModes == null) {
            return
        }
        if (mContext.getString(R.string.gateway_without_update).contains(
                mDeviceBean.getProductId()
            )
        ) {
            return
        }
        val otaUpgradeModes = mDeviceBean.otaUpgradeModes
        if (!otaUpgradeModes.isNullOrEmpty()) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.check_firmware_update),
                    mContext.getString(R.string.firmware_no_update_title),
                    "1",
                    R.id.action_check_update.toString(),
                    orderNum,
                    PanelMoreConfigTag.TAG_OTA,
                    false
                )
            )
        }
    }

    /**
     * Needs the scene resource flag and a role other than -2. BLE-mesh, 433, ZigBee and infrared
     * Wi-Fi devices are excluded.
     */
    open fun getSceneSupport(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        if (!mContext.resources.getBoolean(R.bool.is_scene_support)) {
            return
        }
        if (role == -2) {
            return
        }
        if (mDeviceBean.isBleMeshWifi || mDeviceBean.is433Wifi || mDeviceBean.isZigBeeWifi || mDeviceBean.isInfraredWifi ) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_scene_and_automation),
                "1",
                R.id.action_smart_and_auto.toString(),
                orderNum,
                PanelMoreConfigTag.TAG_SCENE_AUTO
            )
        )
    }

    /**
     * Admins only, and only when bit 12 of devAttribute is set. The PackConfig flag
     * open_device_network, true by default, can hide the row. When added, the list is emitted at
     * once.
     */
    open fun isSupportDeviceInfo(
        menuBeanList: ArrayList<IMenuBean>,
        deviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        if (!isAdmin) {
            return
        }
        deviceBean.run {
            if (this.devAttribute and (1 shl 12).toLong() == 0L) {
            } else {
                var show = PackConfig.getBoolean("open_device_network", true)
                if (show) {
                    menuBeanList.add(
                        IMenuBean(
                            mContext.getString(R.string.ty_net_pool_set_device_net),
                            "1",
                            R.id.action_device_net_info.toString(),
                            orderNum,
                            PanelMoreConfigTag.TAG_DEVICE_NET_INFO
                        )
                    )
                    handleDataList(menuBeanList)
                }
            }
        }
    }

    /**
     * Asynchronous. The callback's Boolean goes straight to updateOfflineItem together with the
     * same list and order.
     */
    open fun getOfflineSupport(
        menuBeanList: MutableList<IMenuBean>,
        devId: String,
        orderNum: Float
    ) {
        mPanelMoreApiModel?.run {
            getIsSupportOffLine(devId) {
                updateOfflineItem(menuBeanList, it, orderNum)
            }
        }
    }

    /**
     * Adds a heading at orderNum - 0.1 and a switch row whose data is true, then fetches the
     * switch state. getOfflineItemStatus emits mMenuList, so these rows appear only if
     * menuBeanList is the same object as mMenuList.
     */
    fun updateOfflineItem(menuBeanList: MutableList<IMenuBean>, isSupport: Boolean, orderNum: Float) {
        if (!isSupport) {
            return
        }
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.ty_activator_dev_off_line_warn),
            orderNum - 0.1f,
            PanelMoreConfigTag.TAG_OFFLINE_REMIND
        )
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_activator_off_line_warn),
                "1",
                "",
                orderNum,
                PanelMoreConfigTag.TAG_OFFLINE_REMIND,
                true
            )
        )
        getOfflineItemStatus()
    }

    /**
     * When isSupport is true, each offline row gets data = true, and the status is fetched again
     * for each row whose order is not the section heading's. When it is false, each offline row is
     * removed and callbackData runs after every removal.
     */
    fun updateOfflineItem(isSupport: Boolean) {
        val iterator = mMenuList.iterator()
        while (iterator.hasNext()) {
            val iMenuBean = iterator.next()
            if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND)) {
                if (isSupport) {
                    iMenuBean.data = true
                    if (iMenuBean.order != PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND_SECTION) {
                        getOfflineItemStatus()
                    }
                } else {
                    iterator.remove()
                    callbackData(DataTransferUtil.menu2IUIItemBean(mMenuList))
                }
            }
        }
    }

    /**
     * Sets switchMode to 1 or 0 on every offline-tagged row, heading included. It then sorts and
     * emits mMenuList again through handleDataList.
     */
    open fun getOfflineItemStatus() {
        mPanelMoreApiModel?.run {
            getOffLineStatus(mDevId) {
                for (iMenuBean in mMenuList) {
                    if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND)) {
                        if (it) {
                            iMenuBean.switchMode = 1
                        } else {
                            iMenuBean.switchMode = 0
                        }
                    }
                }
                handleDataList(mMenuList)
            }
        }
    }

    companion object {
        @JvmField
        var isUpdateSwitch = true
    }

    /**
     * 获取是否为首页常用设备
     */
    open fun getCommonDeviceStatus() {
        // Uses iotCurrentHomeId, unlike the currentHomeId used elsewhere, and 0 when the family
        // service is missing. isUpdateSwitch is cleared before the request and set again only in
        // onSuccess. After an error, or with a null model, it stays false.
        val homeId =
            (MicroServiceManager.getInstance()
                .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService?)?.iotCurrentHomeId
                ?: 0L
        //获取常用设备
        isUpdateSwitch = false
        mPanelMoreApiModel?.run {
            // The request uses the fusion id that maps to mDevId, with type 1 for a device.
            var devId = FusionSdk.getFusionDevCacheManager().getFusionDevId(mDevId)
            getCommonDeviceStatus(devId, homeId, 1, object : ITuyaResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    // Every row tagged TAG_SHOW_HOME, the heading included, gets switchMode 1 when
                    // the result is true and 0 otherwise. The list is then emitted again.
                    for (iMenuBean in mMenuList) {
                        if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_SHOW_HOME)) {
                            if (result == true) {
                                iMenuBean.switchMode = 1
                            } else {
                                iMenuBean.switchMode = 0
                            }
                        }
                    }
                    handleDataList(mMenuList)
                    isUpdateSwitch = true
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                }
            })
        }
    }

    /**
     * The group variant sends type 2. The id is the fusion group id when the cache knows one,
     * otherwise the raw group id as text.
     */
    open fun getCommonDeviceStatusGroup(groupBean: FusionGroupBean) {
        val homeId =
            (MicroServiceManager.getInstance()
                .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService?)?.iotCurrentHomeId
                ?: 0L
        var devId =
            FusionSdk.getFusionGroupCacheManager().getFusionGroupId(groupBean.id.toString())
                ?: groupBean.id.toString()
        isUpdateSwitch = false

        //获取常用设备
        mPanelMoreApiModel?.run {
            getCommonDeviceStatus(devId, homeId, 2, object : ITuyaResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    for (iMenuBean in mMenuList) {
                        if (iMenuBean.tag.equals(PanelMoreConfigTag.TAG_SHOW_HOME)) {
                            if (result == true) {
                                iMenuBean.switchMode = 1
                            } else {
                                iMenuBean.switchMode = 0
                            }
                        }
                    }
                    handleDataList(mMenuList)
                    isUpdateSwitch = true
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                }
            })
        }
    }


    /**
     * Adds a heading at orderNum - 0.1 and a switch row that starts off, with switchMode 0, and
     * then asks for the real state. As with the offline rows, the update applies to mMenuList.
     */
    open fun getCommonDevice(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.xhzj_title_set_common_device),
            orderNum - 0.1f,
            PanelMoreConfigTag.TAG_SHOW_HOME
        )
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.xhzj_text_show_athome),
                "1",
                "",
                orderNum,
                PanelMoreConfigTag.TAG_SHOW_HOME, true
            ).apply {
                switchMode = 0
            }
        )
        getCommonDeviceStatus()
    }


    /**
     * Same as getCommonDevice, but the status comes from the group lookup.
     */
    open fun getCommonDeviceGroup(
        menuBeanList: MutableList<IMenuBean>,
        mGroupBean: FusionGroupBean,
        orderNum: Float
    ) {
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.xhzj_title_set_common_device),
            orderNum - 0.1f,
            PanelMoreConfigTag.TAG_SHOW_HOME
        )
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.xhzj_text_show_athome),
                "1",
                "",
                orderNum,
                PanelMoreConfigTag.TAG_SHOW_HOME, true
            ).apply {
                switchMode = 0
            }
        )
        getCommonDeviceStatusGroup(mGroupBean)
    }

    /**
     * Only infrared Wi-Fi devices that are not shared, with a non-zero home id, a non-empty mDevId
     * and the device service, get the row. Its value is the open or close label, chosen from the
     * stored sub-device display setting.
     */
    open fun getControlShow(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        if (isSharedDevice(mDeviceBean)) {

        } else {
            if (!mDeviceBean.isInfraredWifi) {
                return
            }
            val homeId =
                (MicroServiceManager.getInstance()
                    .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name) as AbsFamilyService?)?.currentHomeId
                    ?: 0L
            if ((homeId == 0L) || TextUtils.isEmpty(mDevId)) {
            } else {
                val deviceService: AbsDeviceService? =
                    MicroContext.findServiceByInterface(AbsDeviceService::class.java.name)
                if (deviceService == null) {//do nothing
                } else {
                    val subDevShown = deviceService.infraredSubDevShownManager.getInfraredSubDevDisplaySettings(
                        homeId,
                        mDevId
                    )
                    val str = if (subDevShown) mContext.getString(R.string.ty_device_detail_open) else mContext.getString(R.string.ty_device_detail_close)
                    menuBeanList.add(
                        IMenuBean(
                            mContext.getString(R.string.ty_device_detail_display_remote_control),
                            str,
                            "1",
                            R.id.action_show_control.toString(),
                            orderNum,
                            PanelMoreConfigTag.TAG_SHOW_CONTROL,
                            false
                        )
                    )
                }

            }
        }
    }

    /**
     * Only the product id given here gets the row. The switch is on only when dp "103" holds the
     * Boolean true, and a missing or non-Boolean value shows it off. The target is
     * action_smart_and_auto.
     */
    open fun getIrradianceMonitor(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: FusionDeviceBean,
        orderNum: Float
    ) {
        if (mDeviceBean.productId.equals("qtpooior1sgcta6u")) {
            val iMenuBean = IMenuBean(
                mContext.getString(R.string.irradiance_monitor),
                "1",
                R.id.action_smart_and_auto.toString(),
                orderNum,
                PanelMoreConfigTag.TAG_IRRADIANCE_MONITOR
            )
            val data = mDeviceBean.fusionDps["103"]
            if (data != null && data is Boolean) {
                iMenuBean.switchMode = if (data) 1 else 0
            } else {
                iMenuBean.switchMode = 0
            }
            menuBeanList.add(iMenuBean)
        }
    }

    open fun getIsAdmin(): Boolean {
        return isAdmin
    }

    /**
     * Admins of devices that are not shared need bit 32 of attribute, and the fusion device found
     * by mDevId must report isMultiControl.
     */
    open fun getMultiControl( menuBeanList: MutableList<IMenuBean>,
                                        mDeviceBean: FusionDeviceBean,
                                        orderNum: Float) {
        if (!isAdmin) {
            return
        }
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        val fusionDevByThirdDevId = FusionSdk.getFusionDevCacheManager().getFusionDevByThirdDevId(mDevId)
        // The shift has to be on a Long: on an Int, 1 shl 32 wraps the shift count and gives 1, so
        // bit 0 would be tested instead.
        if ((mDeviceBean.attribute and (1L shl 32)) != 0L) {
            if (fusionDevByThirdDevId?.isMultiControl == true) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.xhzj_device_bind_multi_control_link),
                        "1",
                        R.id.action_mutil_switch_link.toString(),
                        orderNum,
                        PanelMoreConfigTag.TAG_MULTI_CONTROL
                    )
                )
            }
        }
    }

    /**
     * A null bean adds nothing. Otherwise the row needs bit 36 of attribute, again shifted as a
     * Long.
     */
    open fun getDevSync(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean?, orderNum: Float) {
        mDeviceBean?.let {
            if ((it.attribute and (1L shl 36)) != 0L) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.ty_sync_control_item),
                        "1",
                        R.id.action_sync_control.toString(),
                        orderNum,
                        PanelMoreConfigTag.TAG_SYNC_CONTROL
                    )
                )
            }
        }
    }

    /**
     * The result goes to SupportMigrationCallback together with this source, the list and the
     * order.
     */
    open fun isSupportMigration(menuBeanList: ArrayList<IMenuBean>, orderNum: Float) {
        mPanelMoreApiModel?.run {
            checkSupportMigration(mDevId, SupportMigrationCallback(menuBeanList, this@BasePanelMoreSource, orderNum))
        }
    }

    /**
     * Keeps the list and the source so the result can be applied later. Only true adds the
     * migration row and emits the list again, while false or an error changes nothing.
     */
    private class SupportMigrationCallback(var menuBeanList: ArrayList<IMenuBean>, var mPanelMoreSource: BasePanelMoreSource, var orderNum: Float) : ITuyaResultCallback<Boolean> {
        override fun onSuccess(result: Boolean) {
            if (result) {
                var iMenuBean = IMenuBean(mPanelMoreSource.mContext.getString(R.string.ty_migration_name), "1", R.id.action_migration.toString(), orderNum, PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE)
                menuBeanList.add(iMenuBean)
                mPanelMoreSource.handleDataList(menuBeanList)
            }
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
        }
    }

    /**
     * Runs after all the property initializers above, so mPanelMoreApiModel already exists.
     * getBaseInfo() is open, so a subclass override runs here, before the subclass's own
     * initializers.
     */
    init {
        mContext = ctx
        getBaseInfo()
    }
}
