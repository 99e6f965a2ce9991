/*
 * Contract for a screen that restores scene bindings to panels: it takes a non-null list, shows or
 * hides its bottom button, reloads its data and ends the flow.
 */
package com.tuya.smart.backup.view

import com.tuya.smart.backup.bean.RestoreSceneBandPanelViewBean

import java.util.ArrayList

interface IRestoreSceneBandPanel {

    /**
     * 更新数据
     * @param list
     */
    fun updateList(list: ArrayList<RestoreSceneBandPanelViewBean>)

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




}
