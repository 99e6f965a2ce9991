/*
 * Manages the list of users a single device is shared with. The device id comes from the launching
 * Activity's intent, getData loads the sharers into the view, and both adding and removing a
 * sharer end by reloading that list. Adding opens a screen chosen by the intent's
 * device_share_type, and the result of AddNewPersonShareActivity (request 1004) triggers the
 * reload. The presenter registers on the SDK event bus in its constructor and unregisters in
 * onDestroy, and a ShareUpdateEvent in between also reloads the list.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.ui.ShareSubDeviceActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.AddUserEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareUpdateEvent;

public class DevShareEditPresenter extends BasePresenter implements AddUserEvent {

    public Context mContext;
    public final IDevShareEditView mView;

    public String mDevId;

    /**
     * The context must be an Activity: initData and later calls cast it, so any other Context type
     * throws ClassCastException.
     */
    public DevShareEditPresenter(Context context, IDevShareEditView view) {
        mContext = context;
        mView = view;
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    public void initData() {
        Activity activity = (Activity) mContext;
        mDevId = activity.getIntent().getStringExtra("intent_devid");
    }

    public void addShare() {
        // Does nothing when the device is not in the SDK's cached data.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return;
        }
        int shareType = ((Activity) mContext).getIntent().getIntExtra("device_share_type", -1);
        // A missing extra (-1) or an unknown value does nothing. Values 1 and 2 open phone-number
        // sharing as a normal or a sub device, and 3 opens ShareSubDeviceActivity. Value 4 first
        // shows a confirm dialog with a tip, shares as a normal device on confirm, and does
        // nothing on cancel.
        switch (shareType) {
            case -1:
                return;
            case 1:
                gotoShare(false);
                break;
            case 2:
                gotoShare(true);
                break;
            case 3:
                ShareSubDeviceActivity.actionStart((Activity) mContext, deviceBean.getDevId());
                break;
            case 4:
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.share_ble_wifi_device_offline_tip), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        gotoShare(false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 跳转 输入手机号分享
     *
     * @param isSubDevice 是否是子设备
     */
    private void gotoShare(boolean isSubDevice) {
        // The share screen receives a one-element list holding only this device id. Request code
        // 1004 is the one onActivityResult reacts to.
        ArrayList<String> devList = new ArrayList<>();
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        devList.add(mDevId);
        intent.putExtra("add share user type", 65537);
        intent.putExtra("add share device type", isSubDevice);
        intent.putStringArrayListExtra("devices list to share", devList);
        ((Activity) mContext).startActivityForResult(intent, 1004);
    }

    public void getData() {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(mDevId, mCallback);
    }

    public void onDeleteItem(final SharedUserInfoBean bean) {
        String content = String.format(mContext.getString(R.string.delete_member_tips), bean.getRemarkName());
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title), content, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                removeItem(bean);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    public void removeItem(SharedUserInfoBean bean) {
        // Revokes this member's share of the device, and mResultCallback reloads the list on
        // success.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(mDevId, bean.getMemeberId(), mResultCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1004://添加用户
                // Reloads whatever the result code is, so a cancelled share screen also triggers a
                // query.
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * the callback of TuyaSDK
     */
    public ITuyaResultCallback<List<SharedUserInfoBean>> mCallback = new ITuyaResultCallback<List<SharedUserInfoBean>>() {
        // Shared by every getData call. Success hands the full list to the view, and failure shows
        // the SDK's message as a toast.
        @Override
        public void onSuccess(List<SharedUserInfoBean> result) {
            mView.updateShareList(result);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtil.showToast(mContext, errorMessage);
        }

    };

    /**
     * the callback of TuyaSDK
     */
    public IResultCallback mResultCallback = new IResultCallback() {
        @Override
        public void onSuccess() {
            // After a successful removal the list is queried again. A failure only shows a toast
            // and leaves the list as it was.
            getData();
        }

        @Override
        public void onError(String code, String error) {
            ToastUtil.showToast(mContext, error);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Reloads the list whenever a ShareUpdateEvent is posted on the SDK event bus. It only fires
     * while this presenter is registered, between the constructor and onDestroy.
     */
    public void onEvent(ShareUpdateEvent event) {
        getData();
    }
}
