/*
 * Drives the screen shown after devices are activated: it turns activated and failed devices into
 * DevConfigFacadeBean rows, lets the user put devices into rooms and design models, and then
 * submits those choices. setDeviceList builds the rows, asks the cloud which devices need a design
 * model, fetches names and icons by third-party id, and hands the rows plus the cached room list
 * to the view. updateRoomData records each room choice in roomMap and in the cached rooms.
 * updateDeviceToRoom sends every roomMap entry, waits for all callbacks, then
 * checkConfigDevsToRoomResult and updateDeviceBindDesignModels bind models and either finish or
 * show failTip in a dialog. deviceBindList must be set through setDeviceBindList before the model
 * filter and the submit steps read it.
 */
package com.tuya.smart.activator.bind.success.mvp.present

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.device.fusion.FusionDevCacheManager
import com.tuya.smart.activator.bind.success.R
import com.tuya.smart.activator.bind.success.bean.BindDesignModelResultBean
import com.tuya.smart.activator.bind.success.bean.BindModelBean
import com.tuya.smart.activator.bind.success.bean.DesignDrawingBean
import com.tuya.smart.activator.bind.success.bean.DeviceDesignModelBean
import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean
import com.tuya.smart.activator.bind.success.bean.DeviceBaseBean
import com.tuya.smart.activator.bind.success.bean.RoomBaseBean
import com.tuya.smart.activator.bind.success.business.DeviceListBusiness
import com.tuya.smart.activator.bind.success.interfaces.IDeviceDesignModelListener
import com.tuya.smart.activator.bind.success.interfaces.ISuccessCallback
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract
import com.tuya.smart.activator.bind.success.mvp.model.AiteAuthModel
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.business.CommonDeviceBusiness
import com.tuya.smart.sdk.api.IMeshUpdateListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.BlueMeshBean
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.SigMeshBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.ralranor.zhcommon.bean.DeviceUpdateRoomNotify
import java.util.concurrent.ConcurrentHashMap
import unnamed.FamilyAuthorizeBusiness
import unnamed.DeviceChannel
import unnamed.KeyValueCache

/**
 * 绑定设备成功页面Presenter
 */
class BindSuccessPresenter(private val mContext: Context, private val view: BindSuccessContract.View) : BasePresenter(), BindSuccessContract.Present {

    private val TAG = "BindSuccessPresenter"

    /**
     * Filled by transformDeviceData with each activated device id once; getSuccessDevId hands out
     * this same list object, so callers see later additions.
     */
    private val successDevIds = ArrayList<String>()
    /**
     * Loaded once by getCacheRoomList and then reused; updateRoomData edits the deviceIdList of
     * these same objects, so room choices persist across calls.
     */
    private var roomList: List<RoomBaseBean>? = null

    //记录设备要添加到哪个房间 room id
    private val roomMap = HashMap<String, Long>()

    /**
     * Gets one device id per failed room run in checkConfigDevsToRoomResult; nothing in this class
     * clears it.
     */
    var failDevList = ArrayList<String>()

    /**
     * Emptied at the start of each updateDeviceToRoom run, then receives room-binding failure
     * lines and model-binding error text; showRequestErrorHint displays its whole content.
     */
    private val failTip = StringBuilder()

    /**
     * Set from outside through setDeviceBindList; read for the design models other devices have
     * already chosen, for device names in failure lines, and as the source of model bindings to
     * submit.
     */
    private var deviceBindList: ArrayList<DevConfigFacadeBean> = ArrayList()

    /**
     * Set true by the blue mesh listener once any device reports online; while true,
     * checkMeshDeviceExist does not start the blue mesh client again.
     */
    var hasBlueMeshOnline = false

    /**
     * Set true by the sig mesh listener once any device reports online; while true,
     * checkMeshDeviceExist does not start the sig mesh client again.
     */
    var hasSigMeshOnline = false

    private var isVetifyQrCode = false

    /**
     * Becomes true when a failed entry carries errorCode GUEST_NOT_SUPPORT_STRONG_BIND; it is not
     * reset here, so it stays true for this presenter's life.
     */
    var notSupportStrongBind = false

    /**
     * Created lazily, so the first setCommonDevice call builds it.
     */
    private val mCommonDeviceBusiness by lazy { CommonDeviceBusiness() }

