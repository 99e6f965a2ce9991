/*
 * Backs the "more" panel of a Bluetooth mesh group: edit members, rename and dismiss. The
 * constructor reads mesh id, category and product id from the device bean for mDevId. It then
 * builds a SIG mesh or classic mesh group object and subscribes to the SDK event bus, which
 * onDestroy undoes. Rename and dismiss act on that group object and do nothing when it could not
 * be built. handleMessage adds a tip dialog for one message code and then defers to the base
 * handler.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.global.model.ISuccessCallback;

import unnamed.MessageBuilder;
import unnamed.ToastMessages;
import unnamed.GroupAnalyticsTracker;
import unnamed.PageFinishEvent;

public class MeshGroupPanelMorePresenter extends GroupPanelMorePresenter implements PageCloseEvent {
    /**
     * The handler's tip dialog reacts to this code, and the base handler still receives it
     * afterwards.
     */
    public static final int WHAT_BLE_REMOVE_SUCCESS = 1007;
    public GroupBean groupBean;
    public ITuyaBlueMeshGroup mGroup;
    public String mMeshId;
    public String mVendorId;
    public String mProductId;

    public MeshGroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView panelMoreView) {
        super(context, intent, panelMoreView);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null != deviceBean) {
            mMeshId = deviceBean.getMeshId();
            mVendorId = deviceBean.getCategory();
            mProductId = deviceBean.getProductId();
        }
        // initGroup runs after mMeshId is filled because it looks up the SIG mesh bean by that id.
        initGroup();
        TuyaSdk.getEventBus().register(this);
    }

    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            // A SIG mesh bean stored for this mesh id selects a SIG mesh group; otherwise a
            // classic mesh group is created.
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(mMeshId) != null) {
                mGroup = TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
            } else {
                mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
            }
        } else {
            // With no cached group bean, mGroup stays null, so rename and dismiss return early.
            ToastUtil.shortToast(mContext, "group init fail");
        }
    }


    @Override
    public void editGroup() {
        Bundle bundle = new Bundle();
        bundle.putString("productId", mProductId);
        bundle.putString("meshId", mMeshId);
        bundle.putLong("groupId", mGroupId);
        bundle.putString("vendorId", mVendorId);
        // The edit page receives the group id alongside the mesh details so it can load the
        // current members.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshGroupEdit").putExtras(bundle));
    }


    @Override
    public void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title,
                R.string.group_dismiss_dialog_title,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (mGroup == null) {
                            return;
                        }
                        mGroup.dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String s, String s1) {
                                ToastUtil.shortToast(mContext, "dismissGroup fail " + s + "  " + s1);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(ToastMessages.group_dismiss_success));
                                // After a successful dismiss, device services are notified and
                                // then message 1013 is sent to the handler.
                                DeviceServiceManager.onGroupDissolved(mGroupId);
                                mHandler.sendEmptyMessage(1013);
                            }

                        });

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public void showRenameDialog(ISuccessCallback successCallback) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext,
                mContext.getString(R.string.rename),
                "", mPanelName,
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String name) {
                        int maxLen = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                        // Names longer than the configured limit, or empty, post message 1011 and
                        // return false without renaming.
                        if (name.length() > maxLen) {
                            mHandler.sendMessage(MessageBuilder.getMessage(1011, ToastMessages.ty_modify_device_name_length_limit));
                            return false;
                        } else if (name.length() == 0) {
                            mHandler.sendMessage(MessageBuilder.getMessage(1011, R.string.device_name_is_null));
                            return false;
                        }
                        renameTitle(name);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    private void renameTitle(final String titleName) {
        if (mGroup == null) {
            return;
        }
        // Failures only show a toast with the error message; the name shown on the panel is left
        // as it was.
        mGroup.renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                ToastUtil.shortToast(mContext, mContext.getString(ToastMessages.fail) + " " + s1);
            }

            @Override
            public void onSuccess() {
                // On success, the name edit is recorded for analytics and device services are
                // notified. The new name then goes to the handler in a Result's obj field as
                // message 1012.
                GroupAnalyticsTracker.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(ToastMessages.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageBuilder.getMessage(1012, result));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For code 1007, a tip dialog is shown whose confirm sends message 1013; cancelling the
        // dialog does nothing. The base handler's return value is used for every message.
        if (msg.what == WHAT_BLE_REMOVE_SUCCESS) {
            FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.device_has_unbinded), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    mHandler.sendEmptyMessage(1013);
                }

                @Override
                public void onCancelClick() {

                }
            });

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event-bus subscription made in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEvent(PageFinishEvent event) {
        // A page-finish event on the bus closes this panel's activity.
        mView.finishActivity();
    }
}
