/*
 * Manages who a device group is shared with. initData reads the group id from the launching
 * intent, and every later call uses it. getData lists the group's shared users through
 * ShareBusiness, converts them and sends them to the view, and removeItem deletes one user's share
 * and then reloads. addShare opens the add-person screen for a result, but first asks for
 * confirmation when any device in the group is both Bluetooth and Wi-Fi capable.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupShareEditPresenter extends DevShareEditPresenter {
    /**
     * Set by initData, defaulting to -1 when the extra is absent; until initData runs it is 0.
     */
    public long mGroupId;

    public GroupShareEditPresenter(Context context, IDevShareEditView view) {
        super(context, view);
    }

    /**
     * Makes one converted bean per input element, keeping order; the input list must not be null.
     */
    public static List<SharedUserInfoBean> toShareUserInfoList(List<DevShareUserBean> devShareUserBeanList) {
        List<SharedUserInfoBean> list = new ArrayList<>();
        for (DevShareUserBean devShareUserBean : devShareUserBeanList) {
            list.add(GroupShareEditPresenter.toSharedUserInfoBean(devShareUserBean));
        }
        return list;
    }


    public static SharedUserInfoBean toSharedUserInfoBean(DevShareUserBean bean) {
        // The JSON round trip copies every field whose name matches in both beans, and the setters
        // below fill the ones whose names differ, such as id into memeberId and headPic into
        // iconUrl.
        String json = JSON.toJSONString(bean);
        SharedUserInfoBean ujObject = JSON.parseObject(json, SharedUserInfoBean.class);
        ujObject.setMemeberId(bean.getId());
        ujObject.setIconUrl(bean.getHeadPic());
        ujObject.setRemarkName(bean.getName());
        ujObject.setUserName(bean.getUsername());
        ujObject.setHomeId(bean.getGid());
        return ujObject;
    }

    private void gotoShare() {
        Intent intent = new Intent(mContext, AddNewPersonShareActivity.class);
        intent.putExtra("add share user type",
                65538);
        intent.putExtra("groups list to share", mGroupId);
        ((Activity) mContext).startActivityForResult(intent, 1004);
    }

    @Override
    public void initData() {
        Intent intent = ((Activity) mContext).getIntent();
        mGroupId = intent.getLongExtra("intent_groupid", -1L);
    }

    @Override
    public void addShare() {
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // A group missing from the local cache, or one with no devices, returns silently with no
        // message to the user.
        if (bean == null) {
            return;
        }
        List<String> devIds = bean.getDevIds();
        if (devIds.isEmpty()) {
            return;
        }

        //如果群内有双模设备，则弹弹框警告
        boolean isDualDevice = false;
        // Scans the group's devices and stops at the first one that is Bluetooth and has Wi-Fi;
        // ids with no cached DeviceBean are skipped.
        for (String devId : devIds) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                if (deviceBean.isBluetooth() && deviceBean.getProductBean().hasWifi()) {
                    isDualDevice = true;
                    break;
                }
            }
        }
        if (isDualDevice) {
            // Only the confirm button continues to gotoShare; cancelling drops the share attempt.
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.share_ble_wifi_group_offline_tip), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    gotoShare();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            gotoShare();
        }
    }

    @Override
    public void getData() {

        ShareBusiness business = new ShareBusiness();
        // Both callbacks hide the page loading view, so a caller may show it before calling
        // getData.
        business.queryGroupSharedUserList(mGroupId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevShareUserBean> bizResult, String apiName) {
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevShareUserBean> bizResult, String apiName) {
                ProgressUtils.hideLoadingViewInPage();
                mView.updateShareList(toShareUserInfoList(bizResult));
            }

        });
    }

    @Override
    public void removeItem(SharedUserInfoBean item) {
        ShareBusiness business = new ShareBusiness();
        business.removeGroupShare(mGroupId, item.getMemeberId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A false result counts as a failure and shows the server message; only true
                // reloads the list through getData.
                if (bizResult) {
                    getData();
                } else {
                    ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
                }
            }
        });
    }
}
