/*
 * Tracks how the device groups of one recovery trace are restored, and mirrors that progress into
 * the rows shown by IRestoreGroupView. setUiList builds the rows from the backed-up groups. Each
 * polled batch of results then goes through setSuccessGroupList or setFailGroupList, which merge
 * it into a kept list by oldGroupId and copy fields onto the matching rows before pushing them to
 * the view. For successful groups, setDeviceToGroup starts the Zigbee gateway add for one pending
 * group at a time, and the callback reports the devices that joined to the cloud through
 * RestoreGroupModel. Each step records a numeric localState on the group item and its row, and the
 * checkAll methods summarise the row statuses.
 */
package com.tuya.smart.backup.utils

import android.content.Context
import android.text.TextUtils

import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.backup.bean.RecoveryGroupBean
import com.tuya.smart.backup.bean.RecoveryGroupViewBean
import com.tuya.smart.backup.bean.RecoveryStateDeviceBean
import com.tuya.smart.backup.bean.RecoveryStateGroupItemBean
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.model.RestoreGroupModel
import com.tuya.smart.backup.view.IRestoreGroupView
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean
import com.tuya.smart.uispecs.component.toast.TYToast

/**
 * The view and model are supplied by the caller, and recoveryTraceId is passed unchanged with
 * every cloud report made by addDeviceGroupList.
 */
