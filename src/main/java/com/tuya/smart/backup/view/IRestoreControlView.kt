/*
 * Contract for the control-restore screen. A caller supplies the list, refreshes single entries by
 * type and number, shows or hides the bottom button, opens a device panel from a non-null list,
 * and leaves the step by finishing or skipping.
 */
package com.tuya.smart.backup.view

import com.tuya.smart.backup.bean.RecoveryControlViewBean
import com.tuya.smart.backup.bean.RecoveryDeviceListBean

import java.util.ArrayList

interface IRestoreControlView {

    /**
     * 更新数据
     * @param list
     */
    fun updateList(list: ArrayList<RecoveryControlViewBean>?)

    /**
     * 刷新项
     * @param number Int
     */
    fun updateControlState(type: Int, number: Int)

    /**
     * 展示底部按钮
     * isShow
     */
    fun showBotButton(isShow: Boolean)

    /**
     * 完成流程
     */
    fun finishAc()

    /**
     *获取列表
     */
    fun getControlList()

    /**
     * 跳过界面
     */
    fun skipNext()

    /**
     * 展开panel
     */
    fun showDevDialog(list: ArrayList<RecoveryDeviceListBean>)

}