    /**
     * Nullable and always called with ?., so setting it to null turns the rename fallback in
     * renameTitle into a no-op.
     */
    var mAiteAuthMode: AiteAuthModel? = AiteAuthModel()

    /**
     * Counts finished room-add callbacks of the current updateDeviceToRoom run; it is reset to 0
     * when the run starts, and the callback that brings it to roomMap.size triggers the result
     * check.
     */
    private var retCount = 0

    override fun getSuccessDevId(): ArrayList<String> {
        return successDevIds
    }

    /**
     * True when no device currently has a checked room, since updateRoomData removes unchecked
     * devices.
     */
    override fun isRoomMapEmpty(): Boolean = roomMap.isEmpty()

    fun setDeviceBindList(deviceBindList: List<DevConfigFacadeBean>) {
        // The argument must really be an ArrayList, or the cast throws ClassCastException; the
        // list is kept by reference, so later changes the caller makes to it are seen here.
        this.deviceBindList = deviceBindList as ArrayList<DevConfigFacadeBean>
    }

    /**
     * 判断设备是否可以绑定设计模型
     */
    fun judgeDeviceHasEnabledBindModel(facadeBean: DevConfigFacadeBean): Boolean {
        // The designDrawingList is serialized and parsed back by Gson into a fresh ArrayList, so
        // the removeAll inside filterDeviceDeviceModels changes only this copy and never the
        // bean's own list. The result is true when at least one model is still free for this
        // device.
        Gson().run {
            val type = object : TypeToken<ArrayList<DesignDrawingBean>>() {}.type
            val mModelList: ArrayList<DesignDrawingBean> = fromJson(toJson(facadeBean.designDrawingList), type)
            return filterDeviceDeviceModels(mModelList, facadeBean).isEmpty().not()
        }
    }

    /**
     * 过滤当前设备已经被绑定过的模型列表
     */
    fun filterDeviceDeviceModels(mModelList: ArrayList<DesignDrawingBean>, deviceBaseBean: DevConfigFacadeBean): ArrayList<DesignDrawingBean> {
        // Gathers a device-and-model pair for every device in deviceBindList that needs a model
        // and already has both a devId and a chosen bindModelId.
        val needRemoveModelList = ArrayList<BindModelBean>()
        //获取保存的列表中需要的绑定的模型
        deviceBindList.forEach {
            if (it.isNeedBindModel && it.bindModelId != null && it.devId != null) {
                needRemoveModelList.add(BindModelBean().apply {
                    devId = it.devId
                    designObjId = it.bindModelId
                })
            }
        }

        if (needRemoveModelList.isNullOrEmpty().not()) {
            //获取当前需要配置的所有设备中可以配置设计模型的设备列表
            val removeItems = ArrayList<DesignDrawingBean>()
            needRemoveModelList.forEach { removeVO ->
                for (model in mModelList) {
                    // A model is dropped only when another device chose it. Example: device A
                    // picked model M; filtering for device B removes M, while filtering for A
                    // keeps M because the devIds match. The break stops the inner loop at the
                    // first model with that id.
                    if (model.designObjId == removeVO.designObjId && removeVO.devId != deviceBaseBean.devId) {
                        removeItems.add(model)
                        break
                    }
                }
            }
            if (removeItems.isNullOrEmpty().not()) {
                // Changes the list that was passed in and returns that same list.
                mModelList.removeAll(removeItems.toSet())
            }
        }
        return mModelList
    }

