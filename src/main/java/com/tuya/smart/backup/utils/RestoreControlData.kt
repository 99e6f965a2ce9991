/*
 * Builds and updates the list of restorable controls that the restore view shows. setUiList turns
 * control beans into view beans kept in viewBeans, and fills in device icons from
 * RestoreBackupData.deviceBeans. Success and fail result lists then find those view beans by id,
 * set their status and attach the matching backed-up device beans. Every result update ends by
 * pushing the whole list to mView. Because viewBeans is the shared state, result updates only
 * reach entries made by an earlier setUiList call.
 */
package com.tuya.smart.backup.utils

import android.annotation.SuppressLint
import android.content.Context
import com.tuya.smart.backup.R
import com.tuya.smart.backup.bean.RecoveryControlBean
import com.tuya.smart.backup.bean.RecoveryControlListBean
import com.tuya.smart.backup.bean.RecoveryControlViewBean
import com.tuya.smart.backup.bean.RecoveryDeviceListBean
import com.tuya.smart.backup.bean.RecoveryStateControlItemBean
import com.tuya.smart.backup.enums.RecoveryStateTypeEnum
import com.tuya.smart.backup.view.IRestoreControlView

class RestoreControlData(val mContext: Context, val mView: IRestoreControlView, val recoveryTraceId: String) {

    /**
     * Rebuilt from scratch by setUiList. The result methods change its elements in place, so an
     * empty list means they match nothing and push nothing new.
     */
    var viewBeans: ArrayList<RecoveryControlViewBean> = arrayListOf()

    // Fills in each control item's device icon from the backed-up device with the same id
    fun checkDevInfo(list: ArrayList<RecoveryControlListBean>): ArrayList<RecoveryControlListBean> {
        for (recoveryControlListBean in list) {
            // The backup device check runs once per control item. If the backup list is null or
            // empty, no icon is set and the list comes back unchanged.
            if (RestoreBackupData.deviceBeans != null && RestoreBackupData.deviceBeans.size > 0) {
                for (recoveryDeviceListBean in RestoreBackupData.deviceBeans) {
                    if (recoveryControlListBean.devId == recoveryDeviceListBean.devId) {
                        // No break follows a match, so if two backed-up devices share a devId, the
                        // later one's icon wins.
                        recoveryControlListBean.devIcon = recoveryDeviceListBean.getIcon()
                    }
                }
            }
        }
        return list
    }

