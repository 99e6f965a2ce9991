package com.tuya.smart.homepage.device.management.manager

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.homepage.utils.ConfigUtil
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.sdk.api.IResultCallback

/**
 * Removes the checked cards one after the other: groups through GroupRemoveManager, devices through
 * DeviceRemoveManager. Each removed card leaves the list it was given (a removed device is told to the
 * device service); the cards that failed are reported, then the counts.
 */
class MultiDeviceAndGroupRemoveManager {

    interface DeviceRemoveResult {
        fun onFailResult(failItems: ArrayList<HomeItemUIBean>)

        fun removeCompleted(successCount: Int, failCount: Int)
    }

    private val deviceRemoveManager = DeviceRemoveManager()
    private val groupRemoveManager = GroupRemoveManager()
    private val deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService::class.java.name) as AbsDeviceService?

    fun multiRemove(items: MutableList<HomeItemUIBean>, result: DeviceRemoveResult) {
        val pending = ArrayList(items)
        val failItems = ArrayList<HomeItemUIBean>()
        removeNext(items, pending, failItems, 0, result)
    }

    private fun removeNext(
        items: MutableList<HomeItemUIBean>,
        pending: ArrayList<HomeItemUIBean>,
        failItems: ArrayList<HomeItemUIBean>,
        successCount: Int,
        result: DeviceRemoveResult
    ) {
        if (pending.isEmpty()) {
            result.onFailResult(failItems)
            result.removeCompleted(successCount, failItems.size)
            return
        }
        val item = pending.removeAt(0)
        val callback = object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                item.tag = null
                items.remove(item)
                failItems.add(item)
                removeNext(items, pending, failItems, successCount, result)
            }

            override fun onSuccess() {
                items.remove(item)
                // as GroupRemoveManager does for a group: the device list and the device tab drop the device
                if (!item.isGroup) deviceService?.onDeviceRemoved(ConfigUtil.parseDevIdFromUIBeanId(item.id))
                removeNext(items, pending, failItems, successCount + 1, result)
            }
        }
        if (item.isGroup) {
            groupRemoveManager.remove(ConfigUtil.parseGroupIdFromUIBeanId(item.id).toString(), callback)
        } else {
            deviceRemoveManager.remove(ConfigUtil.parseDevIdFromUIBeanId(item.id), callback)
        }
    }
}
