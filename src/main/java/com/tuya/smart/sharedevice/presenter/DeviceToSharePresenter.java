/*
 * Drives the screen for picking devices to share with one member. The constructor reads that
 * member's id from the launching intent. getData loads the current home and passes it to the view.
 * The chosen device ids then either become shares for that member through addDevicesToMember,
 * which closes the activity on success, or go to AddNewPersonShareActivity through
 * gotoAddNewPersonShareActivity.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;
import com.tuya.smart.sharedevice.view.ISelectDevsToShareView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.GroupAnalyticsTracker;
import unnamed.ActivityLauncher;

public class DeviceToSharePresenter extends BasePresenter {
    public final ISelectDevsToShareView mView;
    public final Activity mContext;
    /**
     * Falls back to -1 when the launching intent lacks the extra, and addDevicesToMember sends it
     * unchanged.
     */
    public long userId;
    public static final String TAG = "DeviceToSharePresenter";

    public DeviceToSharePresenter(Context context, ISelectDevsToShareView view) {
        // The context must really be an Activity, since getIntent here and finish on success need
        // one; any other Context fails this cast.
        mContext = (Activity) context;
        mView = view;
        userId = mContext.getIntent().getLongExtra(
                "intent action userId", -1L);
    }

    /**
     * On failure the SDK error message is toasted and the activity stays open; on success the
     * tracker refresh runs before the activity finishes.
     */
    public void addDevicesToMember(ArrayList<String> devIds) {
        TuyaHomeSdk.getDeviceShareInstance()
                .addShareWithMemberId(userId,
                        devIds,
                        new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtil.showToast(mContext, errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                GroupAnalyticsTracker.updateSharedDeviceList();
                                mContext.finish();
                            }
                        });
    }

    public void getData() {
        // 获取共享设备列表
        HomeBean homeBean;

        // The home id comes from DeviceInfoUtil rather than the intent, and the bean goes to the
        // view without a null check here.
        homeBean = TuyaHomeSdk.newHomeInstance(DeviceInfoUtil.getInstance().getHomeId())
                .getHomeBean();
        mView.updateDeviceShareList(homeBean);
    }

    public void gotoAddNewPersonShareActivity(ArrayList<String> devsListDevIdList) {
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        // The ids travel as a string list extra, so the receiving screen must read them under this
        // same key.
        intent.putStringArrayListExtra("devices list to share", devsListDevIdList);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    public RoomBean getRoomBeanByDevId(String devId) {
        // Room lookup is a direct pass-through to the SDK data instance, with no caching in this
        // presenter.
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
