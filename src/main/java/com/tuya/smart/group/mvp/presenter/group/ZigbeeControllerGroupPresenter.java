/*
 * Edits which devices belong to a Zigbee gateway group, identified by mLocalId within mesh
 * mMeshId, on behalf of the controller device mDevId. initData loads candidate devices; the list
 * result becomes view rows with online devices first, and the ids that were already checked are
 * recorded as the original members. On save, the difference between the checked rows and the
 * original members yields devices to remove and to add. Removal runs first, and addition is
 * chained after it via handler messages. Per-device failures are collected in shared lists. The
 * flow then either saves the final selection to the server directly or opens a result screen,
 * whose return via onActivityResult adjusts the selection and saves it.
 */
package com.tuya.smart.group.mvp.presenter.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.group.R;
import com.tuya.smart.group.activity.groupresult.AddGroupDeviceResultActivity;
import com.tuya.smart.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.group.mvp.contract.view.IGroupDeviceListView;
import com.tuya.smart.group.usecase.model.zigbee.IZigbeeControllerGroupModel;
import com.tuya.smart.group.usecase.model.zigbee.ZigbeeControllerGroupModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.base.event.ZigbeeConfigData;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;

public class ZigbeeControllerGroupPresenter extends BasePresenter {
    /**
     * Request code for the failure result screen; the hosting activity must route that result back
     * to onActivityResult.
     */
    public static final int BACK_FROM_RESULT_CODE = 192;
    public Context mContext;
    public IGroupDeviceListView mView;
    public String mDevId;
    public long mHomeId = -1L;
    public IZigbeeControllerGroupModel mModel;

    /**
     * Reused list: filled from the view's checked rows, adjusted in onActivityResult, and sent as
     * the final member list when saving.
     */
    public List<String> mSelectedDeviceIds = new ArrayList<>();
    public List<String> mEditToDeleteDeviceIds = new ArrayList<>();
    public List<String> mEditToAddDeviceIds = new ArrayList<>();
    /**
     * Ids checked in the last loaded list, excluding mDevId; rebuilt on every successful list load
     * and used as the baseline for the add/remove diff.
     */
    public List<String> mEditOriginalDeviceIds = new ArrayList<>();
    public List<String> mAddSuccessDeviceIds = new ArrayList<>();
    public List<String> mAddFailDeviceIds = new ArrayList<>();

    public List<String> mDelSuccessDeviceIds = new ArrayList<>();
    public List<String> mDelFailDeviceIds = new ArrayList<>();
    public String mLocalId;
    public String mCategoryCode;
    public String mMeshId;
    /**
     * Set only to true here, when the server list marks mDevId as checked; it decides whether
     * mDevId is appended to an add-only request.
     */
    public boolean isMDevIdAlreadyChecked;

