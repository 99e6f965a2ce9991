/*
 * Runs the device-restore screen for one recovery session, identified by recoveryTraceId, which is
 * sent with every RestoreDeviceModel call. getRecoveryDeviceList stores the factory-reset devices
 * in RestoreBackupData and then chains into getDeviceBackupInfo, which hands the backup data to
 * IRestoreDeviceView on the UI thread. getDeviceLocation opens a bottom dialog built from
 * LocationChooseView, and tapping a row sends setDeviceLocation, which refreshes the view and the
 * home detail. Device add or remove events and bind-success close events also reload the view;
 * listenerDeviceAdd registers the device listener and onDestroy unregisters it.
 * requestCategoryLevel3DataDetail either opens the pairing tip flow or reopens the panel.
 */
package com.tuya.smart.backup.presenter

import android.app.Dialog
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.activator.device.list.contract.model.NDeviceTypeModel
import com.tuya.smart.activator.device.list.contract.model.interfaces.INDeviceTypeModel
import com.tuya.smart.activator.guide.api.TyGuideDeviceService
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.ui.body.eventbus.event.BindSuccessActivityCloseEvent
import com.tuya.smart.activator.ui.kit.bean.GrideData
import com.tuya.smart.activator.ui.kit.eventbus.model.BindSuccessActivityCloseEventModel
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter
import com.tuya.smart.android.common.task.TuyaExecutor
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.backup.R
import com.tuya.smart.backup.bean.LocationChooseBean
import com.tuya.smart.backup.bean.RecoveryDeviceBean
import com.tuya.smart.backup.bean.RecoveryDeviceListBean
import com.tuya.smart.backup.dialog.BackupProgressUtils
import com.tuya.smart.backup.model.RestoreDeviceModel
import com.tuya.smart.backup.utils.RestoreBackupData
import com.tuya.smart.backup.view.IRestoreDeviceView
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator
import com.tuya.smart.homepage.presenter.DefaultDeviceAddOrRemoveListener
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.uispecs.component.util.UiThreadUtil

import unnamed.ClickTracker

/**
 * Both models receive the inherited mHandler, so any messages they post reach handleMessage in
 * this presenter.
 */
