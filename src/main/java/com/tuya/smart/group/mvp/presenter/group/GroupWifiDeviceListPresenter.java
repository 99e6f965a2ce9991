/*
 * Lets the user pick Wi-Fi devices of a single product, either to create a new group or to change
 * the members of an existing one. Each initData overload resolves the product id from the cached
 * device or group and asks the model for candidate devices. The model reports back through Handler
 * messages, which handleMessage turns into error tips, a rebuilt device list, or a finished
 * screen. createGroup and saveGroup read the checked rows back from the view, so initData must
 * have set mProductId, and for saving mGroupId, before either is called.
 */
package com.tuya.smart.group.mvp.presenter.group;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.group.R;
import com.tuya.smart.group.action.GroupServiceManager;
import com.tuya.smart.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.group.mvp.contract.view.IGroupDeviceListView;
import com.tuya.smart.group.usecase.model.wifi.GroupStandardWifiDeviceListModel;
import com.tuya.smart.group.usecase.model.wifi.IGroupStandardWifiDeviceListModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.base.event.GroupDataChangeEventModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupAnalyticsTracker;

public class GroupWifiDeviceListPresenter extends BasePresenter {

    public Context mContext;
    public IGroupDeviceListView mView;
    public String mDevId;
    /**
     * Stays 0 when no family service is registered, because it is only assigned in the
     * constructor.
     */
    public long mHomeId;
    public long mGroupId;
    public String mProductId;
    public IGroupStandardWifiDeviceListModel mModel;