    public ZigbeeControllerGroupPresenter(Context ctx, IGroupDeviceListView deviceView) {
        this.mContext = ctx;
        this.mView = deviceView;
        mModel = new ZigbeeControllerGroupModel(mContext, mHandler);

        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            mHomeId = familyService.getCurrentHomeId();
        }
    }

    public void initData(String devId, String localId, String categoryCode) {
        mView.loadStart();
        mDevId = devId;
        mLocalId = localId;
        mCategoryCode = categoryCode;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            // mMeshId stays null when the device is not cached; the query is still sent with it.
            mMeshId = deviceBean.getMeshId();
        }
        if (mModel != null) {
            mModel.queryZigbeeDeviceListToAddGroup(mHomeId, mDevId, mMeshId, mCategoryCode);
        }
    }

    public void onDeviceClick(GroupDeviceDetailBean data) {
        data.setChecked(!data.isChecked());
        mView.refreshList();
    }

    public void onMenuItemClick() {
        List<String> selectedIds = getSelectedDeviceIds();
        // An empty selection is accepted when the group already had members, so all of them can be
        // removed; it is rejected only when there is nothing to remove either.
        if (selectedIds == null || selectedIds.size() == 0) {
            if (mEditOriginalDeviceIds == null || mEditOriginalDeviceIds.size() == 0) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.group_add_no_devices_selected));
                return;
            }
        }

        updateZigbeeGroup(selectedIds);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ZigbeeControllerGroupModel.MSG_LIST_FAIL: {
                mView.loadFinish();
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            }
            case ZigbeeControllerGroupModel.MSG_LIST_SUCCESS: {
                mView.loadFinish();
                updateDeviceListGroupView((ArrayList<GroupDeviceRespBean>) ((Result) msg.obj).getObj());
                break;
            }
            case ZigbeeControllerGroupModel.MSG_ADD_RESULT: {
                mView.loadFinish();
                operateAddData((ZigbeeGroupCreateResultBean) ((Result) msg.obj).getObj());
                break;
            }
            // If additions are pending, every planned removal is recorded as failed and the add
            // request still goes out; otherwise loading ends with an error tip.
            case ZigbeeControllerGroupModel.MSG_DEL_FAIL: {
                if (mEditToAddDeviceIds.size() > 0) {
                    mDelFailDeviceIds.clear();
                    mDelFailDeviceIds.addAll(mEditToDeleteDeviceIds);
                    mModel.addGateWayZigbeeGroup(mMeshId, mLocalId, mEditToAddDeviceIds);
                } else {
                    mView.loadFinish();
                    NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                }
                break;
            }
            case ZigbeeControllerGroupModel.MSG_DEL_RESULT: {
                // No loadFinish here, because operateDelData may chain the add request and keep
                // the loading state open.
                operateDelData((ZigbeeGroupCreateResultBean) ((Result) msg.obj).getObj());
                break;
            }
            case ZigbeeControllerGroupModel.MSG_ADD_FAIL: {
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                mView.loadFinish();
                break;
            }


            case ZigbeeControllerGroupModel.MSG_SAVE_FAIL: {
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            }
            case ZigbeeControllerGroupModel.MSG_SAVE_SUCCESS: {
                // A successful save closes the screen and posts a Zigbee config event so listeners
                // can refresh.
                mView.finishActivity();
                TuyaSmartSdk.getEventBus().post(new ZigbeeConfigData());
                break;
            }
        }
        return super.handleMessage(msg);
    }

    private void operateAddData(ZigbeeGroupCreateResultBean bean) {
        if (bean == null) {
            return;
        }

        // Each list is replaced only when the result holds ids. The fail lists were cleared in
        // updateZigbeeGroup, so failures from an earlier attempt do not carry over.
        if (bean.getSuccess() != null && bean.getSuccess().size() > 0) {
            mAddSuccessDeviceIds.clear();
            mAddSuccessDeviceIds.addAll(bean.getSuccess());
        }

        if (bean.getFailure() != null && bean.getFailure().size() > 0) {
            mAddFailDeviceIds.clear();
            mAddFailDeviceIds.addAll(bean.getFailure());
        }

        goToShowUpdateGroupResult();
    }

    private void operateDelData(ZigbeeGroupCreateResultBean bean) {
        if (bean != null) {
            if (bean.getSuccess() != null && bean.getSuccess().size() > 0) {
                mDelSuccessDeviceIds.clear();
                mDelSuccessDeviceIds.addAll(bean.getSuccess());
            }

            if (bean.getFailure() != null && bean.getFailure().size() > 0) {
                mDelFailDeviceIds.clear();
                mDelFailDeviceIds.addAll(bean.getFailure());
            }
        }
        // Removal is complete, so additions follow if there are any; only when none are pending
        // does loading end and the outcome get evaluated.
        if (mEditToAddDeviceIds.size() > 0) {
            if (mModel != null) {
                mModel.addGateWayZigbeeGroup(mMeshId, mLocalId, mEditToAddDeviceIds);
            }
        } else {
            mView.loadFinish();
            goToShowUpdateGroupResult();
        }
    }

    private void updateZigbeeGroup(List<String> selectedIds) {
        // Without a local group id, no gateway request can be built, so nothing happens.
        if (TextUtils.isEmpty(mLocalId)) {
            return;
        }

        mEditToAddDeviceIds.clear();
        mEditToDeleteDeviceIds.clear();
        mAddFailDeviceIds.clear();
        mDelFailDeviceIds.clear();
        // Example: original [A, B] and selected [B, C] give toAdd [C] and toDelete [A].
        for (String id : selectedIds) {
            if (!mEditOriginalDeviceIds.contains(id)) {
                mEditToAddDeviceIds.add(id);
            }
        }
        for (String id : mEditOriginalDeviceIds) {
            if (!selectedIds.contains(id)) {
                mEditToDeleteDeviceIds.add(id);
            }
        }
        // Removals go first, and additions run after the delete result or failure. mDevId is
        // appended only in the add-only branch, so an add chained after a removal is sent without
        // it.
        if (mEditToDeleteDeviceIds.size() > 0) {
            mView.loadStart();
            mModel.delGateWayZigbeeGroup(mMeshId, mLocalId, mEditToDeleteDeviceIds);
        } else if (mEditToAddDeviceIds.size() > 0) {
            // mDevId is filtered out of the rows and never appears in selectedIds, so it is added
            // here when the server did not report it as a member.
            if (!isMDevIdAlreadyChecked) {
                mEditToAddDeviceIds.add(mDevId);
            }
            mView.loadStart();
            mModel.addGateWayZigbeeGroup(mMeshId, mLocalId, mEditToAddDeviceIds);
        }
    }

    private void updateDeviceListGroupView(ArrayList<GroupDeviceRespBean> list) {
        if (list == null) {
            return;
        }
        List<GroupDeviceBean> newList = new ArrayList<>();
        mEditOriginalDeviceIds.clear();

        GroupDeviceBean deviceBean;
        for (GroupDeviceRespBean groupDeviceRespBean : list) {
            deviceBean = toGroupDeviceBean(groupDeviceRespBean);
            if (deviceBean != null) {
                // A device counts as online only if both its gateway and the device itself report
                // online.
                if (groupDeviceRespBean.isGwOnline()) {
                    deviceBean.setOnline(groupDeviceRespBean.isDevOnline());
                } else {
                    deviceBean.setOnline(false);
                }
                // The controller device gets no row; its membership is kept only in
                // isMDevIdAlreadyChecked.
                if (!TextUtils.equals(groupDeviceRespBean.getDevId(), mDevId)) {
                    newList.add(deviceBean);
                    if (deviceBean.isChecked()) {
                        mEditOriginalDeviceIds.add(deviceBean.getDeviceBean().getDevId());
                    }
                } else {
                    if (groupDeviceRespBean.isChecked()) {
                        isMDevIdAlreadyChecked = true;
                    }

                }

            }
        }
        updateDeviceList(newList);

    }

    /**
     * Returns null for ids missing from the local device cache, and the caller skips those
     * entries.
     */
    public static GroupDeviceBean toGroupDeviceBean(GroupDeviceRespBean deviceRespBean) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceRespBean.getDevId());
        if (deviceBean == null) {
            return null;
        }
        GroupDeviceBean groupDeviceBean = new GroupDeviceBean();
        groupDeviceBean.setDeviceBean(deviceBean);
        groupDeviceBean.setChecked(deviceRespBean.isChecked());
        groupDeviceBean.setProductId(deviceRespBean.getProductId());
        return groupDeviceBean;
    }

    private List<String> getSelectedDeviceIds() {
        List<GroupDeviceDetailBean> selectedBeans = mView.getDeviceList();
        // Clears and refills the shared field and returns that same list, so the result aliases
        // mSelectedDeviceIds.
        mSelectedDeviceIds.clear();
        for (GroupDeviceDetailBean detailBean : selectedBeans) {
            if (detailBean.isChecked()) {
                mSelectedDeviceIds.add(detailBean.getDeviceBean().getDevId());
            }
        }
        return mSelectedDeviceIds;
    }

    private void updateDeviceList(List<GroupDeviceBean> list) {
        List<GroupDeviceDetailBean> groupdeviceList = new ArrayList<>();
        List<GroupDeviceDetailBean> onLinedeviceList = new ArrayList<>();
        List<GroupDeviceDetailBean> offLinedeviceList = new ArrayList<>();
        GroupDeviceDetailBean detailBean;
        if (list != null && list.size() > 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(mHomeId).getHomeBean();
            if (homeBean != null) {
                for (GroupDeviceBean deviceBean : list) {
                    detailBean = changeToDetailBean(deviceBean, homeBean);
                    // Rows are split by online state so that online devices can be listed first
                    // while each group keeps the server's order.
                    if (deviceBean.isOnline()) {
                        onLinedeviceList.add(detailBean);
                    } else {
                        offLinedeviceList.add(detailBean);
                    }

                }
                // online devices are listed before offline ones
                groupdeviceList.addAll(onLinedeviceList);
                groupdeviceList.addAll(offLinedeviceList);
            }
        }
        mView.updateDeviceList(groupdeviceList);

    }

    private GroupDeviceDetailBean changeToDetailBean(GroupDeviceBean deviceBean, HomeBean homeBean) {
        RoomBean roomBean;
        GroupDeviceDetailBean detailBean = new GroupDeviceDetailBean();
        detailBean.setChecked(deviceBean.isChecked());
        detailBean.setDeviceBean(deviceBean.getDeviceBean());
        detailBean.setProductId(deviceBean.getProductId());
        detailBean.setBelongHomeName(homeBean.getName());
        detailBean.setOnline(deviceBean.isOnline());
        roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDeviceBean().getDevId());
        if (roomBean != null) {
            detailBean.setBelongRoomName(roomBean.getName());
        }
        return detailBean;
    }

    private void goToShowUpdateGroupResult() {
        // With no add or remove failures, the current selection is saved straight away and no
        // result screen opens.
        if ((mAddFailDeviceIds == null || mAddFailDeviceIds.size() <= 0) &&
                (mDelFailDeviceIds == null || mDelFailDeviceIds.size() <= 0)) {
            updateZigbeeGroupDeviceList(mSelectedDeviceIds);
            return;
        }
        Intent result = new Intent(mContext, AddGroupDeviceResultActivity.class);

        if (mAddFailDeviceIds != null && mAddFailDeviceIds.size() > 0) {
            // If the controller device itself failed to be added, only a dialog is shown and
            // nothing is saved.
            if (mAddFailDeviceIds.contains(mDevId)) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.group_save_fail), new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                    }
                });
                return;
            }
            result.putStringArrayListExtra("add_group_device_fail_result", (ArrayList<String>) mAddFailDeviceIds);
        }

        if (mDelFailDeviceIds != null && mDelFailDeviceIds.size() > 0) {
            result.putStringArrayListExtra("del_group_device_fail_result", (ArrayList<String>) mDelFailDeviceIds);
        }

        // The context must be an Activity for this cast; the result comes back under
        // BACK_FROM_RESULT_CODE.
        ActivityLauncher.startActivityForResult((Activity) mContext, result, BACK_FROM_RESULT_CODE, 3, false);
    }

    /**
     * Devices whose removal failed are still in the group, so they are added back to the
     * selection; devices whose addition failed are dropped. Example: selected [B, C], remove
     * failed [A], add failed [C] saves [B, A]. If mDevId failed to be added, nothing is saved.
     */
    public void onActivityResult() {

        if (mDelFailDeviceIds != null && mDelFailDeviceIds.size() > 0) {
            for (String id : mDelFailDeviceIds) {
                mSelectedDeviceIds.add(id);
            }
        }

        if (mAddFailDeviceIds != null && mAddFailDeviceIds.size() > 0) {
            if (mAddFailDeviceIds.contains(mDevId)) {
                return;
            }
            for (String id : mAddFailDeviceIds) {
                if (mSelectedDeviceIds.contains(id)) {
                    mSelectedDeviceIds.remove(id);
                }
            }
        }

        updateZigbeeGroupDeviceList(mSelectedDeviceIds);

    }

    private void updateZigbeeGroupDeviceList(List<String> selectedDeviceIds) {
        if (selectedDeviceIds == null) {
            return;
        }
        if (mModel != null) {
            // Sends the final member list to the server; the outcome arrives as MSG_SAVE_SUCCESS
            // or MSG_SAVE_FAIL.
            mModel.saveZigbeeDeviceListToGroup(mHomeId, mDevId, selectedDeviceIds, mCategoryCode);
        }
    }

    public void updateData() {
        // Repeats the initial query with the stored ids, so initData must have run first.
        if (mModel != null) {
            mModel.queryZigbeeDeviceListToAddGroup(mHomeId, mDevId, mMeshId, mCategoryCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model after the base presenter is torn down.
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}
