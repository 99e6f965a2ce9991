/*
 * Drives a device-management screen where the user picks devices and groups from the home list,
 * then removes them, changes their system type or saves a new order. The current selection lives
 * in checkedItems, which onItemClicked keeps in step with each item's Boolean tag and with the
 * page title. The model reports sort results and list refreshes as Handler messages, which
 * handleMessage passes to the fragment after the room filter has narrowed the list. Removal and
 * type updates run through callbacks that hide the full-page loading view and refresh the title,
 * the item views and the list when they return.
 */
package com.tuya.smart.homepage.device.management.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Message
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.device.ui.R
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homepage.bean.HomeItemUIBeanEx
import com.tuya.smart.homepage.device.management.manager.MultiDeviceAndGroupRemoveManager
import com.tuya.smart.homepage.device.management.model.DeviceManagementModel
import com.tuya.smart.homepage.device.management.view.IDeviceManagementFragment
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.utils.ConfigUtil
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.Style
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.ralranor.zhcommon.manager.NewHomeDeviceManager
import unnamed.CommonDeviceEvent
import java.util.Collections
import java.util.LinkedList

/**
 * When roomId is null, no room filtering happens and the full list from FamilyHomeDataManager is
 * shown as it is.
 */
class DeviceManagementPresenter(
    val context: Context,
    val deviceManagementFragment: IDeviceManagementFragment,
    val roomId: Long?
) : BasePresenter(), IRoomDeviceFilter {

    /**
     * Selection order matters: addCheckedItem puts sub-devices at the head, so multiRemove
     * receives them before other devices and groups.
     */
    private val checkedItems = LinkedList<HomeItemUIBean>()
    private val multiRemoveManager = MultiDeviceAndGroupRemoveManager()
    /**
     * The model shares the presenter's mHandler, so its results come back through handleMessage
     * below.
     */
    private val model: DeviceManagementModel = DeviceManagementModel(context, mHandler)

    private fun checkedAddSystem() {
        if (checkedItems.size == 1) {
            val item = checkedItems[0]
            if (item is HomeItemUIBeanEx) {
                if (item.systemType != 2) {
                    item.systemType
                }
            }
        } else {
            checkedItems.size
        }
    }

    /**
     * A new filter is built on each call, so the family service lookup in its field initializer
     * runs every time the list is filtered.
     */
    private fun getRoomDeviceUiFilter(): IRoomDeviceFilter? {
        return roomId?.let { InnerRoomDeviceFilterAndSorter(it) }
    }

    private fun getUIBeanList(): List<HomeItemUIBean> {
        return FamilyHomeDataManager.getInstance().uiBeanList
    }

    /**
     * The title is refreshed even when the item was not selected.
     */
    private fun removeCheckedItem(item: HomeItemUIBean) {
        if (checkedItems.contains(item)) {
            checkedItems.remove(item)
        }
        setPageTitle()
    }

    /**
     * With a selection the title shows the count, for example 3 selected items give the
     * selected-text string formatted with 3; with none it falls back to the plain management
     * title.
     */
    private fun setPageTitle() {
        val title: String
        if (checkedItems.size > 0) {
            title = context.resources.getString(
                R.string.homepage_device_selected_text,
                checkedItems.size
            )
            deviceManagementFragment.setTitleText(title)
        } else {
            title = context.resources.getString(R.string.homepage_device_management_title)
            deviceManagementFragment.setTitleText(title)
        }
    }


    /**
     * Duplicates are ignored. Groups go to the tail. A device whose bean cannot be found is not
     * added, and the method returns before the title is updated.
     */
    fun addCheckedItem(item: HomeItemUIBean) {
        if (checkedItems.contains(item)) {
            return
        }
        if (item.isGroup) {
            checkedItems.add(item)
        } else {
            val deviceId = ConfigUtil.parseDevIdFromUIBeanId(item.id)
            val dv = FusionSdk.getDataInstance().getDeviceBean(deviceId) ?: return
            // ZigBee, 433 and infrared sub-devices are placed first in the selection, other
            // devices after them in click order.
            if (dv.isZigBeeSubDev || dv.is433SubDev || dv.isInfraredSubDev) {
                checkedItems.addFirst(item)
            } else {
                checkedItems.add(item)
            }
        }
        setPageTitle()
    }

    /**
     * Falls back to the unfiltered input when there is no room id.
     */
    override fun filterByRoomId(deviceUiList: List<HomeItemUIBean>?): List<HomeItemUIBean>? {
        return getRoomDeviceUiFilter()?.filterByRoomId(deviceUiList) ?: deviceUiList
    }

    /**
     * The !! throws if the model has no current style.
     */
    fun getCurrentStyle(): Style {
        return model.getCurrentStyle()!!
    }

    /**
     * Each of the three model message codes is forwarded to the fragment; all messages, handled or
     * not, still reach the base handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == model.WHAT_MSG_DEVICES_SORT_FAIL) {
            val result = msg.obj as Result
            deviceManagementFragment.updateFamilyDevicesListFail(result.errorCode, result.error)
        } else if (msg.what == model.WHAT_MSG_DEVICES_SORT_SUCCESS) {
            deviceManagementFragment.updateFamilyDevicesListSuccess()
        } else if (msg.what == model.WHAT_MSG_UPDATE_LIST) {
            // A list refresh always reapplies the room filter to the current home list before the
            // fragment sees it.
            deviceManagementFragment.updateData(filterByRoomId(getUIBeanList()))
        }
        return super.handleMessage(msg)
    }

    /**
     * Sends the selected devices' fusion ids to NewHomeDeviceManager, either setting them to
     * systemType or, when isDelete is set, resetting them to type 1.
     */
    @SuppressLint("JavaChineseString")
    fun onAddSystem(systemType: Int, isDelete: Boolean = false) {
        if (checkedItems.size <= 0) {
            return
        }
        var isGroup = false
        val devIds = ArrayList<String>()
        // fusion device id -> system type
        val typeMap = NewHomeDeviceManager.getInstance().typeMap
        // Items that are not HomeItemUIBeanEx are skipped without notice, while a group id only
        // sets a flag so the whole request can be refused after the loop.
        for (item in checkedItems) {
            if (item !is HomeItemUIBeanEx) {
                continue
            }
            if (ConfigUtil.isGroup(item.id)) {
                isGroup = true
                continue
            }
            val deviceId = ConfigUtil.parseDevIdFromUIBeanId(item.id)
            // The !! throws if a selected device has left the SDK data cache since it was checked.
            val deviceBean = FusionSdk.getDataInstance().getDeviceBean(deviceId)!!
            val uuid = deviceBean.fusionDevId
            if (isDelete) {
                // only devices currently of the given type are reset
                val type = typeMap.getOrElse(uuid, { 1 })
                // A device missing from typeMap counts as type 1. For example, with systemType 3
                // and a map of {a:3, b:2}, only a is sent, and it is sent with type 1.
                if (systemType == type) {
                    devIds.add(uuid)
                }
            } else {
                devIds.add(uuid)
            }
        }

        // If any group is selected, nothing is sent, even for the devices in the same selection.
        if (isGroup) {
            val title = context.getString(R.string.device_property_modify_fail)
            val content = "\u4e0d\u652f\u6301\u7fa4\u7ec4\u8bbe\u5907\u4fee\u6539\u5c5e\u6027\uff01"
            FamilyDialogUtils.showConfirmAndCancelDialog(context, title, content
            ) { }
            return
        }
        // If the delete filter matched no device, the call returns quietly without showing any
        // loading view.
        if (devIds.isEmpty()) {
            return
        }

        ProgressUtils.showLoadingViewFullPage(context)
        NewHomeDeviceManager.getInstance()
            .updateDeviceType(devIds, if (isDelete) 1 else systemType,
                object : NewHomeDeviceManager.RequestListener {
                    // Posts a CommonDeviceEvent so other screens reload, then redraws the rows and
                    // the filtered list. Any exception is swallowed, so the loading view may stay
                    // open if something throws before it is hidden.
                    override fun onRequestSuccess() {
                        try {
                            TuyaSdk.getEventBus().post(CommonDeviceEvent(true))
                            ProgressUtils.hideLoadingViewFullPage()
                            deviceManagementFragment.notifyItemChanged()
                            setPageTitle()
                            deviceManagementFragment.updateData(filterByRoomId(getUIBeanList()))
                        } catch (e: Exception) {
                        }
                    }

                    // The selection is kept on failure, so the remove button's state is recomputed
                    // from it.
                    override fun onError(errorMsg: String?) {
                        ProgressUtils.hideLoadingViewFullPage()
                        setPageTitle()
                        deviceManagementFragment.notifyItemChanged()
                        deviceManagementFragment.setRemoveDevicesEnable((checkedItems.size > 0))
                        FamilyDialogUtils.showConfirmAndCancelDialog(
                            context,
                            context.getString(R.string.device_property_modify_fail),
                            errorMsg
                        ) { }
                    }
                })

    }

    /**
     * An empty list counts as success at once, and the model is not called.
     */
    fun onCompleteClicked(deviceList: ArrayList<HomeItemUIBean>) {
        if (deviceList.size <= 0) {
            deviceManagementFragment.updateFamilyDevicesListSuccess()
            return
        }
        model.sortFamilyDevices(deviceList, roomId)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.onDestroy()
    }

    /**
     * At most 9 items can be selected; a click on a tenth unselected item is refused and false
     * tells the caller not to redraw it.
     */
    fun onItemClicked(clickedItem: HomeItemUIBean): Boolean {
        if (checkedItems.size >= 9 && !checkedItems.contains(clickedItem)) {
            ToastUtil.showToast(context, context.getString(R.string.ty_device_sort_delete_max))
            return false
        }
        // The tag doubles as the checked flag: null or false becomes true, true becomes false.
        clickedItem.tag = if (clickedItem.tag == null) {
            true
        } else {
            !(clickedItem.tag as Boolean)
        }
        if (clickedItem.tag as Boolean) {
            addCheckedItem(clickedItem)
        } else {
            removeCheckedItem(clickedItem)
        }
        deviceManagementFragment.setRemoveDevicesEnable((checkedItems.size > 0))

        return true
    }

    /**
     * Removal happens only after the user confirms in the dialog; cancel just closes it.
     */
    fun onRemoveDevicesClick() {
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
            context.getString(R.string.device_group_confirm_remove),
            context.getString(R.string.device_group_confirm_removeDetail),
            context.getString(R.string.ty_confirm), context.getString(R.string.ty_cancel), true,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    removeDevices()
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            })

    }

    /**
     * Shows the full-page loading view and hands the live checkedItems list to multiRemove, whose
     * callbacks close that view again.
     */
    fun removeDevices() {
        if (checkedItems.size <= 0) {
            ToastUtil.showToast(context, "\u8bf7\u5148\u9009\u62e9\u8981\u5220\u9664\u7684\u8bbe\u5907")
            return
        }
        ProgressUtils.showLoadingViewFullPage(context)
        multiRemoveManager.multiRemove(checkedItems,
            object : MultiDeviceAndGroupRemoveManager.DeviceRemoveResult {
                override fun onFailResult(failItems: ArrayList<HomeItemUIBean>) {
                    try {
                        // Casting context to Activity assumes the presenter was built with an
                        // Activity; the check skips UI work once it is finishing.
                        if ((context as Activity).isFinishing) {
                            return
                        }
                        ProgressUtils.hideLoadingViewFullPage()
                        if (failItems.size > 0) {
                            ToastUtil.showToast(
                                context,
                                context.getString(R.string.remove_device_error_tip)
                            )
                        }
                        setPageTitle()
                        // The fragment is told to clear its checked state, while checkedItems here
                        // is left as it is.
                        deviceManagementFragment.clearChecked()
                        deviceManagementFragment.notifyItemChanged()
                        deviceManagementFragment.setRemoveDevicesEnable((checkedItems.size > 0))

                        if (failItems.size <= 0) {
                            return
                        }
                        // names of the devices that could not be removed, separated by commas
                        val sb = StringBuilder()
                        // Items without a title are left out of the dialog text.
                        for (item in failItems) {
                            if (item.title == null) {
                                continue
                            }
                            sb.append(item.title + "\uff0c")
                        }

                        var content: String = sb.toString()
                        // Drops the separator appended after the last name.
                        content = content.substring(0, content.length - 1)
                        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                            context.getString(R.string.device_blew_remove_fail), content
                        ) { }
                    } catch (e: Exception) {
                    }
                }

                // Posts the shared refresh event so the device lists reload once the removal batch
                // ends, whatever the counts.
                override fun removeCompleted(successCount: Int, failCount: Int) {
                    try {
                        if ((context as Activity).isFinishing) {
                            return
                        }
                        TuyaSdk.getEventBus().post(CommonDeviceEvent(true))
                        ProgressUtils.hideLoadingViewFullPage()
                        setPageTitle()
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * The model answers with an update-list message that handleMessage turns into fragment data.
     */
    fun requestListData() {
        model.getLocalDeviceList()
    }

    companion object {
        const val TAG = "DeviceManagementPresenter"
    }


    /**
     * Filters and sorts the home list for one room id, with -1 and -2 as special values handled in
     * filterByRoomId.
     */
    inner class InnerRoomDeviceFilterAndSorter(val roomId: Long) : IRoomDeviceFilter {
        var mAbsFamilyService: AbsFamilyService? =
            MicroContext.getServiceManager().findServiceByInterface(
                AbsFamilyService::class.java.name
            ) as AbsFamilyService?

        private fun getCurrentFamilyRole(): Int {
            // A missing service or a home id of 0 counts as no home, which gives role -999 and
            // thus an empty list.
            val homeId = mAbsFamilyService?.currentHomeId ?: 0L
            val homeBean = if (homeId == 0L) {
                null
            } else {
                TuyaHomeSdk.getDataInstance().getHomeBean(homeId)
            }
            return homeBean?.role ?: -999
        }

        @SuppressLint("JavaChineseString")
        override fun filterByRoomId(deviceUiList: List<HomeItemUIBean>?): List<HomeItemUIBean>? {
            deviceUiList ?: return null
            val currentFilteredList = mutableListOf<HomeItemUIBean>()
            val role: Int = getCurrentFamilyRole()

            // Only a role above 0 gets any items; otherwise an empty list is returned, not the
            // input.
            if (role > 0) {
                when (roomId) {
                    -1L -> {
                        // Room id -1 keeps every item, sorted by clientSortId.
                        currentFilteredList.addAll(deviceUiList)
                        if (currentFilteredList.size > 1) {
                            Collections.sort(currentFilteredList, mAllClientSortComparator)
                        }
                    }
                    -2L -> {
                    }
                    else -> {
                        // Any other id keeps items whose roomBelongList contains it; a null
                        // roomBelongList counts as not belonging.
                        deviceUiList.forEach {
                            val contains = it.roomBelongList?.contains(roomId) ?: false
                            if (contains) {
                                currentFilteredList.add(it)
                            }
                        }
                        if (currentFilteredList.size > 1) {
                            Collections.sort(currentFilteredList, mRoomSortComparator)
                        }
                    }
                }
                // Room id -2 reaches here with an empty list.
                return currentFilteredList
            } else {
                return currentFilteredList
            }
        }

        // descending by client sort id
        private val mAllClientSortComparator =
            Comparator<HomeItemUIBean> { lhs, rhs ->
                if (rhs.clientSortId > lhs.clientSortId) {
                    // A positive result puts lhs after rhs, so lhs 2 and rhs 5 sort as 5, 2.
                    1
                } else if (rhs.clientSortId == lhs.clientSortId) {
                    0
                } else {
                    -1
                }
            }

        // ascending by room sort id
        private val mRoomSortComparator =
            Comparator<HomeItemUIBean> { lhs, rhs ->
                if (rhs.roomSortId > lhs.roomSortId) {
                    -1
                } else if (rhs.roomSortId == lhs.roomSortId) {
                    // Equal ids compare as 0, so Collections.sort, being stable, keeps such items
                    // in input order.
                    0
                } else {
                    1
                }
            }
    }

}