    public GroupWifiDeviceListPresenter(Context ctx, IGroupDeviceListView deviceView) {
        this.mContext = ctx;
        this.mView = deviceView;
        // The model receives this presenter's handler, so every query, create and save result
        // comes back as a Message to handleMessage.
        mModel = new GroupStandardWifiDeviceListModel(mContext, mHandler);

        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            mHomeId = familyService.getCurrentHomeId();
        }
    }

    public void initData(String devId) {
        mView.loadStart();
        mDevId = devId;
        // When the device is not in the local cache, the loading state is closed and no query is
        // sent.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            mView.loadFinish();
            return;
        }
        mProductId = deviceBean.getProductId();

        // -1 is passed as the group id because this path starts from a device and has no group.
        mModel.queryWifiGroupDeviceList(mHomeId, mProductId, -1L);
    }

    public void initData(long groupId) {
        mView.loadStart();
        mGroupId = groupId;
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean == null) {
            mView.loadFinish();
            return;
        }
        mProductId = groupBean.getProductId();
        mModel.queryWifiGroupDeviceList(mHomeId, mProductId, mGroupId);
    }

    public void onDeviceClick(GroupDeviceDetailBean data) {
        // Toggles the bean the view itself holds; the selection is read back from the view's list
        // later, so no separate selection state is kept here.
        data.setChecked(!data.isChecked());
        mView.refreshList();
    }

    public void createGroup(String tempName) {
        List<String> ids = getSelectedDeviceIds();
        // An empty selection shows a toast and returns before loadStart, so no loading state is
        // left open.
        if (!checkSelected(ids)) {
            return;
        }

        mView.loadStart();

        mModel.createWifiGroup(mHomeId, tempName, mProductId, ids);
    }

    public void saveGroup() {
        List<String> ids = getSelectedDeviceIds();
        if (!checkSelected(ids)) {
            return;
        }

        mView.loadStart();

        mModel.saveDevicesToWifiGroup(mHomeId, ids, mGroupId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // All three failures share one path: the Result's code and message go to the standard
            // error tip, and loading is closed.
            case GroupStandardWifiDeviceListModel.MSG_CREATE_FAIL:
            case GroupStandardWifiDeviceListModel.MSG_LIST_FAIL:
            case GroupStandardWifiDeviceListModel.MSG_SAVE_FAIL: {
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                mView.loadFinish();
                break;
            }
            case GroupStandardWifiDeviceListModel.MSG_CREATE_SUCCESS: {
                mView.loadFinish();
                // The created group's id arrives as the Result payload and is unboxed to a long.
                createGroupWifiSuccess((Long) ((Result) msg.obj).getObj());
                break;
            }
            case GroupStandardWifiDeviceListModel.MSG_LIST_SUCCESS: {
                mView.loadFinish();
                // The payload is the raw candidate list, which parseData marks and then converts
                // for the view.
                parseData((List<GroupDeviceBean>) ((Result) msg.obj).getObj());
                break;
            }
            case GroupStandardWifiDeviceListModel.MSG_SAVE_SUCCESS: {
                mView.loadFinish();
                saveGroupDeviceSuccess();
                break;
            }
        }
        return super.handleMessage(msg);
    }


    private boolean checkSelected(List<String> ids) {
        if (ids == null || ids.size() < 1) {
            ToastUtil.shortToast(mContext, R.string.group_add_no_devices_selected);
            return false;
        }
        return true;
    }

    private List<String> getSelectedDeviceIds() {
        List<GroupDeviceDetailBean> selectedBeans = mView.getDeviceList();
        List<String> selectedIds = new ArrayList<>();
        for (GroupDeviceDetailBean detailBean : selectedBeans) {
            if (detailBean.isChecked()) {
                selectedIds.add(detailBean.getDeviceBean().getDevId());
            }
        }
        return selectedIds;
    }


    private void parseData(List<GroupDeviceBean> data) {
        if (data == null) {
            return;
        }

        for (GroupDeviceBean groupDeviceBean : data) {
            // Pre-checks the device the screen was opened from; in group mode mDevId is null, so
            // equals never matches and nothing is pre-checked here.
            if (groupDeviceBean != null && groupDeviceBean.getDeviceBean().getDevId().equals(mDevId)) {
                groupDeviceBean.setChecked(true);
            }
        }

        updateDeviceList(data);
    }


    private void updateDeviceList(List<GroupDeviceBean> list) {
        List<GroupDeviceDetailBean> groupdeviceList = new ArrayList<>();
        // An empty or null list, or a home that cannot be loaded, still pushes an empty list to
        // the view, clearing any earlier rows.
        if (list != null && list.size() > 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(mHomeId).getHomeBean();
            if (homeBean != null) {
                RoomBean roomBean;
                GroupDeviceDetailBean detailBean;
                for (GroupDeviceBean deviceBean : list) {
                    if (deviceBean == null) {
                        continue;
                    }
                    detailBean = new GroupDeviceDetailBean();
                    detailBean.setChecked(deviceBean.isChecked());
                    detailBean.setDeviceBean(deviceBean.getDeviceBean());
                    detailBean.setProductId(deviceBean.getProductId());
                    // Every row gets the current home's name; the room name is set only when the
                    // device is assigned to a room.
                    detailBean.setBelongHomeName(homeBean.getName());

                    roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDeviceBean().getDevId());
                    if (roomBean != null) {
                        detailBean.setBelongRoomName(roomBean.getName());
                    }
                    groupdeviceList.add(detailBean);
                }
            }

        }
        mView.updateDeviceList(groupdeviceList);

    }

    private void createGroupWifiSuccess(long groupId) {
        // After creation the screen closes, the group service is told about the new id, and
        // analytics closes the earlier screen and records a jump to the group page.
        mView.finishActivity();
        GroupServiceManager.onGroupAdd(groupId);
        GroupAnalyticsTracker.closeBeforeActivity();
        GroupAnalyticsTracker.sendJumpToGroupPage(groupId);
    }

    private void saveGroupDeviceSuccess() {
        mView.finishActivity();
        // Posts a change event so other listeners can reload group data after members were saved.
        TuyaSmartSdk.getEventBus().post(new GroupDataChangeEventModel());
    }


}
