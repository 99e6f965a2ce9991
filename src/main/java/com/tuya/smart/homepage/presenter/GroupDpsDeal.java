/*
 * Sends a dps command to a group through IDpStatusModel and tells the user when the model reports
 * an empty group (-2) or a group with no online device (-3). What the user sees depends on their
 * role. A non-admin gets a toast. An admin of a shared group gets a plain notice. Any other admin
 * gets a dialog that can open group editing or dismiss the group after a second confirmation. A
 * successful dismissal shows a toast and notifies the device service.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class GroupDpsDeal {
    public IDpStatusModel mModel;
    public String mDps;
    public String mUiId;
    public Context mContext;
    public boolean mIsAdmin;

    public GroupDpsDeal(Context context, IDpStatusModel model, String dps, String uiId, boolean isAdmin) {
        mModel = model;
        mDps = dps;
        mUiId = uiId;
        mContext = context;
        mIsAdmin = isAdmin;
    }



    /**
     * Returns -1 only when there is no model and 0 otherwise, whatever the send returned. Only -2
     * and -3 lead to any UI.
     */
    public int onDeal(FusionGroupBean groupBean) {
        IDpStatusModel model = mModel;
        if (model == null) {
            return -1;
        }

        int ret = model.requestDpGroupOperate(mUiId, mDps);

        switch (ret) {
            case -2:
                showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_device));
                break;
            case -3:
                showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_online_device));
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Both handlers are empty, so the shared-group notice only closes.
     */
    public FamilyDialogUtils.ConfirmAndCancelListener mNoneDealListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {

        }

        @Override
        public void onCancelClick() {

        }
    };

    /**
     * With a null groupBean nothing is shown. The non-admin toast always uses the empty-group
     * text, even in the no-online-device case.
     */
    public void showNoDeviceInGroupDialog(final FusionGroupBean groupBean, String msg) {
        if (groupBean == null) return;
        if(!mIsAdmin){
            // 给分享用户的提示
            ToastUtil.showToast(mContext, R.string.group_no_device);
        }else if(groupBean.isShare()){
            // 群主不是家主
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, msg, "", mNoneDealListener);
        }else {
            // 给家主用户提示
            String editTips = mContext.getString(R.string.group_no_device_manage);

            // The confirm action leads to the dismiss confirmation and the cancel action opens
            // group editing. Both handlers return true.
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "",
                    msg,
                    mContext.getString(R.string.group_no_device_dismiss),
                    editTips,
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(final Object object) {
                            showConfirmDismissDialog(groupBean.getId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(final Object object) {
                            gotoEditGroupActivity(groupBean.getId());
                            return true;
                        }
                    });
        }

    }

    /**
     * Opens the "group" route with the group id passed under "extra_group_id".
     */
    private void gotoEditGroupActivity(long id) {
        Bundle extras = new Bundle();
        extras.putLong("extra_group_id", id);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group").putExtras(extras));
    }

    /**
     * Tells the device service that the group is gone. If the service cannot be found, nothing is
     * sent.
     */
    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        AbsDeviceService service = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupDissolved(groupId);
        }
    }

    /**
     * A second confirmation appears before dismissGroup is called. Errors are shown by
     * NetworkErrorHandler, and a success shows a toast before the device service is notified.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

}