class RestoreGroupData(
    val mContext: Context,
    val mView: IRestoreGroupView,
    val recoveryTraceId: String,
    val mModel: RestoreGroupModel
) {
    val TAG = "RestoreGroupData"


    /**
     * Rows for the view, matched by groupId, which holds the backed-up group's zhGroupId.
     * setUiList replaces this list, so later merges only reach rows created by its latest call.
     */
    var viewBeans: ArrayList<RecoveryGroupViewBean> = ArrayList<RecoveryGroupViewBean>()
    /**
     * Failed and successful group items are kept apart. The first non-empty batch is adopted by
     * reference, so the caller's list becomes this field.
     */
    var failGroupList = ArrayList<RecoveryStateGroupItemBean>()
        private set
    var successGroupList = ArrayList<RecoveryStateGroupItemBean>()
        private set
    /**
     * Replaced on every zigbeeGroupAdd call, so it only refers to the group most recently sent to
     * the gateway.
     */
    var mITuyaZigbeeGroup: ITuyaZigbeeGroup? = null

    fun addDeviceGroupList(
        groupId: String,
        devIds: ArrayList<String>,
        itemGroupBean: RecoveryStateGroupItemBean
    ) {
        // Ids are translated one by one in order, and the cloud call gets the fusion ids, not the
        // gateway ids returned by the add.
        val fusionDevIds = ArrayList<String>()

        for (devId in devIds) {
            // 将设备 id 替换成 fusion 设备 id
            val fusionDevId = FusionSdk.getFusionDevCacheManager().getFusionDevId(devId)
            fusionDevIds.add(fusionDevId)
        }
        mModel.addDeviceGroupList(
            recoveryTraceId,
            groupId,
            fusionDevIds,
            object : Business.ResultListener<Boolean> {
                override fun onFailure(
                    bizCode: BusinessResponse?,
                    result: Boolean?,
                    businessUrl: String?
                ) {
                    TYToast.show(mContext, bizCode?.errorMsg)
                    // State 5 means the gateway joined devices but the cloud report failed.
                    // updateViewBeanLocalState also turns the row status to FAIL.
                    itemGroupBean.localState = 5
                    updateViewBeanLocalState(
                        itemGroupBean.oldGroupId,
                        5
                    )
                }

                override fun onSuccess(
                    bizCode: BusinessResponse?,
                    result: Boolean?,
                    businessUrl: String?
                ) {
                    //                        设备入组网关上报成功了,更新ui状态
                    itemGroupBean.localState = 4
                    // State 4 changes only localState, so a row status set earlier, such as
                    // PART_SUCCESS from state 6, is kept.
                    updateViewBeanLocalState(
                        itemGroupBean.oldGroupId,
                        4
                    )
                }
            })

    }

    /**
     * Concatenates into a new list with listOne first and leaves both inputs unchanged.
     * checkGroupState relies on this order when comparing device ids.
     */
    fun addList(
        listOne: ArrayList<RecoveryStateDeviceBean>,
        listTwo: ArrayList<RecoveryStateDeviceBean>
    ): ArrayList<RecoveryStateDeviceBean> {
        val list = ArrayList<RecoveryStateDeviceBean>()
        for (b in listOne) {
            list.add(b)
        }
        for (b in listTwo) {
            list.add(b)
        }
        return list
    }


    /**
     * Returns true as soon as any row is not RESTORE_SUCCESS, so one failed or still running group
     * is enough. An empty list gives false.
     */
    fun checkAllGroupFail(): Boolean {
        var flag = false
        for (bean in viewBeans) {
            if (bean.status != RecoveryStateTypeEnum.RESTORE_SUCCESS.value) {
                flag = true
            }
        }
        return flag
    }

    /**
     * Maps the rows to a panel code: 3 when there are no rows, 2 when any row is not successful,
     * otherwise 1. For statuses [RESTORE_SUCCESS, FAIL] the first check is true and 2 is returned;
     * for [RESTORE_SUCCESS, RESTORE_SUCCESS] it falls through to the success check and returns 1.
     */
    fun checkAllGroupPanel(): Int {
        if (viewBeans != null && viewBeans.size > 0) {
            return if (checkAllGroupFail()) {
                //                失败
                2
            } else {
                if (checkAllGroupSuccess()) {
                    //                    成功
                    1
                } else {
                    0
                }
            }
        } else {
            //            没有分组
            return 3
        }
    }

    /**
     * True when no row is still RESTOREING. An empty list also gives true.
     */
    fun checkAllGroupState(): Boolean {
        var flag = true
        for (bean in viewBeans) {
            if (bean.status == RecoveryStateTypeEnum.RESTOREING.value) {
                flag = false
            }
        }

        return flag
    }

    /**
     * True if at least one row is RESTORE_SUCCESS, not only when all of them are.
     */
    fun checkAllGroupSuccess(): Boolean {
        var flag = false
        for (bean in viewBeans) {
            if (bean.status == RecoveryStateTypeEnum.RESTORE_SUCCESS.value) {
                flag = true
            }
        }
        return flag
    }

    //    成功、部分成功、失败列表 统一维护到这里
    fun checkGroupState(
        itemBean: RecoveryStateGroupItemBean,
        viewBean: RecoveryGroupViewBean
    ) {

        // Only rows still RESTOREING are resolved, so a row that already has a final status is not
        // revisited.
        if (viewBean.status == RecoveryStateTypeEnum.RESTOREING.value) {
            val successDevList = itemBean.successDevList
            val actualSuccessDevList = itemBean.actualSuccessDevList
            val failDevList = itemBean.failDevList
            // The expected device list is the success devices followed by the fail devices.
            // Example: successDevList [a], failDevList [b] and actualSuccessDevList [a, b] give
            // RESTORE_SUCCESS; an empty successDevList with failDevList [b] gives FAIL through the
            // second test. If no test matches, or actualSuccessDevList is null, the status stays
            // RESTOREING until a later batch.
            val list = addList(successDevList, failDevList)
            if (actualSuccessDevList != null) {
                if (checkListEquals(list, actualSuccessDevList)) {
                    viewBean.status = RecoveryStateTypeEnum.RESTORE_SUCCESS.value
                } else if (checkListEquals(list, failDevList)) {
                    viewBean.status = RecoveryStateTypeEnum.FAIL.value

                } else if (failDevList.size > 0 && actualSuccessDevList.size > 0) {
                    viewBean.status = RecoveryStateTypeEnum.PART_SUCCESS.value
                }
            }
        }

    }


    /**
     * Compares only devId sequences, so order and duplicates count: [a, b] against [b, a] is false
     * even though the same devices are present.
     */
    fun checkListEquals(
        listOne: ArrayList<RecoveryStateDeviceBean>,
        listTwo: ArrayList<RecoveryStateDeviceBean>
    ): Boolean {
        val listIds = ArrayList<String>()
        val listIdsTwo = ArrayList<String>()
        for (recoveryDeviceListBean in listOne) {
            listIds.add(recoveryDeviceListBean.devId)
        }
        for (recoveryDeviceListBean in listTwo) {
            listIdsTwo.add(recoveryDeviceListBean.devId)
        }
        return listIds == listIdsTwo

    }

    /**
     * Uses only the first device. It takes that device's own icon if set, else the icon of the
     * device with the same devId in RestoreBackupData.deviceBeans, where the last match wins. An
     * empty list or no match yields an empty string.
     */
    fun getDevIcon(list: ArrayList<RecoveryStateDeviceBean>): String {
        var icon = ""
        if (list.size > 0) {
            if (TextUtils.isEmpty(list[0].icon)) {
                val devId = list[0].devId
                if (RestoreBackupData.deviceBeans != null && RestoreBackupData.deviceBeans.size > 0) {
                    for (data in RestoreBackupData.deviceBeans) {
                        if (devId.equals(data.devId)) {
                            icon = data.icon
                        }
                    }

                }
            } else {
                icon = list[0].icon
            }
        }
        return icon
    }

    fun setDeviceToGroup() {
        //		如果success没有数据、 返回
        if (successGroupList == null || successGroupList.size == 0) {
            return
        }
        for (itemGroupBean in successGroupList) {
            //            如果正在恢复中 则不处理
            var isRuning = false
            for (item in viewBeans) {
                if (item.localState == 1) {
                    isRuning = true
                }
            }
            if (itemGroupBean.localState == 0 && !isRuning) {
                // State 1 is set on the item before the call so that setSuccessUpdateUi, which
                // runs next, copies it to the row.
                itemGroupBean.localState = 1
                updateViewBeanLocalState(
                    itemGroupBean.oldGroupId,
                    1
                )

                //            调用 zigbee 加入设备分组
                val localId = itemGroupBean.localId
                val meshId = itemGroupBean.meshId
                val newGroupId = itemGroupBean.newGroupId

                zigbeeGroupAdd(newGroupId, meshId, localId, itemGroupBean)
            }
        }
    }


    fun setFailGroupList(list: ArrayList<RecoveryStateGroupItemBean>) {
        // The first batch is adopted whole. Later batches update the subState of groups already
        // known by oldGroupId and append unknown ones, so a group is not listed twice.
        if (!failGroupList.isEmpty()) {
            for (assignment in list) {
                var flag = false
                for (bean in failGroupList) {
                    //	如果相等 则修改subState
                    if (TextUtils.equals(bean.oldGroupId, assignment.oldGroupId)) {
                        flag = true
                        bean.subState = assignment.subState
                    }
                }
                //		如果列表中没有  说明没命中
                if (!flag) {

                    failGroupList.add(assignment)
                }
            }
        } else {
            failGroupList = list
        }
        setFailUpdateUi()
    }

    fun setFailUpdateUi() {
        val failsTemp = failGroupList
        for (b in viewBeans) {
            for (recoveryStateGroupItemBean in failsTemp) {
                // Matching rows get status 2 directly, along with the new ids and the failed
                // devices.
                if (b.groupId.equals(recoveryStateGroupItemBean.oldGroupId)) {
                    b.status = 2
                    b.newGroupId = recoveryStateGroupItemBean.newGroupId
                    b.newThirdGroupId = recoveryStateGroupItemBean.newThirdGroupId
                    b.failDevList = recoveryStateGroupItemBean.failDevList
                }
            }
        }
        mView.updateList(viewBeans)
    }

    fun setSuccessGroupList(list: ArrayList<RecoveryStateGroupItemBean>) {
        //	第一次请求  直接赋值
        if (!successGroupList.isEmpty()) {
            for (assignment in list) {
                var flag = false
                for (bean in successGroupList) {
                    //	如果相等 则修改subState
                    if (TextUtils.equals(bean.oldGroupId, assignment.oldGroupId)) {
                        flag = true
                        bean.subState = assignment.subState
                        bean.actualSuccessDevList = assignment.actualSuccessDevList
                    }
                }
                //		如果列表中没有  说明没命中
                if (!flag) {
                    successGroupList.add(assignment)
                }
            }
        } else {
            successGroupList = list
        }
        //        根据 groupList 来增加设备 触发设备入组
        setDeviceToGroup()
        // Runs after setDeviceToGroup so that a group just started shows localState 1 in this same
        // update.
        setSuccessUpdateUi()
    }

    fun setSuccessUpdateUi() {

        val successTemp = successGroupList

        for (b in viewBeans) {
            for (recoveryStateGroupItemBean in successTemp) {
                if (recoveryStateGroupItemBean.oldGroupId.equals(b.groupId)) {
                    // checkGroupState reads from the item, so copying the fields below afterwards
                    // does not affect it. The row's localState is then overwritten from the item,
                    // including any state set by updateViewBeanLocalState.
                    checkGroupState(recoveryStateGroupItemBean, b)
                    b.localState = recoveryStateGroupItemBean.localState
                    b.newGroupId = recoveryStateGroupItemBean.newGroupId
                    b.newThirdGroupId = recoveryStateGroupItemBean.newThirdGroupId
                    b.successDevList = recoveryStateGroupItemBean.successDevList
                    b.failDevList = recoveryStateGroupItemBean.failDevList

                    // The row keeps its previous icon when getDevIcon returns an empty string.
                    if (!TextUtils.isEmpty(getDevIcon(recoveryStateGroupItemBean.successDevList))) {
                        b.icon = getDevIcon(recoveryStateGroupItemBean.successDevList)
                    }

                }
            }
        }

        mView.updateList(viewBeans)
    }

    fun setUiList(list: ArrayList<RecoveryGroupBean>): ArrayList<RecoveryGroupViewBean> {
        // A fresh list is created, so rows from an earlier call and their states are dropped, and
        // every row starts at status 0.
        viewBeans = ArrayList()

        for (recoveryGroupBean in list) {
            val viewBean = RecoveryGroupViewBean()
            viewBean.groupId = recoveryGroupBean.zhGroupId
            viewBean.groupName = recoveryGroupBean.groupName
            viewBean.status = 0
            viewBean.localName = recoveryGroupBean.roomName
            viewBean.icon = recoveryGroupBean.icon

            viewBeans.add(viewBean)
        }
        return viewBeans
    }

    /**
     * With no rows yet, the view is asked to fetch the group list instead of being given an empty
     * one.
     */
    fun updateList() {
        if (viewBeans.size > 0) {
            mView.updateList(viewBeans)
        } else {
            mView.getList()
        }
    }

    /**
     * Changes the row whose groupId equals oldGroupId but does not push the list to the view, so
     * the change shows at the next list push. States 3 and 5 also set FAIL, 6 sets PART_SUCCESS,
     * and other states leave status alone.
     */
    fun updateViewBeanLocalState(oldGroupId: String, state: Int) {
        for (item in viewBeans) {
            if (item.groupId.equals(oldGroupId)) {
                item.localState = state
                when (state) {
                    3, 5 -> {
                        //                        fail
                        item.status = RecoveryStateTypeEnum.FAIL.value
                    }
                    6 -> {
                        //                        part
                        item.status = RecoveryStateTypeEnum.PART_SUCCESS.value
                    }
                }
            }
        }
    }

    //    将设备加入分组
    fun zigbeeGroupAdd(
        newGroupId: String,
        meshId: String,
        localId: String,
        itemGroupBean: RecoveryStateGroupItemBean
    ) {
        val addList = ArrayList<String>()
        //         解析新的devIds  添加到一个类目中去
        for (data in itemGroupBean.successDevList) {
            val thirdDevId = FusionSdk.getFusionDevCacheManager().getThirdDevId(data.devId)
            addList.add(thirdDevId)
        }
        // newGroupId must be a decimal long. parseLong throws NumberFormatException otherwise,
        // before any callback runs.
        mITuyaZigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(java.lang.Long.parseLong(newGroupId))

        if (mITuyaZigbeeGroup != null) {
            mITuyaZigbeeGroup!!.addDeviceToGroup(meshId, addList, localId,
                object : ITuyaResultCallback<ZigbeeGroupCreateResultBean> {
                    override fun onSuccess(result: ZigbeeGroupCreateResultBean?) {
                        if (result != null) {
                            // When the gateway reports both joined and rejected devices, the row
                            // first becomes PART_SUCCESS. The branch below then still sets
                            // localState 2 but leaves that status, and only the devices that
                            // joined are reported to the cloud.
                            if (result.failure != null && result.success != null && result.failure.size > 0 && result.success.size > 0) {
                                updateViewBeanLocalState(
                                    itemGroupBean.oldGroupId,
                                    6
                                )
                            }
                            if (result.success != null && result.success.size > 0) {
                                itemGroupBean.localState = 2
                                updateViewBeanLocalState(
                                    itemGroupBean.oldGroupId,
                                    2
                                )
                                addDeviceGroupList(newGroupId, result.success as ArrayList<String>, itemGroupBean)
                            } else {
                                // No joined devices counts as gateway failure, state 3, the same
                                // as a null result below.
                                itemGroupBean.localState = 3
                                updateViewBeanLocalState(
                                    itemGroupBean.oldGroupId,
                                    3
                                )
                            }
                        } else {
                            itemGroupBean.localState = 3
                            updateViewBeanLocalState(
                                itemGroupBean.oldGroupId,
                                3
                            )
                        }

                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // The toast shows the error code, not the message, and the group is marked
                        // with state 3.
                        TYToast.show(mContext, errorCode)
                        itemGroupBean.localState = 3
                        updateViewBeanLocalState(
                            itemGroupBean.oldGroupId,
                            3
                        )
                    }
                })
        }


    }


}