    /**
     * Renames a device in one of two ways. For the "tuya" channel it renames the fusion device; on
     * error code "11002" it retries with the third-party id through mAiteAuthMode, and any other
     * code only shows a toast. Other channels rename through FamilyAuthorizeBusiness with the
     * third-party id and the channel. callback runs only on success, and every failure path ends
     * in a toast.
     */
    override fun renameTitle(devId: String, titleName: String, channel: String, callback: ISuccessCallback) {
        if ("tuya" == channel) { //涂鸦
            val newFusionDeviceInstance = FusionSdk.newFusionDeviceInstance(devId)
            newFusionDeviceInstance.renameDevice(titleName, object : IResultCallback {
                override fun onSuccess() {
                    callback.onSuccess(titleName)
                    ToastUtil.shortToast(mContext, "${mContext.getString(R.string.success)}")
                }

                override fun onError(code: String, error: String) {
                    if (code == "11002") {
                        // Third-party id resolution: the cache lookup comes first, and if it is
                        // empty the channel prefix is cut off the devId. Example: a 10-character
                        // devId whose channel string has 3 characters leaves the last 7; with no
                        // channel the whole devId is kept.
                        var thirdDevId = FusionSdk.getFusionDevCacheManager().getThirdDevId(devId)
                        if (TextUtils.isEmpty(thirdDevId)) {
                            val channelFromDevId = DeviceChannel.getChannel(devId)
                            thirdDevId = devId.substring(if (channelFromDevId == null) 0 else channelFromDevId.length)
                        }
                        if (TextUtils.isEmpty(thirdDevId)) {
                            ToastUtil.shortToast(mContext, "${mContext.getString(R.string.fail)} $error")
                        } else {

                            mAiteAuthMode?.rename(thirdDevId, titleName, object : IResultCallback {
                                override fun onSuccess() {
                                    // Also updates the name in the cached fusion device, so later
                                    // reads of the cache show the new name and not the old one.
                                    val fusionDevByThirdDevId = FusionDevCacheManager.getInstance().getFusionDevByThirdDevId(thirdDevId)
                                    fusionDevByThirdDevId?.setName(titleName)
                                    callback.onSuccess(titleName)
                                    ToastUtil.shortToast(mContext, "${mContext.getString(R.string.success)}")
                                }

                                override fun onError(code: String, error: String) {
                                    ToastUtil.shortToast(mContext, "${mContext.getString(R.string.fail)} $error")
                                }
                            })
                        }
                    } else {
                        ToastUtil.shortToast(mContext, "${mContext.getString(R.string.fail)} $error")
                    }
                }
            })
        } else { //第三方
            var thirdDevId = FusionSdk.getFusionDevCacheManager().getThirdDevId(devId)
            if (TextUtils.isEmpty(thirdDevId)) {
                val channelFromDevId = DeviceChannel.getChannel(devId)
                thirdDevId = devId.substring(if (channelFromDevId == null) 0 else channelFromDevId.length)
            }
            // The Boolean result is not inspected, so any onSuccess counts as a successful rename.
            FamilyAuthorizeBusiness().rename(thirdDevId ?: "", titleName, channel, object : Business.ResultListener<Boolean> {
                override fun onSuccess(response: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                    callback.onSuccess(titleName)
                    ToastUtil.shortToast(mContext, "${mContext.getString(R.string.success)}")
                }

                override fun onFailure(response: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                    ToastUtil.shortToast(mContext, "${mContext.getString(R.string.fail)} ${response?.errorMsg}")
                }
            })
        }
    }

    /**
     * 设置或取消常用设备
     * @param isOpen true 设为常用设备，false 取消
     */
    fun setCommonDevice(isOpen: Boolean, devId: String, homeId: Long, listener: Business.ResultListener<Boolean>) {
        // Both branches send the same device, home and listener; only the set-or-cancel operation
        // differs.
        if (isOpen) {
            mCommonDeviceBusiness.setCommonDeviceThree(devId, homeId, 1, listener)
        } else {
            mCommonDeviceBusiness.cancelCommonDeviceThree(devId, homeId, 1, listener)
        }
    }

    /**
     * Design models are fetched asynchronously, and dealWithDeviceData runs only when that request
     * answers; checkMeshDeviceExist runs right after the request is sent and does not wait for it.
     */
    override fun setDeviceList(deviceList: List<DeviceBean>, failureList: List<TyDeviceActiveLimitBean>) {

        val devConfigList: ArrayList<DevConfigFacadeBean> = transformDeviceData(deviceList, failureList)

        getDevicesDesignModelList(devConfigList, object : IDeviceDesignModelListener {
            override fun onSuccess(beanArrayList: List<DevConfigFacadeBean>?) {
                // The cast holds because getDevicesDesignModelList returns the same list it got,
                // and transformDeviceData built that list as an ArrayList.
                val list = beanArrayList as ArrayList<DevConfigFacadeBean>
                dealWithDeviceData(list)
            }

        })

        //检测mesh设备的状态
        checkMeshDeviceExist(deviceList)

    }