class RestoreDevicePresenter(
    private val mContext: Context,
    private val mView: IRestoreDeviceView,
    private val recoveryTraceId: String
) : BasePresenter(), BindSuccessActivityCloseEvent {

    /**
     * Resolved on first use and may be null, so requestCategoryLevel3DataDetail calls through it
     * with ?. and does nothing when the service is absent.
     */
    private val tyGuideDeviceServiceImpl: TyGuideDeviceService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<TyGuideDeviceService>(TyGuideDeviceService::class.java.name)
    }
    /**
     * Resolved on first access; listenerDeviceAdd and onDestroy both check it for null before
     * registering or unregistering.
     */
    private val mAbsDeviceService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
    }

    private var mModel: RestoreDeviceModel = RestoreDeviceModel(mContext, mHandler)
    /**
     * Assigned only in showFixFamilyChooseDialog. The row-click callback dismisses it, and a row
     * can only be clicked after show(), so the field is set by then.
     */
    private lateinit var dialog: Dialog
    /**
     * Used only for its cached cable and Wi-Fi gateway beans, which are passed to the tip activity
     * in requestCategoryLevel3DataDetail.
     */
    private val inDeviceTypeModel: INDeviceTypeModel? = NDeviceTypeModel(mContext, mHandler)

    private var mFamilyServiceDecorator: AbsFamilyServiceDeviceBizPropListDecorator

    init {
        mFamilyServiceDecorator =
            MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyServiceDeviceBizPropListDecorator::class.java.name)
    }

    /**
     * Any device add or removal triggers a full reload through updateData. It only receives events
     * after listenerDeviceAdd has registered it.
     */
    var onDeviceServiceListener: OnDeviceServiceListener = object : DefaultDeviceAddOrRemoveListener() {
        override fun onDeviceRemoved(devId: String) {
            mView.updateData()
        }

        override fun onDevicesAdd(devicesIds: MutableList<String>, roomRelationChanged: Boolean) {
            mView.updateData()
        }
    }

    /**
     * Submits getHomeDetail to the shared background executor, so UI callbacks that call this
     * method are not blocked; the result is not read here.
     */
    private fun updateHomeDetail() {
        TuyaExecutor.getInstance().tuyaExecutorService.submit {
            mFamilyServiceDecorator?.getHomeDetail(null, false)
        }
    }

    // 主动退出恢复流程
    fun exitRecovery() {
        if (mModel == null) {
            return
        }
        // Both outcomes call finishAc, so the screen closes even when the server rejects the exit
        // request.
        mModel.exitRecovery(recoveryTraceId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                error: String?
            ) {
                mView.finishAc()
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                error: String?
            ) {
                mView.finishAc()
            }
        })
    }


    /**
     * 获取设备备份信息
     */
    fun getDeviceBackupInfo() {
        // A successful response with a null bean leaves the view untouched. A failure shows a
        // network toast and passes null to updateList, so the view is still updated.
        mModel.getDeviceBackupInfo(
            recoveryTraceId,
            object : Business.ResultListener<RecoveryDeviceBean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bean: RecoveryDeviceBean?,
                    error: String?
                ) {
                    bean?.apply {
                        // The listener may run off the main thread, so the view update is posted
                        // to the UI thread.
                        UiThreadUtil.runOnUiThread {
                            mView.updateList(bean)
                        }
                    }
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bean: RecoveryDeviceBean?,
                    p2: String?
                ) {
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_backup_recovery_state_network_error_swip_it_tip))
                    UiThreadUtil.runOnUiThread {
                        mView.updateList(null)
                    }
                }
            })
    }


    /**
     * 获取可选位置列表
     */
    fun getDeviceLocation(devId: String) {
        // Both outcomes hide the full-page loading view. A null or empty list shows a toast
        // instead of the dialog; a list of two beans produces a dialog with two rows.
        mModel.getDeviceLocation(devId, recoveryTraceId, object : Business.ResultListener<java.util.ArrayList<RecoveryDeviceListBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bean: java.util.ArrayList<RecoveryDeviceListBean>?, p2: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                if (bean != null && bean.size > 0) {
                    showFixFamilyChooseDialog(mContext, devId, bean)
                } else {
                    TYToast.show(mContext, "当前设备无位置可用")
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, p1: java.util.ArrayList<RecoveryDeviceListBean>?, p2: String?) {
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, bizResponse?.errorMsg)
            }
        })

    }


    /**
     * 获取该用户恢复出厂的设备
     */
    fun getRecoveryDeviceList() {
        // Only a non-empty list replaces RestoreBackupData.deviceBeans, so an empty or null reply
        // keeps the previous value. Either way, success then calls getDeviceBackupInfo, so the
        // list is stored before the backup info reaches the view.
        mModel.getRecoveryDeviceList(recoveryTraceId, object : Business.ResultListener<java.util.ArrayList<RecoveryDeviceListBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bean: java.util.ArrayList<RecoveryDeviceListBean>?, p2: String?) {
                if (bean != null && bean.size > 0) {
                    RestoreBackupData.deviceBeans = bean
                }
                getDeviceBackupInfo()
            }

            override fun onFailure(bizResponse: BusinessResponse?, p1: java.util.ArrayList<RecoveryDeviceListBean>?, p2: String?) {
                // A failure ends the chain here: getDeviceBackupInfo is not called, and the
                // loading view is hidden.
                BackupProgressUtils.hideLoadingViewFullPage()
                TYToast.show(mContext, bizResponse?.errorMsg)
            }
        })

    }

    override fun handleMessage(msg: Message): Boolean {
        return super.handleMessage(msg)
    }

    /**
     * Registration must be paired with the unregister in onDestroy, or the listener keeps this
     * presenter and its view reachable.
     */
    fun listenerDeviceAdd() {
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAbsDeviceService != null) {
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener)
        }
    }

    /**
     * After a bind-success close event, reloads the view and refreshes the home detail in the
     * background, as setDeviceLocation does on success.
     */
    override fun onEvent(bindSuccessActivityCloseEventModel: BindSuccessActivityCloseEventModel?) {
        mView.updateData()
        updateHomeDetail()
    }

    /**
     * The tapped row's devId becomes the old device id and newDevId the new one in
     * setDeviceLocation. Both footer callbacks return true and take no other action. The shown
     * dialog is stored in the field and also returned.
     */
    fun showFixFamilyChooseDialog(context: Context, newDevId: String, list: List<RecoveryDeviceListBean>): Dialog {
        val locationChooseView = LocationChooseView(context, list, object : LocationChooseView.OnItemClickListener {
            override fun onItemClick(devId: String, devName: String, roomId: String, roomName: String) {
                setDeviceLocation(devId, newDevId)
                dialog.dismiss()
            }
        })
        dialog = FamilyDialog.Builder.create()
            .ContentBuild(ContentCustomManager(context, locationChooseView.mContentView))
            .FooterBuild(FooterConfirmManager(context,
                object : BooleanConfirmAndCancelListener{
                    override fun onConfirm(p0: Any?): Boolean {
                        return true
                    }

                    override fun onCancel(p0: Any?): Boolean {
                        return true
                    }
                }, context.getString(R.string.ty_cancel)))
            .isFromBottom(true)
            .CancelBuild(false)
            .build().show(context)
        return dialog
    }

    /**
     * Copies each RecoveryDeviceListBean into a LocationChooseBean holding devId, devName, roomId
     * and roomName, and lists them vertically in the inflated layout's RecyclerView.
     */
    class LocationChooseView(val context: Context, list: List<RecoveryDeviceListBean>, itemClick: OnItemClickListener) {
        val mContentView: View = View.inflate(context, R.layout.backup_device_location_choose_dialog, null)
        val mRecyclerView: RecyclerView = mContentView.findViewById(R.id.recyclerView)
        private val itemClickListener: OnItemClickListener = itemClick
        private val mLocationChooseAdapter: LocationChooseAdapter

        init {
            mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mLocationChooseAdapter = LocationChooseAdapter(context, list.map { item ->
                LocationChooseBean().apply {
                    devId = item.devId
                    devName = item.devName
                    roomId = item.roomId
                    roomName = item.roomName
                }
            }.toMutableList(), itemClickListener)
            mRecyclerView.adapter = mLocationChooseAdapter
        }

        /**
         * Returns the first bean whose isCheck is true, or null if no bean is checked.
         */
        fun getChooseFamilyBean(): LocationChooseBean? {
            return mLocationChooseAdapter.dataList.find { it.isCheck }
        }

        interface OnItemClickListener {
            fun onItemClick(devId: String, devName: String, roomId: String, roomName: String)
        }


        class LocationChooseAdapter(val context: Context, val dataList: List<LocationChooseBean> = ArrayList(),
                                    itemClick: OnItemClickListener
        ) : RecyclerView.Adapter<LocationChooseAdapter.LocationChooseViewHolder>() {
            private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
            private val itemClickListener: OnItemClickListener = itemClick

            override fun getItemCount(): Int {
                return dataList.size
            }

            override fun onBindViewHolder(holder: LocationChooseViewHolder, position: Int) {
                val bean = dataList[position]
                // Label example: roomName "Kitchen" and devName "Lamp" give "Kitchen|Lamp"; when
                // roomName is null or empty, the label is just "Lamp".
                var name = "${bean.roomName}|${bean.devName}"
                if (TextUtils.isEmpty(bean.roomName)) {
                    name = bean.devName
                }
                holder.tvName.text = name
                holder.itemView.setOnClickListener {
                    if (itemClickListener != null) {
                        var roomId = bean.roomId
                        // TextUtils.isEmpty is true for null as well as empty text, so the
                        // listener never receives a null room id or room name.
                        if (TextUtils.isEmpty(roomId)) {
                            roomId = ""
                        }
                        var roomName = bean.roomName
                        if (TextUtils.isEmpty(roomName)) {
                            roomName = ""
                        }
                        itemClickListener.onItemClick(bean.devId, bean.devName, roomId, roomName)
                    }
                    // Each click is tracked, whether or not a listener is present.
                    ClickTracker.trackClick(it)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationChooseViewHolder {
                // Inflated against parent so the row gets its layout params, but not attached,
                // because the RecyclerView adds it itself.
                val view = mLayoutInflater.inflate(R.layout.backup_device_choose_location_item, parent, false)
                return LocationChooseViewHolder(view)
            }

            class LocationChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                var tvName: AppCompatTextView = itemView.findViewById(R.id.tv_name)
            }
        }
    }


    /**
     * On a non-null result, copies display, isEnableLead and linkModes onto the caller's
     * levelThirdBean, which changes the caller's object. It then wraps that bean with tagCode in
     * GrideData, closes the panel and opens the tip activity with the cached gateways.
     */
    fun requestCategoryLevel3DataDetail(levelThirdBean: CategoryLevelThirdBean, tagCode:String?, bizType: Int, bizValue: String) {
        tyGuideDeviceServiceImpl?.getDeviceLevelThirdDetailData(
            bizType,
            bizValue,
            object : IResultResponse<CategoryLevelThirdBean> {
                override fun onSuccess(result: CategoryLevelThirdBean?) {
                    if (null != result) {
                        levelThirdBean.display = result.display
                        levelThirdBean.isEnableLead = result.isEnableLead
                        levelThirdBean.linkModes = result.linkModes

                        val gridData = GrideData()
                        gridData.categoryLevelThirdBean = levelThirdBean
                        gridData.tagCode = tagCode

                        mView.updateIsOpenPanel(false)
                        DeviceTypePresenter.gotoTipActivity(mContext, gridData.categoryLevelThirdBean, inDeviceTypeModel?.cacheCableGatewayBean, inDeviceTypeModel?.cacheWifiGatewayBean,
                                null, gridData.tagCode, false, false)
                    } else {
                        // A null result or an error reopens the panel, so the user stays on the
                        // selection step.
                        mView.updateIsOpenPanel(true)
                    }
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    mView.updateIsOpenPanel(true)
                }
            })
    }


    fun setDeviceLocation(oldDeviceId: String, newDeviceId: String) {
        // Only an explicit true result refreshes the view and home detail; false or null does
        // nothing, and a failure shows the server's error message.
        mModel.setDeviceLocation(oldDeviceId, newDeviceId, recoveryTraceId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bean: Boolean?, p2: String?) {
                if (bean == true) {
                    mView.updateData()
                    updateHomeDetail()
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, p1: Boolean?, p2: String?) {
                TYToast.show(mContext, bizResponse?.errorMsg)
            }
        })
    }

}
