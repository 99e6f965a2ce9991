/*
 * Contract for the group-restore screen: it updates the list, shows or hides the bottom button,
 * reloads data, finishes or skips the step, and lists devices that failed.
 */
package com.tuya.smart.backup.view

import com.tuya.smart.backup.bean.RecoveryGroupViewBean
import com.tuya.smart.backup.bean.RecoveryStateDeviceBean

import java.util.ArrayList

interface IRestoreGroupView {
    /**
     * 更新数据
     * @param list
     */
    fun updateList(list: ArrayList<RecoveryGroupViewBean>?)

    /**
     * 展示底部按钮
     * isShow
     */
    fun showBotButton(isShow: Boolean)
    /**
     * 获取数据
     */
    fun getList()
    /**
     * 完成流程
     */
    fun finishAc()

    fun skipNext()

    /**
     * Unlike updateList, this takes a non-null list.
     */
    fun showFailDevList(list: ArrayList<RecoveryStateDeviceBean>)

}
