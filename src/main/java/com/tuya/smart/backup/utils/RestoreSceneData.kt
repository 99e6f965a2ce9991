/*
 * Builds the manual and automatic scene groups shown during a scene restore and updates each
 * scene's status as results arrive. setUiList must run first to create viewBeans. The result
 * methods then match reports to scenes by old scene id and set the status and new scene id. For
 * failed or partly restored scenes they also store the devices that were missing, and each update
 * pushes the whole list to the view. Missing devices are looked up in deviceBeans, so
 * updateDeviceList should run before failure or partial results are applied. checkFailOnClick
 * reads the manual group's statuses to tell whether nothing manual was restored.
 */
package com.tuya.smart.backup.utils

import android.content.Context

import com.tuya.smart.backup.R
import com.tuya.smart.backup.bean.RecoveryDeviceListBean
import com.tuya.smart.backup.bean.RecoverySceneListBean
import com.tuya.smart.backup.bean.RecoverySceneViewBean
import com.tuya.smart.backup.bean.RecoveryStateSceneDetailBean
import com.tuya.smart.backup.bean.RecoveryStateSceneItemBean
import com.tuya.smart.backup.bean.RestoreSceneBean
import com.tuya.smart.backup.bean.RestoreSceneItemBean
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.enums.SceneRecoveryFailTypeEnum
import com.tuya.smart.backup.model.RestoreSceneModel
import com.tuya.smart.backup.view.IRestoreSceneView

