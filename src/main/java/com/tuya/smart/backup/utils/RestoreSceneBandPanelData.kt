/*
 * Turns scene-band-panel recovery beans into a list of view beans, then tracks for each panel
 * button whether its scene restore is pending, succeeded or failed. setUiList must run first. It
 * replaces viewBeans, and every later update walks that same list, changes the type of matching
 * scene items in place and sends the whole list to the view. Success and failure reports are
 * matched first by panel id and then by button id. checkAllSceneBandPanel reads the types set so
 * far to report one overall state, and before any setUiList call the updates match nothing and
 * send an empty list.
 */
package com.tuya.smart.backup.utils

import android.content.Context

import com.tuya.smart.backup.bean.RecoverySceneBandPanelBean
import com.tuya.smart.backup.bean.RecoverySceneBandPanelItemBean
import com.tuya.smart.backup.bean.RecoveryStateScenePanelItemBean
import com.tuya.smart.backup.bean.RestoreSceneBandPanelListBean
import com.tuya.smart.backup.bean.RestoreSceneBandPanelViewBean
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.model.RestoreSceneBandPanelModel
import com.tuya.smart.backup.view.IRestoreSceneBandPanel

class RestoreSceneBandPanelData constructor(
    private val mContext: Context,
    private val mView: IRestoreSceneBandPanel,
    private val recoveryTraceId: String,
    private val mModel: RestoreSceneBandPanelModel
) {

    /**
     * Shared list that every update method changes and resends; setUiList replaces it with a new
     * list of new beans, so a list returned before a rebuild no longer receives updates.
     */
    private var viewBeans: ArrayList<RestoreSceneBandPanelViewBean> = ArrayList()

    /**
     * Builds one view bean per panel in input order and copies panelId into devId so later reports
     * can be matched against it; an empty input gives an empty list.
     */
    fun setUiList(list: ArrayList<RecoverySceneBandPanelBean>)
            : ArrayList<RestoreSceneBandPanelViewBean> {
        viewBeans = ArrayList<RestoreSceneBandPanelViewBean>()

        for (i in list.indices) {
            val bandBean = list[i]
            val restoreSceneBandPanelBean = RestoreSceneBandPanelViewBean()
            restoreSceneBandPanelBean.devId = bandBean.panelId
            restoreSceneBandPanelBean.icon = bandBean.icon
            restoreSceneBandPanelBean.devName = bandBean.panelName
            restoreSceneBandPanelBean.roomName = bandBean.roomName

            val sceneList = ArrayList<RestoreSceneBandPanelListBean>()
            for (j in bandBean.sceneList.indices) {
                val sceneItemBean: RecoverySceneBandPanelItemBean = bandBean.sceneList[j]
                val restoreSceneBandPanelListBean = RestoreSceneBandPanelListBean()
                restoreSceneBandPanelListBean.sceneId = sceneItemBean.sceneId
                // Stored as text, so setSuccessUpdateUi and setFailUpdateUi compare each report's
                // buttonId against this string form.
                restoreSceneBandPanelListBean.buttonId = sceneItemBean.buttonId.toString()
                restoreSceneBandPanelListBean.sceneName = sceneItemBean.sceneName
                // Every scene starts at 0, the pending value that setSuccessUpdateUi changes to 1
                // and the failure paths change to 2.
                restoreSceneBandPanelListBean.type = 0
                sceneList.add(restoreSceneBandPanelListBean)
            }
            restoreSceneBandPanelBean.sceneBeans = sceneList

            viewBeans.add(restoreSceneBandPanelBean)
        }
        return viewBeans
    }

    /**
     *
     * 场景处理
     */
    fun updateList() {
        // A non-empty list is resent unchanged; when nothing has been built yet, the view is asked
        // through getList instead.
        if (viewBeans.size > 0) {
            mView.updateList(viewBeans)
        } else {
            mView.getList()
        }
    }

    /**
     * For each panel, every report whose oldPanelId equals the panel's devId sets type 1 on all of
     * that panel's scenes with the same buttonId; reports that match nothing are ignored, and
     * items already at 2 are overwritten.
     */
    fun setSuccessUpdateUi(list: ArrayList<RecoveryStateScenePanelItemBean>) {
        val bandPanelListCount = viewBeans.count()
        for (i in 0 until bandPanelListCount) {
            val bandPanelListBean = viewBeans[i]
            for (j in list.indices) {
                val stateScenePanelItemBean = list[j]
                if (stateScenePanelItemBean.oldPanelId.equals(bandPanelListBean.devId)) {
                    for (k in 0 until bandPanelListBean.sceneBeans.count()) {
                        val restoreSceneBandPanelListBean = bandPanelListBean.sceneBeans[k]
                        if (restoreSceneBandPanelListBean.buttonId.equals(stateScenePanelItemBean.buttonId)) {
                            restoreSceneBandPanelListBean.type = 1
                        }
                    }
                }
            }
        }
        mView.updateList(viewBeans)
    }

    /**
     * Uses the same matching as setSuccessUpdateUi but sets 2, so whichever of the two runs last
     * decides a button's type.
     */
    fun setFailUpdateUi(stateScenePanelItemBeans: ArrayList<RecoveryStateScenePanelItemBean>) {
        val bandPanelListCount = viewBeans.count()
        for (i in 0 until bandPanelListCount) {
            val bandPanelListBean = viewBeans[i]
            for (j in stateScenePanelItemBeans.indices) {
                val stateScenePanelItemBean = stateScenePanelItemBeans[j]
                if (stateScenePanelItemBean.oldPanelId.equals(bandPanelListBean.devId)) {
                    for (k in 0 until bandPanelListBean.sceneBeans.count()) {
                        val restoreSceneBandPanelListBean = bandPanelListBean.sceneBeans[k]
                        if (restoreSceneBandPanelListBean.buttonId.equals(stateScenePanelItemBean.buttonId)) {
                            restoreSceneBandPanelListBean.type = 2
                        }
                    }
                }
            }
        }

        mView.updateList(viewBeans)
    }

    /**
     * 刷新所有的列表状态为失败
     */
    fun setAllSceneListFail() {
        // Sets every scene of every panel to 2, whatever earlier reports said, then resends the
        // list.
        val bandPanelListCount = viewBeans.count()
        for (i in 0 until bandPanelListCount) {
            val bandPanelListBean = viewBeans[i]
            for (j in 0 until bandPanelListBean.sceneBeans.count()) {
                val restoreSceneBandPanelListBean = bandPanelListBean.sceneBeans[j]
                restoreSceneBandPanelListBean.type = 2
            }
        }
        mView.updateList(viewBeans)

    }

    /**
     * 检查当前列表是否结束
     *
     * @return 2 等于失败  1 等于成功 0 等于进行中 3 没有数据，属于其他情况
     */
    fun checkAllSceneBandPanel(): Int {
        val bandPanelListCount = viewBeans.count()
        if (viewBeans != null && bandPanelListCount > 0) {
            // Success is tested before failure, so any item at RESTORE_SUCCESS gives 1 even when
            // others failed. For example, one panel with one succeeded and one failed button
            // returns 1. The method returns 2 only when no item succeeded and at least one failed,
            // and 0 when items exist but none matched either value.
            if (checkAllSceneBandPanelSuccess()) {
                return 1
            } else if (checkAllSceneBandPanelFail()) {
                return 2
            } else {
                return 0
            }
        }
        return 3
    }

    /**
     * 检查是否有失败的场景 是 返回TRUE  ， 否 返回FALSE
     */
    fun checkAllSceneBandPanelFail(): Boolean {
        // Scans every item without stopping early; an empty list, or panels without scenes, give
        // false.
        var isFail = false
        for (i in viewBeans.indices) {
            val bandPanelListBean = viewBeans[i]
            if (bandPanelListBean.sceneBeans != null) {
                for (j in bandPanelListBean.sceneBeans.indices) {
                    val restoreSceneBandPanelListBean = bandPanelListBean.sceneBeans[j]
                    if (restoreSceneBandPanelListBean.type == RecoveryStateTypeEnum.FAIL.value) {
                        isFail = true
                    }
                }
            }
        }
        return isFail
    }

    /**
     * 检查是否有恢复成功的场景 是 返回TRUE  ， 否 返回FALSE
     */
    fun checkAllSceneBandPanelSuccess(): Boolean {
        // Uses the same full scan against RESTORE_SUCCESS.value; one matching item among many is
        // enough for true.
        var isSuccess = false
        for (i in viewBeans.indices) {
            val bandPanelListBean = viewBeans[i]
            if (bandPanelListBean.sceneBeans != null) {
                for (j in bandPanelListBean.sceneBeans.indices) {
                    val restoreSceneBandPanelListBean = bandPanelListBean.sceneBeans[j]
                    if (restoreSceneBandPanelListBean.type == RecoveryStateTypeEnum.RESTORE_SUCCESS.value) {
                        isSuccess = true
                    }
                }
            }
        }
        return isSuccess
    }
}
