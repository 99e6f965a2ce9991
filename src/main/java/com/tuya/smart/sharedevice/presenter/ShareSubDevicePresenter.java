/*
 * Lists a gateway's sub-devices so the user can pick which to share. getSubDeviceToShare stores
 * the gateway id and fetches the sub-devices. updateData turns them into ShareSubDeviceBean rows
 * labelled with the current home name and hands the view the same list instance. gotoShare later
 * reads the selected flags from that list and opens the add-person screen with the selected ids
 * and the gateway id.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.ShareSubDeviceBean;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IShareSubDeviceView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRouter;

public class ShareSubDevicePresenter extends BasePresenter {

    public Context mContext;
    public IShareSubDeviceView mView;
    /**
     * One instance is cleared and refilled on each load and shared with the view, so selections
     * made in the view are visible to gotoShare.
     */
    public List<ShareSubDeviceBean> list = new ArrayList<>();
    public ArrayList<String> selectedDevIds = new ArrayList<>();
    /**
     * Set by getSubDeviceToShare before the fetch, so it keeps the id even when the fetch fails or
     * returns nothing.
     */
    public String mGwId;

    public ShareSubDevicePresenter(Context context, IShareSubDeviceView view) {
        this.mContext = context;
        this.mView = view;
    }

    private void updateData(List<DeviceBean> sharedSubDeviceList) {
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        // Uses home id 0 when no family service is registered.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(service != null ? service.getCurrentHomeId() : 0L).getHomeBean();
        // Returns before touching the view when the home bean is missing.
        if (homeBean == null || list == null) return;
        list.clear();
        for (DeviceBean subDevice : sharedSubDeviceList) {
            ShareSubDeviceBean subDeviceBean = new ShareSubDeviceBean();
            subDeviceBean.setDeviceId(subDevice.getDevId());
            subDeviceBean.setDeviceName(subDevice.getName());
            subDeviceBean.setDeviceIcon(subDevice.getIconUrl());
            subDeviceBean.setDeviceBelongHome(homeBean.getName());
            subDeviceBean.setOnline(subDevice.getIsOnline());
            list.add(subDeviceBean);
        }
        mView.updateDevices(list);
    }

    public void getSubDeviceToShare(String gwId) {
        mGwId = gwId;
        TuyaHomeSdk.getDataInstance().getSubDevList(gwId, new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> sharedSubDeviceList) {
                // A null or empty result, like an error, leaves the previous rows and the view
                // unchanged.
                if (null == sharedSubDeviceList || sharedSubDeviceList.isEmpty()) {
                    return;
                }
                updateData(sharedSubDeviceList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });

    }

    public void gotoShare() {
        // A fresh list each time, so ids from an earlier gotoShare call never carry over.
        selectedDevIds = new ArrayList<>();
        for (ShareSubDeviceBean subDeviceBean : list
                ) {
            if (subDeviceBean.isSelected()) {
                selectedDevIds.add(subDeviceBean.getDeviceId());
            }
        }

        // Blocks only when nothing is selected and no gateway id is set; with a gateway id, it
        // continues with an empty selection.
        if (selectedDevIds.isEmpty() && TextUtils.isEmpty(mGwId)) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.group_add_no_devices_selected));
            return;
        }
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        intent.putExtra("add share user type",
                65537);

        intent.putExtra("add share device gw id", mGwId);
        intent.putStringArrayListExtra(
                "devices list to share", selectedDevIds);
        ActivityRouter.startActivity((Activity) mContext, intent, 0, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, list is null, updateData does nothing and gotoShare would throw, so the
        // presenter must not be used again.
        if (list != null) {
            list.clear();
            list = null;
        }
    }
}