    fun setFailControlList(failList: ArrayList<RecoveryStateControlItemBean>) {
        setFailUpdateUi(failList)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFailUpdateUi(failList: ArrayList<RecoveryStateControlItemBean>){
        for (recoveryControlViewBean in viewBeans) {
            for (recoveryStatusControlItemBean in failList) {
                if (recoveryStatusControlItemBean.id == recoveryControlViewBean.id) {
                    // Every matched entry gets this status, whatever its failedId holds.
                    recoveryControlViewBean.controlStatus = 2
                    var failDevList: ArrayList<RecoveryDeviceListBean> =
                        arrayListOf()
                    if (recoveryStatusControlItemBean.failedId != null && recoveryStatusControlItemBean.failedId
                            .size > 0
                    ) {
                        for (s in recoveryStatusControlItemBean.failedId) {
                            if (RestoreBackupData.deviceBeans != null && RestoreBackupData.deviceBeans.size > 0) {
                                for (recoveryDeviceListBean2 in RestoreBackupData.deviceBeans) {
                                    if (s == recoveryDeviceListBean2.devId) {
                                        failDevList.add(recoveryDeviceListBean2)
                                    }
                                }
                            }
                        }
                    }

                    // Assigned even when empty, so a fail update replaces any earlier
                    // failed-device list on this entry.
                    recoveryControlViewBean.failDevList = failDevList
                }
            }
        }
        // Called even if no id matched, so the view always refreshes once per result list.
        mView.updateList(viewBeans)
    }


    fun setSuccessControlList(successList: ArrayList<RecoveryStateControlItemBean>) {
        setSuccessUpdateUi(successList)
    }

    fun setSuccessUpdateUi(successList: ArrayList<RecoveryStateControlItemBean>){
        for (recoveryControlViewBean in viewBeans) {
            for (recoveryStatusControlItemBean in successList) {
                if (recoveryStatusControlItemBean.id == recoveryControlViewBean.id) {
                    // This is the default when failedId is empty. Any failed id downgrades it
                    // below.
                    recoveryControlViewBean.controlStatus = RecoveryStateTypeEnum.RESTORE_SUCCESS.value
                    if (recoveryStatusControlItemBean.failedId != null && recoveryStatusControlItemBean.failedId.size > 0) {
                        // For example, successId [a, b] with failedId [c] gives PART_SUCCESS,
                        // while successId [a] with failedId [c] gives FAIL.
                        if (recoveryStatusControlItemBean.successId.size >= 2) {
                            recoveryControlViewBean.controlStatus = RecoveryStateTypeEnum.PART_SUCCESS.value
                        } else {
                            recoveryControlViewBean.controlStatus = RecoveryStateTypeEnum.FAIL.value
                        }
                        if (recoveryControlViewBean.deviceIdLists != null && recoveryControlViewBean.deviceIdLists.size > 0) {
                            // An explicit iterator allows removal while walking deviceIdLists,
                            // which leaves only the devices that did not fail.
                            val iterator: MutableIterator<RecoveryControlListBean> = recoveryControlViewBean.deviceIdLists.iterator()
                            while (iterator.hasNext()) {
                                val dev: RecoveryControlListBean = iterator.next()
                                for (s in recoveryStatusControlItemBean.failedId) {
                                    if (dev.devId == s) {
                                        iterator.remove()
                                    }
                                }
                            }
                        }
                        // These are the backed-up device beans for the failed ids, in failedId
                        // order. Ids with no backup match are skipped.
                        var failDevList: ArrayList<RecoveryDeviceListBean> =
                            arrayListOf()
                        if (recoveryStatusControlItemBean.failedId != null && recoveryStatusControlItemBean.failedId.size > 0) {
                            if (RestoreBackupData.deviceBeans != null && RestoreBackupData.deviceBeans.size > 0) {
                                for (s in recoveryStatusControlItemBean.failedId) {
                                    for (recoveryDeviceListBean2 in RestoreBackupData.deviceBeans) {
                                        if (s == recoveryDeviceListBean2.devId) {
                                            failDevList.add(recoveryDeviceListBean2)
                                        }
                                    }
                                }
                            }
                        }

                        recoveryControlViewBean.failDevList = failDevList
                    }

                }
            }
        }
        mView.updateList(viewBeans)
    }

    fun setUiList(controlBean: ArrayList<RecoveryControlBean>): ArrayList<RecoveryControlViewBean> {

        // Assigning a new list drops the old entries, so statuses and failed-device lists from
        // earlier results do not carry over.
        viewBeans = arrayListOf()
        for (recoveryControlBean in controlBean){
            val recoveryControlViewBean = RecoveryControlViewBean()
            recoveryControlViewBean.id = recoveryControlBean.id
            recoveryControlViewBean.name = mContext.getString(R.string.xhzj_restore_control_title_name_tip)
            // Every entry starts at status 0 until a success or fail list updates it.
            recoveryControlViewBean.controlStatus = 0
            // checkDevInfo returns the same list it was given, so this view bean shares the list
            // object held by the control bean, and later removals show in both.
            recoveryControlViewBean.deviceIdLists = checkDevInfo(recoveryControlBean.deviceAndDpInfo)
            viewBeans.add(recoveryControlViewBean)
        }
        return viewBeans
    }

    fun updateList() {

        // With no entries built yet, the view is asked to supply the control list instead of being
        // handed an empty one.
        if (viewBeans.isNotEmpty()){
            mView.updateList(viewBeans)
        }else{
            mView.getControlList()
        }
    }

}
