/*
 * Gives every OnDeviceServiceListener callback an empty body, so a subclass overrides only the
 * events it needs. These cover device renames, removals and additions, group creation, renaming
 * and dissolving, and changes to shared devices, groups and families. Any event the subclass
 * leaves alone is silently ignored.
 */
package com.tuya.smart.homearmed.data.service.mqtt

import com.tuya.smart.commonbiz.api.OnDeviceServiceListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

abstract class AbsDeviceServiceListener : OnDeviceServiceListener {
    override fun onDeviceNameChanged(devId: String?, newName: String?) {
    }

    override fun onDeviceRemoved(devId: String?) {
    }

    override fun onShareDeviceChanged(deviceBeans: List<DeviceBean?>?) {
    }

    override fun onGroupNameChanged(groupId: Long, newName: String?) {
    }

    override fun onGroupDissolved(groupId: Long) {
    }

    override fun onDevicesAdd(devicesIds: List<String?>?, roomRelationChanged: Boolean) {
    }

    override fun onGroupAdd(groupId: Long) {
    }

    override fun onShareGroupChanged(groupBeans: List<GroupBean?>?) {
    }

    override fun onShareFamilyRemoved() {

    }
}
