/*
 * Backs a device management screen. On construction it looks up the family and device services,
 * takes the current home id and registers two change listeners. Each relevant device, group or
 * fusion device event clears the FamilyHomeDataManager cache and then posts WHAT_MSG_UPDATE_LIST
 * on the UI thread through resultSuccess. Sort requests become ordered id lists sent to a
 * home-level or room-level sort call. One callback hides the loading indicator and posts the
 * success or failure code. The display style is cached in KeyValueCache. onDestroy must be called
 * to unregister the listeners added in init.
 */
package com.tuya.smart.homepage.device.management.model

import android.content.Context
import android.text.TextUtils
import com.tuya.iotfusion.api.home.DeviceAndGroupSortBean
import com.tuya.iotfusion.api.home.FusionHomeBean
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevListener
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.utils.ConfigUtil
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.Style
import com.tuya.smart.interior.enums.BizParentTypeEnum
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.utils.ProgressUtil
import unnamed.KeyValueCache

class DeviceManagementModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler),
    IDeviceManagementModel {

    /**
     * Set once in init. It stays 0 when the family service is missing, and getLocalDeviceList then
     * does nothing.
     */
    private var homeId: Long = 0

    private var mAbsDeviceService: AbsDeviceService? = null

    private var mAbsFamilyService: AbsFamilyService? = null

    /**
     * Filled lazily by getCurrentStyle and kept for the life of the model, so later changes to the
     * stored value are not picked up.
     */
    private var mCurrentStyle: Style? = null

    companion object {
        const val TAG = "DeviceManagementModel"
        const val SP_HOME_STYLE_TYPE = "home_list_type"
    }

    /**
     * Only device additions and removals trigger a refresh. Online, info and dp updates are
     * ignored.
     */
    private val onFusionDeviceListener = object : IFusionDevListener {
        override fun onDevAdded(fusionDevId: String, channel: String) {
            updateFusionCacheData()
        }

        override fun onOnlineChanged(
            fusionDevId: String,
            thirdDevId: String,
            channel: String,
            online: Boolean
        ) {
        }

        override fun onDevInfoUpdate(fusionDevId: String, thirdDevId: String, channel: String) {
        }


        override fun onDevRemoved(fusionDevId: String, thirdDevId: String, channel: String) {
            updateFusionCacheData()
        }

        override fun onDpUpdate(fusionDevId: String, thirdDevId: String, channel: String, dpStr: String) {
        }

    }

    /**
     * Name, removal, add and group changes trigger a refresh. Share changes are ignored.
     */
    private val onDeviceServiceListener = object : OnDeviceServiceListener {

        override fun onDeviceNameChanged(devId: String, newName: String) {
            updateCacheData()
        }

        override fun onDeviceRemoved(devId: String) {
            updateCacheData()
        }

        override fun onDevicesAdd(devicesIds: MutableList<String>?, roomRelationChanged: Boolean) {
            updateCacheData()
        }

        override fun onGroupAdd(groupId: Long) {
            updateCacheData()
        }

        override fun onGroupDissolved(groupId: Long) {
            updateCacheData()
        }

        override fun onGroupNameChanged(groupId: Long, newName: String) {
            updateCacheData()
        }

        override fun onShareDeviceChanged(deviceBeans: List<DeviceBean>) {
        }

        override fun onShareFamilyRemoved() {
        }

        override fun onShareGroupChanged(groupBeans: List<GroupBean>) {
        }
    }

    /**
     * Property initializers and init blocks run in source order. Both listener objects are
     * therefore built before they are registered here, while sortResultCallback is created only
     * after this block runs.
     */
    init {
        mAbsFamilyService =
            MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService::class.java.name)
        homeId = mAbsFamilyService?.currentHomeId ?: 0L

        mAbsDeviceService =
            MicroContext.getServiceManager()
                .findServiceByInterface(AbsDeviceService::class.java.name)
        mAbsDeviceService?.registerDeviceServiceListener(onDeviceServiceListener)
        FusionSdk.getFusionDevStatusManager()
            .registerDeviceListener(onFusionDeviceListener)
    }

    /**
     * Shared by both sort paths. The loading indicator is hidden on success and on error before
     * the outcome code is posted.
     */
    private val sortResultCallback = object : IResultCallback {
        override fun onError(code: String, error: String) {
            ProgressUtil.hideLoading()
            resultError(WHAT_MSG_DEVICES_SORT_FAIL, code, error)
        }

        override fun onSuccess() {
            ProgressUtil.hideLoading()
            resultSuccess(WHAT_MSG_DEVICES_SORT_SUCCESS, null)
        }
    }

    /**
     * The homeBean argument is not read. The completion is posted through ThreadEnv.ui() so the
     * list message is delivered on the UI thread whatever thread the cache callback runs on.
     */
    private fun dataDeal(homeBean: HomeBean?) {
        FamilyHomeDataManager.getInstance().analysisData(null)
        FamilyHomeDataManager.getInstance().clearCacheData {
            ThreadEnv.ui().execute { resultSuccess(WHAT_MSG_UPDATE_LIST, null) }
        }
    }

    /**
     * Unlike dataDeal, this does not call analysisData before clearing the cache.
     */
    private fun dataFusionDeal(homeBean: FusionHomeBean?) {
        FamilyHomeDataManager.getInstance().clearCacheData {
            ThreadEnv.ui().execute {
                resultSuccess(
                    WHAT_MSG_UPDATE_LIST,
                    null
                )
            }
        }
    }

    private fun getHomeUIBeanList(): List<HomeItemUIBean> {
        return FamilyHomeDataManager.getInstance().uiBeanList
    }

    /**
     * Returns null or empty until a style has been saved, and getCurrentStyle then derives one.
     */
    private fun getShowTypeNameInSP(): String? {
        return KeyValueCache.getString(SP_HOME_STYLE_TYPE)
    }

    /**
     * 存储展示类型
     */
    private fun saveShowType(style: Style) {
        // Stores the enum name so that Style.valueOf can rebuild the same constant later.
        val mark = style.name
        KeyValueCache.putString(SP_HOME_STYLE_TYPE, mark)
    }

    /**
     * Unregisters the same listener instances that init registered.
     */
    override fun onDestroy() {
        mAbsDeviceService?.unregisterDeviceServiceListener(onDeviceServiceListener)
        FusionSdk.getFusionDevStatusManager()
            .unregisterDeviceListener(onFusionDeviceListener)
    }

    /**
     * Requires both a family service and a nonzero homeId. If the home bean is null, nothing is
     * posted.
     */
    fun getLocalDeviceList() {
        mAbsFamilyService?.let {
            if (homeId != 0L) {
                val homeBean = TuyaHomeSdk.newHomeInstance(homeId).homeBean
                homeBean?.let { dataDeal(it) }
            }
        }
    }

    /**
     * null, -1 and -2 all take the home-level sort, and any other value is treated as a room id.
     * For example, roomId 42 goes to sortDevicesInRoom(devList, 42).
     */
    override fun sortFamilyDevices(devList: List<HomeItemUIBean>, roomId: Long?) {
        if (roomId == null) {
            sortDevicesInHome(devList)
        } else if (roomId == -1L) {
            sortDevicesInHome(devList)
        } else if (roomId == -2L) {
            sortDevicesInHome(devList)
        } else {
            sortDevicesInRoom(devList, roomId)
        }
    }

    private fun sortDevicesInHome(devList: List<HomeItemUIBean>) {
        val sortIds = ArrayList<DeviceAndGroupSortBean>()

        // Walks from last to first, so the home sort receives ids in reverse of the list order. A
        // list [A, B, C] is sent as [C, B, A].
        for (i in devList.size - 1 downTo 0) {
            val idBean = DeviceAndGroupSortBean()
            if (devList[i].isGroup) {
                // Group ids are parsed to a number and turned back into a string, while device ids
                // are used as parsed.
                idBean.id = ConfigUtil.parseGroupIdFromUIBeanId(devList[i].id).toString()
                idBean.type = BizParentTypeEnum.GROUP.type
            } else {
                idBean.id = ConfigUtil.parseDevIdFromUIBeanId(devList[i].id)
                idBean.type = BizParentTypeEnum.DEVICE.type
            }
            sortIds.add(idBean)
        }
        FusionSdk.newFusionHomeInstance(homeId).sortDevInHome(homeId.toString(),
            sortIds,
            sortResultCallback)
    }

    private fun sortDevicesInRoom(devList: List<HomeItemUIBean>, roomId: Long) {
        val sortIds = ArrayList<DeviceAndGroupInRoomBean>()
        // The room path keeps the list order, unlike the home path.
        for (i in devList.indices) {
            val idBean = DeviceAndGroupInRoomBean()
            if (devList[i].isGroup) {
                idBean.id = ConfigUtil.parseGroupIdFromUIBeanId(devList[i].id).toString()
                idBean.type = BizParentTypeEnum.GROUP.type
            } else {
                idBean.id = ConfigUtil.parseDevIdFromUIBeanId(devList[i].id)
                idBean.type = BizParentTypeEnum.DEVICE.type
            }
            sortIds.add(idBean)
        }
        // Reports through the same sortResultCallback as the home sort, so the caller receives the
        // same success and failure codes.
        FusionSdk.newFusionRoomInstance(roomId)
            .moveDevGroupListFromRoom(sortIds, sortResultCallback)
    }

    /**
     * 更新数据
     */
    fun updateCacheData() {
        // Reads from TuyaHomeSdk's data instance. dataDeal ignores the bean, so a refresh is
        // posted even when it is null.
        val homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId)
        dataDeal(homeBean)
    }

    fun updateFusionCacheData() {
        val homeBean = FusionSdk.getDataInstance().getHomeBean(homeId)
        dataFusionDeal(homeBean)

    }

    fun getCurrentStyle(): Style? {
        // A stored style takes precedence. Style.valueOf throws IllegalArgumentException if the
        // stored name matches no constant.
        if (mCurrentStyle == null) {
            // 先去取存储的配置
            val typeName: String? = getShowTypeNameInSP()
            if (!TextUtils.isEmpty(typeName)) {
                mCurrentStyle = Style.valueOf(typeName!!)
            } else {
                // 按首次进入配置来,设备多于10个，展示为多设备方式
                val listSize = getHomeUIBeanList().size
                mCurrentStyle =
                    if (listSize > 10) Style.TYPE_MULTI else Style.TYPE_FEW
                saveShowType(mCurrentStyle!!)
            }
        }
        return mCurrentStyle
    }

    /**
     * The codes 1, 2 and 3 are distinct, letting receivers of resultSuccess and resultError tell
     * sort success, sort failure and list refresh apart.
     */
    override val WHAT_MSG_DEVICES_SORT_SUCCESS: Int
        get() = 1

    override val WHAT_MSG_DEVICES_SORT_FAIL: Int
        get() = 2

    override val WHAT_MSG_UPDATE_LIST: Int
        get() = 3

}