class RestoreSceneData constructor(
    private val mContext: Context,
    private val mView: IRestoreSceneView,
    private val recoveryTraceId: String,
    private val mModel: RestoreSceneModel
) {

    /**
     * Holds zero, one or two groups, with manual before automatic, and is changed in place by
     * every update method.
     */
    private var viewBeans: ArrayList<RecoverySceneViewBean> = ArrayList()
    /**
     * Lookup source for checkErrorSceneList; until updateDeviceList fills it, no lost devices are
     * found.
     */
    private var deviceBeans: ArrayList<RecoveryDeviceListBean> = ArrayList()

    /**
     * 从设备列表中添加缺失列表
     * @param sceneRecoveryDetailList 恢复详情记录
     */
    fun checkErrorSceneList(sceneRecoveryDetailList: ArrayList<RecoveryStateSceneDetailBean>?): ArrayList<RecoveryDeviceListBean> {
        // First collects, without repeats and in first-seen order, the resourceIds of failed
        // details whose recoveryFailType equals ACTION_DEVICE_NOT_EXISTS; a null detail list gives
        // an empty result.
        val devIds = ArrayList<String?>()
        val deviceList = ArrayList<RecoveryDeviceListBean>()
        //标记缺失的设备
        if (sceneRecoveryDetailList != null) {
            for (detailBean in sceneRecoveryDetailList) {
                if (!detailBean.isSuccess &&
                    detailBean.recoveryFailType.equals(SceneRecoveryFailTypeEnum.ACTION_DEVICE_NOT_EXISTS.value)
                ) {
                    if (!devIds.contains(detailBean.resourceId)) {
                        devIds.add(detailBean.resourceId)
                    }
                }
            }
        }
        //更新列表
        if (devIds.size > 0) {
            // Each collected id is then looked up in deviceBeans, and every device with that devId
            // is added, so the result follows id order. For example, ids [b, a] with deviceBeans
            // [a, b] give [b, a].
            for (detailBeanDevId in devIds) {
                for (deviceBean in deviceBeans) {
                    if (deviceBean.devId.equals(detailBeanDevId) && !deviceList.equals(
                            detailBeanDevId
                        )
                    ) {
                        deviceList.add(deviceBean)
                    }
                }
            }
        }
        return deviceList

    }

    /**
     * 手动场景中没有恢复成功或部分成功的场景时返回 true
     */
    fun checkFailOnClick(): Boolean {
        // Starts true and turns false on any manual scene with PART_SUCCESS or RESTORE_SUCCESS
        // status, so an empty list or a list without a manual group also returns true.
        var isSuccess = true
        if (viewBeans != null && viewBeans.size > 0) {
            for (viewBean in viewBeans) {
                // The manual group is found by its localized title, which matches because
                // setUiList sets the title from the same string resource.
                if (viewBean.title.equals(
                        mContext.getString(R.string.xhzj_restore_scene_manual_list_title)
                    )
                ) {
                    for (sceneRecoverySceneListBean in viewBean.sceneList) {
                        if (sceneRecoverySceneListBean.status == RecoveryStateTypeEnum.PART_SUCCESS.value
                            || sceneRecoverySceneListBean.status == RecoveryStateTypeEnum.RESTORE_SUCCESS.value
                        ) {
                            isSuccess = false
                        }
                    }
                }
            }
        }
        return isSuccess
    }

    /**
     *
     * 场景处理
     */
    fun updateList() {
        // Resends a built list; when setUiList produced no groups, the view is asked through
        // getList instead.
        if (viewBeans.size > 0) {
            mView.updateList(viewBeans)
        } else {
            mView.getList()
        }
    }


    /**
     * setFailSceneList and setSuccessSceneList only forward to setFailUpdateUi and
     * setSuccessUpdateUi.
     */
    fun setFailSceneList(failScenes: ArrayList<RecoveryStateSceneItemBean>) {
        setFailUpdateUi(failScenes)
    }

    fun setSuccessSceneList(successScenes: ArrayList<RecoveryStateSceneItemBean>) {
        setSuccessUpdateUi(successScenes)
    }

    /**
     * Every scene in either group whose sceneID equals a report's oldSceneId gets status 1 and the
     * report's new scene id; lostDeivces left by an earlier failure pass is not cleared.
     */
    fun setSuccessUpdateUi(sceneBeans: ArrayList<RecoveryStateSceneItemBean>) {
        for (sceneItemBean in sceneBeans) {
            for (viewBean in viewBeans) {
                if (viewBean.sceneList != null && viewBean.sceneList.size > 0) {
                    for (sceneListSceneListBean in viewBean.sceneList) {
                        if (sceneItemBean.oldSceneId.equals(sceneListSceneListBean.sceneID)) {
                            sceneListSceneListBean.status = 1
                            sceneListSceneListBean.newSceneID = sceneItemBean.newSceneId
                        }
                    }
                }
            }
        }
        mView.updateList(viewBeans)
    }

    //更新数据
    fun setPartSuccessUpdateUi(sceneBeans: ArrayList<RecoveryStateSceneItemBean>) {
        // Works like setSuccessUpdateUi but sets status 3 and recomputes lostDeivces from the
        // report's detail list through checkErrorSceneList.
        for (sceneItemBean in sceneBeans) {
            for (viewBean in viewBeans) {
                if (viewBean.sceneList != null && viewBean.sceneList.size > 0) {
                    for (sceneListSceneListBean in viewBean.sceneList) {
                        if (sceneItemBean.oldSceneId.equals(sceneListSceneListBean.sceneID)) {
                            sceneListSceneListBean.status = 3
                            sceneListSceneListBean.newSceneID = sceneItemBean.newSceneId
                            //检查缺失的设备
                            sceneListSceneListBean.lostDeivces =
                                checkErrorSceneList(sceneItemBean.sceneRecoveryDetailList)
                        }
                    }
                }
            }
        }
        mView.updateList(viewBeans)
    }

    /**
     * 更新列表状态 修改为失败的图标 处理列表中缺失的设备
     */
    fun setFailUpdateUi(sceneBeans: ArrayList<RecoveryStateSceneItemBean>) {
        // Sets matched scenes to 2, clears their new id and recomputes lostDeivces. When one
        // oldSceneId appears in several reports, the last report's details win because the report
        // loop is innermost.
        for (viewBean in viewBeans) {
            if (viewBean.sceneList != null && viewBean.sceneList.size > 0) {
                for (sceneListSceneListBean in viewBean.sceneList) {
                    for (sceneItemBean in sceneBeans) {
                        if (sceneItemBean.oldSceneId.equals(sceneListSceneListBean.sceneID)) {
                            sceneListSceneListBean.status = 2
                            sceneListSceneListBean.newSceneID = ""

                            //检查缺失的设备
                            sceneListSceneListBean.lostDeivces =
                                checkErrorSceneList(sceneItemBean.sceneRecoveryDetailList)
                        }
                    }
                }
            }
        }
        mView.updateList(viewBeans)
    }

    /**
     * 更新列表数据
     */
    fun setUiList(sceneBeans: ArrayList<RestoreSceneBean>): ArrayList<RecoverySceneViewBean> {
        // Flattens every input bean's onclickSceneList into one manual group with type 1 and its
        // autoSceneList into one automatic group with type 2. All scenes start at status 0, which
        // the update methods later change to 1, 2 or 3.
        viewBeans = ArrayList<RecoverySceneViewBean>()
        val viewBean = RecoverySceneViewBean()
        viewBean.title = mContext.getString(R.string.xhzj_restore_scene_manual_list_title)
        val sceneList = ArrayList<RecoverySceneListBean>()

        val viewBean2 = RecoverySceneViewBean()
        viewBean2.title = mContext.getString(R.string.xhzj_restore_scene_auto_list_title)
        val sceneList2 = ArrayList<RecoverySceneListBean>()
        for (sceneBean in sceneBeans) {
            //手动场景
            if (sceneBean.onclickSceneList != null && sceneBean.onclickSceneList.size > 0) {
                for (onclickSceneListSceneBean: RestoreSceneItemBean in sceneBean.onclickSceneList) {
                    val sceneListBean = RecoverySceneListBean()
                    sceneListBean.number = onclickSceneListSceneBean.actionCount
                    sceneListBean.iconUrl = onclickSceneListSceneBean.coverIcon
                    sceneListBean.status = 0
                    sceneListBean.type = 1
                    sceneListBean.sceneID = onclickSceneListSceneBean.sceneId
                    sceneListBean.sceneName = onclickSceneListSceneBean.sceneName
                    sceneList.add(sceneListBean)
                }
            }

            //自动化场景
            if (sceneBean.autoSceneList != null && sceneBean.autoSceneList.size > 0) {
                // Automatic items copy the action count, id and name but no cover icon, unlike
                // manual ones.
                for (autoSceneListSceneBean: RestoreSceneItemBean in sceneBean.autoSceneList) {
                    val sceneListBean2 = RecoverySceneListBean()
                    sceneListBean2.number = autoSceneListSceneBean.actionCount
                    sceneListBean2.status = 0
                    sceneListBean2.type = 2
                    sceneListBean2.sceneID = autoSceneListSceneBean.sceneId
                    sceneListBean2.sceneName = autoSceneListSceneBean.sceneName
                    sceneList2.add(sceneListBean2)
                }
            }
        }

        //如果有手动场景才会显示
        if (sceneList.size > 0) {
            // A group is added only when it has items, so no group holds an empty sceneList and
            // either group may be missing. For example, input with three automatic scenes and no
            // manual ones gives a single group at index 0.
            viewBean.sceneList = sceneList
            viewBeans.add(viewBean)
        }

        //如果有自动场景才会显示
        if (sceneList2.size > 0) {
            viewBean2.sceneList = sceneList2
            viewBeans.add(viewBean2)
        }

        return viewBeans
    }


    /**
     * 将列表中的场景全部修改为失败
     */
    fun setAllSceneListFail() {
        // Sets every scene to 2 and clears its new id but keeps lostDeivces; it reads sceneList
        // with no null check, and groups built by setUiList always carry a list.
        for (viewBean in viewBeans) {
            for (sceneListSceneListBean in viewBean.sceneList) {
                sceneListSceneListBean.status = 2
                sceneListSceneListBean.newSceneID = ""
            }
        }
        mView.updateList(viewBeans)
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list are
     * seen by checkErrorSceneList.
     */
    fun updateDeviceList(deviceList: ArrayList<RecoveryDeviceListBean>) {
        deviceBeans = deviceList
    }
}