    /**
     * 启动mesh客户端并监听mesh设备的在线状态
     */
    private fun checkMeshDeviceExist(deviceList: List<DeviceBean>) {
        // Only devices found in the SDK data cache count. Blue mesh is checked first, so a device
        // flagged both ways counts as blue mesh only.
        var hasBlueMesh = false
        var hasSigMesh = false
        for (d in deviceList) {
            val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(d.devId) ?: continue
            if (deviceBean.isBlueMesh) {
                hasBlueMesh = true
            } else if (deviceBean.isSigMesh) {
                hasSigMesh = true
            }
        }

        // Only the first sig mesh of the current home is started; a home id of 0 skips this block.
        if (!hasSigMeshOnline && hasSigMesh) {
            TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId().let {
                if (it == 0L) {
                    return@let
                }
                val tuyaHome = TuyaHomeSdk.newHomeInstance(it) ?: return
                if (tuyaHome.homeBean == null) {
                    return
                }
                val meshList: List<SigMeshBean>? = tuyaHome.homeBean?.sigMeshList
                val sigMeshBean: SigMeshBean? = if (meshList != null && meshList.isNotEmpty()) meshList[0] else null
                if (sigMeshBean != null) {
                    TuyaHomeSdk.getTuyaSigMeshClient().startClient(sigMeshBean)
                    // The listener stays registered, and the first callback with a non-empty
                    // online list sets hasSigMeshOnline, which stops later calls from restarting
                    // the client.
                    TuyaHomeSdk.newSigMeshDeviceInstance(sigMeshBean.meshId).registerMeshDevListener(object : IMeshUpdateListener {
                        override fun onStatusChanged(online: MutableList<String>?, offline: MutableList<String>?, serve_id: String?) {
                            if (online != null && online.isNotEmpty()) {
                                hasSigMeshOnline = true
                            }
                        }
                    })
                }
            }
        }

        // Works like the sig mesh block above: the first blue mesh of the current home is started,
        // and its listener sets hasBlueMeshOnline once any device is online.
        if (!hasBlueMeshOnline && hasBlueMesh) {
            TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId().let {
                if (it == 0L) {
                    return@let
                }
                val tuyaHome = TuyaHomeSdk.newHomeInstance(it) ?: return

                if (tuyaHome.homeBean == null) {
                    return
                }
                val meshList: List<BlueMeshBean>? = tuyaHome.homeBean?.meshList
                val blueMeshBean: BlueMeshBean? = if (meshList != null && meshList.isNotEmpty()) meshList[0] else null
                if (blueMeshBean != null) {
                    TuyaHomeSdk.getTuyaBlueMeshClient().startClient(blueMeshBean)
                    TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.meshId).registerMeshDevListener(object : IMeshUpdateListener {
                        override fun onStatusChanged(online: MutableList<String>?, offline: MutableList<String>?, serve_id: String?) {
                            if (online != null && online.isNotEmpty()) {
                                hasBlueMeshOnline = true
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     * Builds the third-party id list: entries with an empty devId are skipped, ids with no channel
     * are used as they are, and ids with a channel use the cached third id or, if it is empty, the
     * devId with its channel prefix removed.
     */
    internal fun dealWithDeviceData(devConfigList: ArrayList<DevConfigFacadeBean>) {
        getCacheRoomList()
        //设备或组的设备列表

        var thirdDevIdsList: MutableList<String> = ArrayList()

        devConfigList.forEach {

            if (TextUtils.isEmpty(it.devId)) {
                return@forEach
            }
            val channelFromDevId = DeviceChannel.getChannel(it.devId)
            if (channelFromDevId == null) {

                thirdDevIdsList.add(it.devId)

            } else {

                val thirdid = FusionSdk.getFusionDevCacheManager().getThirdDevId(it.devId)

                if (TextUtils.isEmpty(thirdid)) {
                    //把channel删掉
                    thirdDevIdsList.add(it.devId.substring(channelFromDevId.length))

                } else {

                    thirdDevIdsList.add(thirdid)

                }

            }

        }



        // The view is updated only when at least one id was collected; an empty row list ends
        // without any onUpdateDevList call.
        if (thirdDevIdsList.size != 0) {    //第三方设备

            // One channel is used for the whole batch. It comes, in order, from the current
            // activator category, then from the cached fusion bean of the first third-party id,
            // then from the channel parsed from that id, and finally falls back to "tuya".
            var channel = ActivatorContext.targetActivatorCategory?.channel

            if (TextUtils.isEmpty(channel)) {
                val targetThirdId = thirdDevIdsList.get(0)
                val fusionDevBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByThirdDevId(targetThirdId)

                if (TextUtils.isEmpty(fusionDevBean?.channel)) {
                    if (!TextUtils.isEmpty(DeviceChannel.getChannel(thirdDevIdsList.get(0)))) {
                        channel = DeviceChannel.getChannel(thirdDevIdsList.get(0))
                    } else {
                        channel = "tuya"

                    }
                } else {
                    channel = fusionDevBean?.channel

                }

            }

            val deviceListBusiness = DeviceListBusiness()

            // Each key of the response is compared with the rows' devId. A matching row takes
            // customName, or name when customName is empty, plus the icon and the batch channel,
            // and its devId is replaced by the response's devId. Both success and failure refresh
            // the view; on failure the rows keep their local names and icons.
            deviceListBusiness.getDeviceInfoThirdList(thirdDevIdsList, channel, object : Business.ResultListener<JSONObject> {

                override fun onSuccess(response: BusinessResponse?, p1: JSONObject?, p2: String?) {
                    if (p1 != null) {
                        val keys: MutableSet<String>? = p1.keys
                        if (keys != null) {
                            keys.forEach { key ->
                                devConfigList.forEach { devConfig ->
                                    if (devConfig.devId == key) {
                                        var customName = p1.getJSONObject(key).getString("customName")
                                        if (TextUtils.isEmpty(customName)) {
                                            customName = p1.getJSONObject(key).getString("name")
                                        }
                                        devConfig.name = customName
                                        devConfig.iconUrl = p1.getJSONObject(key).getString("icon")
                                        devConfig.channel = channel
                                        devConfig.devId = p1.getJSONObject(key).getString("devId")
                                    }
                                }
                            }
                        }
                    }
                    view.onUpdateDevList(getCacheRoomList(), devConfigList)
                }

                override fun onFailure(response: BusinessResponse?, p1: JSONObject?, p2: String?) {
                    view.onUpdateDevList(getCacheRoomList(), devConfigList)
                }
            })
        }
    }

    /**
     * Loads rooms only on the first call; getRoomList always returns a list and never null, so the
     * !! cannot fail after that.
     */
    private fun getCacheRoomList(): List<RoomBaseBean> {
        if (roomList == null) {
            roomList = getRoomList()
        }
        return roomList!!
    }

    /**
     * 获取所有设备的设计模型列表
     */
    private fun getDevicesDesignModelList(devConfigList: List<DevConfigFacadeBean>, listener: IDeviceDesignModelListener) {
        // When the cache knows the devId as a third-party id, the request uses that device's
        // fusion id, otherwise the devId itself; the order matches devConfigList.
        val devIds = devConfigList.map {
            val fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByThirdDevId(it.devId)
            if (fusionDeviceBean != null && fusionDeviceBean.getFusionDevId() != null) {
                fusionDeviceBean.getFusionDevId()
            } else {
                it.devId
            }
        }
        val currentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()
        DeviceListBusiness().getDevicesDesignModelList(devIds, currentHomeId.toString(), object : Business.ResultListener<ArrayList<DeviceDesignModelBean>> {
            // A failed request still hands back the unchanged rows, so the page goes on without
            // design models.
            override fun onFailure(response: BusinessResponse?, result: ArrayList<DeviceDesignModelBean>?, errorMessage: String?) {
                listener.onSuccess(devConfigList)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<DeviceDesignModelBean>?, errorMessage: String?) {
                if (!result.isNullOrEmpty()) {
                    devConfigList.forEach {
                        for (designModel in result) {
                            // A model matches a row by its devId or by the row's cached
                            // fusionDevId, and the first match wins. A row with no match keeps its
                            // default isNeedBindModel and designDrawingList.
                            val fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(it.devId);
                            if (designModel.devId == it.devId || (fusionDeviceBean != null && (designModel.devId == fusionDeviceBean.fusionDevId))) {
                                it.isNeedBindModel = designModel.isNeedBindModel
                                it.designDrawingList = designModel.designDrawingList
                                break
                            }
                        }
                    }
                }
                listener.onSuccess(devConfigList)
            }

        })
    }


    /**
     * Any exception, or a missing room list, gives an empty list. Each room keeps only its id and
     * name, and its deviceIdList is filled later by updateRoomData.
     */
    private fun getRoomList(): List<RoomBaseBean> {
        try {
            val currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId()
            val homeRoomList = FusionSdk.getDataInstance().getHomeRoomList(currentHomeId)
            if (homeRoomList == null) {
                return ArrayList()
            }
            return homeRoomList.map {
                val data = RoomBaseBean()
                data.roomId = it.roomId
                data.roomName = it.name
                data
            }.toList()
        } catch (e: Exception) {
            return ArrayList()
        }
    }

    /**
     * Activated devices come first, de-duplicated by devId through deviceConfigMap, and failed
     * entries follow. Failed entries are added only after at least one activated device was
     * recorded, and only when their id is null or not yet present. Example: no activated devices
     * and two failures gives an empty result.
     */
    private fun transformDeviceData(deviceList: List<DeviceBean>, failureList: List<TyDeviceActiveLimitBean>): ArrayList<DevConfigFacadeBean> {

        val deviceConfigList = ArrayList<DevConfigFacadeBean>()
        val deviceConfigMap: ConcurrentHashMap<String, DevConfigFacadeBean> = ConcurrentHashMap()
        deviceList.forEach {
            if (it != null && !deviceConfigMap.containsKey(it.devId)) {

                val fusionDevBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByThirdDevId(it.devId)

                val data = DevConfigFacadeBean()
                data.devId = it.devId
                data.iconUrl = it.iconUrl
                // Prefers the name from the fusion cache and falls back to the activation bean's
                // name.
                data.name = fusionDevBean?.name ?: it.name
                data.channel = DeviceChannel.getChannel(data.devId)

                data.devUUID = it.uuid
                deviceConfigList.add(data)
                if (it.devId != null) {
                    deviceConfigMap[it.devId] = data
                }
            }
            // Runs for every device, including repeats that the map check skipped above, but each
            // id is stored only once.
            if (!successDevIds.contains(it.devId)) {
                successDevIds.add(it.devId)
            }
        }

        failureList.forEach {
            if (deviceConfigMap.size != 0) {
                // The null check comes first because ConcurrentHashMap rejects null keys; for the
                // same reason, put only runs for a non-null id.
                if (it.id == null || !deviceConfigMap.containsKey(it.id)) {
                    val data = DevConfigFacadeBean()
                    data.name = it.name
                    data.failStatus = it.errorMsg
                    data.iconUrl = it.iconUrl
                    data.devId = it.id
                    data.errorCode = it.errorCode
                    data.devUUID = it.uuid
                    deviceConfigList.add(data)
                    if (it.id != null) {
                        deviceConfigMap[it.id] = data
                    }
                    if (TextUtils.equals(it.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND")) {
                        notSupportStrongBind = true
                    }
                }
            }
        }


        return deviceConfigList
    }

    /**
     * Submits every roomMap entry at the same time. A "tuya" channel device goes into the room by
     * its third-party id through addDevice, and any other device by its devId through
     * addFusionDevice. The channel is resolved per device, in the same order dealWithDeviceData
     * uses for its batch. failCount and failDevId are captured locals shared by all callbacks;
     * whichever callback brings retCount to roomMap.size calls checkConfigDevsToRoomResult.
     * Example: three entries with one failure check on the third callback with failCount 1.
     */
    override fun updateDeviceToRoom() {
        val roomIterator = roomMap.iterator()

        var failCount = 0
        var failDevId = ""
        retCount = 0

        view.showButtonLoading(true)

        failTip.clear()

        while (roomIterator.hasNext()) {

            val (devId, roomId) = roomIterator.next()

            // The channel resolution below runs only when the activator category has no channel.
            var channel = ActivatorContext.targetActivatorCategory?.channel

            if (TextUtils.isEmpty(channel)) {
                val tryThirdId = FusionSdk.getFusionDevCacheManager().getThirdDevId(devId)

                val thirdId = if (TextUtils.isEmpty(tryThirdId)) {
                    //把channel删掉
                    val channelFromDevId = DeviceChannel.getChannel(devId)
                    devId.substring(if (channelFromDevId == null) 0 else channelFromDevId.length)

                } else {
                    tryThirdId
                }

                val fusionDevBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByThirdDevId(thirdId)

                if (TextUtils.isEmpty(fusionDevBean?.channel)) {
                    if (!TextUtils.isEmpty(DeviceChannel.getChannel(devId))) {
                        channel = DeviceChannel.getChannel(devId)
                    } else {
                        channel = "tuya"
                    }
                } else {
                    channel = fusionDevBean?.channel
                }
            }

            if ("tuya" == channel) {

                val tryThirdId = FusionSdk.getFusionDevCacheManager().getThirdDevId(devId)

                val thriId = if (TextUtils.isEmpty(tryThirdId)) {
                    //把channel删掉
                    val channelFromDevId = DeviceChannel.getChannel(devId)
                    devId.substring(if (channelFromDevId == null) 0 else channelFromDevId.length)

                } else {
                    tryThirdId
                }

                val roomInstance = FusionSdk.newFusionRoomInstance(roomId!!.toLong());
                roomInstance.addDevice(thriId, object : IResultCallback {
                    override fun onError(errorCode: String, errorMsg: String) {
                        failCount++
                        retCount++
                        failDevId = devId

                        if (retCount == roomMap.size) {
                            // The devId passed on is one whose room add failed, if any did.
                            checkConfigDevsToRoomResult(failCount, failDevId)
                        }
                    }

                    override fun onSuccess() {
                        retCount++

                        TuyaSmartSdk.getEventBus().post(DeviceUpdateRoomNotify(devId, roomId, ""))

                        if (retCount == roomMap.size) {
                            checkConfigDevsToRoomResult(failCount, failDevId)
                        }

                    }

                })


            } else {
                val fusionRoomInstance = FusionSdk.newFusionRoomInstance(roomId!!.toLong());
                fusionRoomInstance.addFusionDevice(devId, object : IResultCallback {
                    override fun onError(errorCode: String, errorMsg: String) {
                        failCount++
                        retCount++
                        failDevId = devId

                        if (retCount == roomMap.size) {
                            checkConfigDevsToRoomResult(failCount, failDevId)
                        }
                    }

                    override fun onSuccess() {
                        retCount++

                        TuyaSmartSdk.getEventBus().post(DeviceUpdateRoomNotify(devId, roomId, ""))

                        if (retCount == roomMap.size) {
                            checkConfigDevsToRoomResult(failCount, failDevId)
                        }
                    }

                });

            }
        }
    }

    /**
     * Hides the loading state, and if any add failed, records one device id, the last one that
     * failed, in failDevList and adds one line to failTip. The line uses the name from
     * deviceBindList, or the raw devId when no row matches. Example: failCount 2 still adds a
     * single line.
     */
    internal fun checkConfigDevsToRoomResult(failCount: Int, devId: String) {
        view.showButtonLoading(false)

        if (failCount != 0) {
            failDevList.add(devId)
            //获取对应的产品名称
            val currentDeviceList = deviceBindList.filter {
                it.devId == devId
            }
            if (currentDeviceList.isNullOrEmpty().not()) {
                val deviceName = currentDeviceList[0].name
                failTip.append("${deviceName} 绑定房间失败\n")
            } else {
                failTip.append("${devId} 绑定房间失败\n")
            }
        }
        //该接口不用管是否绑定成功,都执行接下来的操作
        updateDeviceBindDesignModels(deviceBindList)
    }

    /**
     * 将需要绑定设计模型的设备提交到云端，失败时弹出错误提示
     */
    fun updateDeviceBindDesignModels(facaseBeanList: List<DevConfigFacadeBean>) {
        // Only rows that need a model and have both a devId and a bindModelId are submitted.
        val bindModelList = ArrayList<BindModelBean>()
        facaseBeanList.forEach {
            if (it.isNeedBindModel && !it.devId.isNullOrEmpty() && !it.bindModelId.isNullOrEmpty()) {
                bindModelList.add(BindModelBean().apply {
                    devId = it.devId
                    designObjId = it.bindModelId
                })
            }
        }
        // With nothing to bind, the page finishes at once unless failTip has text to show.
        if (bindModelList.isEmpty()) {
            if (failTip.isNotEmpty()) {
                showRequestErrorHint()
            } else {
                view.finishConfigDevsToRoom()
            }
            return
        }
        val currentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()
        // Only a result whose bindResult equals 1 finishes the page. Any other answer, including a
        // null result, adds the result's msg when there is one and shows the dialog. A request
        // failure adds errorMessage, or the default text when errorMessage is empty. Room failures
        // already in failTip appear in the same dialog.
        DeviceListBusiness().devicesBindDesignModel(currentHomeId.toString(), bindModelList, object : Business.ResultListener<BindDesignModelResultBean> {
            override fun onFailure(response: BusinessResponse?, result: BindDesignModelResultBean?, errorMessage: String?) {
                if (errorMessage.isNullOrEmpty()) {
                    failTip.append(mContext.getString(R.string.xhzj_bind_device_model_fail))
                } else {
                    failTip.append(errorMessage)
                }
                showRequestErrorHint()
            }

            override fun onSuccess(response: BusinessResponse?, result: BindDesignModelResultBean?, errorMessage: String?) {
                if (result != null && result.bindResult == 1) {
                    view.finishConfigDevsToRoom()
                } else {
                    if (result != null && !result.msg.isNullOrEmpty()) {
                        failTip.append(result.msg)
                    }
                    showRequestErrorHint()
                }
            }
        })
    }


    private fun hasAiteGateWay(deviceList: List<DeviceBean>): Boolean {
        deviceList.forEach {
            if (it.productId == mContext.resources.getString(R.string.xhzj_zhongkong_device_pids)) {
                return true
            }
        }
        return false
    }

    private fun sendQrAndTalkIdToCloud() {
        if (isVetifyQrCode) {
            return
        }
        isVetifyQrCode = true

        val homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId()

        if (homeId != 0L) {
            val qrCode = KeyValueCache.get<String>("qrCode");
            val talkId = KeyValueCache.get<String>("talkId");

            if (!TextUtils.isEmpty(qrCode) && !TextUtils.isEmpty(talkId)) {
                mAiteAuthMode?.sendQrCodeAndTalkId(homeId, qrCode, talkId, object : ITuyaResultCallback<Boolean> {
                    override fun onError(p0: String?, p1: String?) {
                        KeyValueCache.put("qrCode", "")
                        KeyValueCache.put("talkId", "")
                        isVetifyQrCode = false
                        ToastUtil.showToast(mContext, mContext.resources.getString(R.string.xhzj_zhongkong_auth_fail_tips))
                    }

                    override fun onSuccess(p0: Boolean?) {
                        if (p0!!) {
                        }
                        isVetifyQrCode = false
                    }
                })
            }
        }
    }


    /**
     * mContext must be an Activity for the cast to succeed. Confirm finishes the flow, while
     * cancel does nothing and leaves the page open.
     */
    private fun showRequestErrorHint() {

        FamilyDialogUtils.showConfirmDialog(mContext as Activity,
                mContext.getString(R.string.ty_simple_confirm_title),
                failTip.toString(),
                mContext.getString(R.string.got_it),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        view.finishConfigDevsToRoom()
                    }

                    override fun onCancelClick() {

                    }

                })
    }


    /**
     * A checked device is mapped to its room, replacing any earlier choice; an unchecked one is
     * removed. In the cached rooms, the chosen room gains or loses the devId, and every other room
     * loses it, so a device stays in at most one room's list. Example: moving device D from room 1
     * to room 2 sets roomMap[D]=2, adds D to room 2 and removes it from room 1.
     */
    override fun updateRoomData(bean: DeviceBaseBean) {

        val roomId = bean.roomId
        val devId = bean.devId
        val isChecked = bean.isChecked
        if (isChecked) {
            roomMap[devId] = roomId
        } else {
            if (roomMap.containsKey(devId)) {
                roomMap.remove(devId)
            }
        }
        val currentRoomList = getCacheRoomList()

        currentRoomList.forEach {
            val deviceIdList = it.deviceIdList
            if (it.roomId == roomId) {
                if (deviceIdList == null) {
                    if (isChecked) {
                        val devIds = ArrayList<String>()
                        devIds.add(devId)
                        it.deviceIdList = devIds
                    }
                } else {
                    if (isChecked) {
                        if (!deviceIdList.contains(devId)) {
                            deviceIdList.add(devId)
                        }
                    } else {
                        if (deviceIdList.contains(devId)) {
                            deviceIdList.remove(devId)
                        }
                    }
                }
            } else {
                deviceIdList?.let { list ->
                    if (list.contains(devId)) {
                        list.remove(devId)
                    }
                }

            }
        }
        view.onUpdateRoomList(currentRoomList)
    }

    /**
     * Returns -1 when the device has no room chosen in roomMap.
     */
    fun getDevCurrentBindRoom(devId: String): Long {
        var roomId: Long = -1L
        if (roomMap.isNotEmpty() && roomMap.containsKey(devId)) {
            roomId = roomMap.get(devId)!!
        }
        return roomId
    }

}
