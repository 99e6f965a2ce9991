/*
 * Contract for the device-restore screen: it receives device data, offers a location choice per
 * device id, starts activation from product fields and toggles panel access.
 */
package com.tuya.smart.backup.view

import com.tuya.smart.backup.bean.RecoveryDeviceBean

interface IRestoreDeviceView {
    /**
     * 更新数据
     * @param recoveryDeviceBean
     */
    fun updateList(recoveryDeviceBean: RecoveryDeviceBean?)
    /**
     * 展开panel
     */
    fun showChooseLocationDialog(devId: String)
    /**
     * 展开激活
     */
    fun openDeviceActivator(pid: String, sale: String, channel: String, tagCode: String, activatorDes: String, category: String)
    /**
     * 关闭流程
     */
    fun finishAc()
    /**
     * 更新面板入口状态
     */
    fun updateIsOpenPanel(isOpen: Boolean)

    /**
     * Takes no arguments.
     */
    fun updateData()
}
