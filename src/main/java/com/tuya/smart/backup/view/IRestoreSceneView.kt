/*
 * Contract for the scene-restore screen: it takes a non-null list, sets the bottom button from an
 * all-failed flag, reloads, and finishes or skips. It can also open a device panel.
 */
package com.tuya.smart.backup.view

import com.tuya.smart.backup.bean.RecoveryDeviceListBean
import com.tuya.smart.backup.bean.RecoverySceneViewBean

import java.util.ArrayList

interface IRestoreSceneView {
    /**
     * 更新数据
     * @param list
     */
    fun updateList(list: ArrayList<RecoverySceneViewBean>)
    /**
     * 更新按钮状态
     */
    fun updateBotButton(isAllFail: Boolean)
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
    /**
     * 跳过界面
     */
    fun skipNext()
    /**
     * 展开panel
     */
    fun showDevDialog(list: ArrayList<RecoveryDeviceListBean>)
    
}
