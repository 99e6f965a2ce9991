/*
 * Shows the devices in one share relation, either received or sent, depending on the share type
 * read from the intent in the constructor. getData calls the matching SDK query, maps the device
 * list to SharedDevicesInfoBean rows, and gives the view those rows plus the display and remark
 * names. Renaming and device removal also branch on the share type. Removal reloads through
 * getData on success. The constructor registers on the SDK event bus and onDestroy unregisters.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;
import com.tuya.smart.sharedevice.view.ISelectShareDevsDetailsView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.ShareNewEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastMessages;
import unnamed.ShareEvent;
import unnamed.ActivityLauncher;

public class ShareSentDevsPresenter extends BasePresenter implements ShareNewEvent {
    public static final String TAG = "ShareSentDevsPresenter";

    public ISelectShareDevsDetailsView mView;
    public Activity mContext;
    /**
     * Defaults to -1 when the intent has no relation id.
     */
    public long mRelationId;
    /**
     * 101 selects the received-share SDK calls throughout; any other value, including the -1
     * default, selects the sent-share calls.
     */
    public int shareType;

    /**
     * Both names start empty and are replaced only by non-empty values, so an empty field in a
     * later response keeps the earlier name.
     */
    public String displayName = "";
    public String remarkName = "";
    /**
     * Filled only by the sent-share path in changeToShareDevsList, so on the received path, or
     * before any load, it stays null.
     */
    public ArrayList<String> shareDevsIdList;
    /**
     * May be null when no service is registered for the interface; removeReceivedDeviceItem checks
     * it before use.
     */
    public AbsDeviceService mAbsDeviceService;

    public ShareSentDevsPresenter(Context context, ISelectShareDevsDetailsView view) {
        mContext = (Activity) context;
        mView = view;
        // Reads the intent extras before registering on the event bus, so the fields are set
        // before any event can arrive.
        initData();
        TuyaSdk.getEventBus().register(this);
        mAbsDeviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());

    }

    private void initData() {
        Intent intent = mContext.getIntent();
        mRelationId = intent.getLongExtra("intent_share_relation_id", -1L);
        shareType = intent.getIntExtra("intent_share_type", -1);
    }

    public void getData() {

        //获取共享设备详情
        if (shareType == 101) {
            // Received-share branch: details come from getReceivedShareInfo, and device ids are
            // not recorded.
            TuyaHomeSdk.getDeviceShareInstance().getReceivedShareInfo(mRelationId, new ITuyaResultCallback<ShareReceivedUserDetailBean>() {
                @Override
                public void onSuccess(ShareReceivedUserDetailBean result) {
                    mView.updateShareDevsList(parseToShareDevsList(result));
                    if (!TextUtils.isEmpty(result.getNameWithoutRemark())) {
                        displayName = result.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(result.getRemarkName())) {
                        remarkName = result.getRemarkName();
                    }
                    mView.setSharedUserInfo(displayName, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtil.showToast(mContext, errorMessage);
                }
            });
        } else {
            // Sent-share branch: changeToShareDevsList also rebuilds shareDevsIdList for
            // gotoAddShareDeviceActivity.
            TuyaHomeSdk.getDeviceShareInstance().getUserShareInfo(mRelationId, new ITuyaResultCallback<ShareSentUserDetailBean>() {
                @Override
                public void onSuccess(ShareSentUserDetailBean result) {
                    mView.updateShareDevsList(changeToShareDevsList(result));
                    if (!TextUtils.isEmpty(result.getNameWithoutRemark())) {
                        displayName = result.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(result.getRemarkName())) {
                        remarkName = result.getRemarkName();
                    }
                    mView.setSharedUserInfo(displayName, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtil.showToast(mContext, errorMessage);
                }
            });
        }
    }

    public void gotoAddShareDeviceActivity() {
        Intent intent = new Intent(mContext, AddShareDevicesActivity.class);
        // The relation id goes under the same "intent action userId" key that
        // DeviceToSharePresenter reads as its member id. It is sent with action type 4097 and the
        // ids already shared, which may be null if no sent-share load has succeeded.
        intent.putExtra("intent action type",
                4097);
        intent.putExtra("intent action userId", mRelationId);
        intent.putStringArrayListExtra("device shared list", shareDevsIdList);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    public void rename(String oldName) {
        // Opens an input dialog prefilled with the current name; only Save reaches showRenameView.
        FamilyDialogUtils.simpleInputDialog(mContext, mContext.getString(R.string.ty_share_edit_alias), "", oldName,
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String text) {
                        showRenameView(text);
                        // Returns true at once, before the rename request finishes.
                        return true;
                    }

                });
    }

    /**
     * A null device list counts as empty. The id list is replaced on each call, so it always
     * matches the latest rows; for example, two devices yield two rows and two ids in the same
     * order.
     */
    private List<SharedDevicesInfoBean> changeToShareDevsList(ShareSentUserDetailBean userDetailBean) {
        List<DeviceShareBean> devices = userDetailBean.getDevices();
        if (devices == null) {
            devices = new ArrayList<>();
        }

        shareDevsIdList = new ArrayList<>();
        List<SharedDevicesInfoBean> resultDevsInfo = new ArrayList<>();
        for (DeviceShareBean device : devices) {
            SharedDevicesInfoBean devsInfo = new SharedDevicesInfoBean();
            devsInfo.setId(device.getDevId());
            devsInfo.setOpen(device.isShare());
            devsInfo.setIconUrl(device.getIconUrl());
            devsInfo.setName(device.getDeviceName());
            devsInfo.setBelongRoomName(device.getRoom());
            devsInfo.setBelongHomeName(device.getHomeName());
            resultDevsInfo.add(devsInfo);

            shareDevsIdList.add(device.getDevId());
        }
        return resultDevsInfo;
    }

    /**
     * Same field mapping as changeToShareDevsList, but for received shares, so shareDevsIdList is
     * left untouched.
     */
    private List<SharedDevicesInfoBean> parseToShareDevsList(ShareReceivedUserDetailBean userDetailBean) {
        List<DeviceShareBean> devices = userDetailBean.getDevices();
        if (devices == null) {
            devices = new ArrayList<>();
        }

        List<SharedDevicesInfoBean> resultDevsInfo = new ArrayList<>();
        for (DeviceShareBean device : devices) {
            SharedDevicesInfoBean devsInfo = new SharedDevicesInfoBean();
            devsInfo.setId(device.getDevId());
            devsInfo.setOpen(device.isShare());
            devsInfo.setIconUrl(device.getIconUrl());
            devsInfo.setName(device.getDeviceName());
            devsInfo.setBelongRoomName(device.getRoom());
            devsInfo.setBelongHomeName(device.getHomeName());
            resultDevsInfo.add(devsInfo);
        }
        return resultDevsInfo;
    }

    /**
     * On success the view gets newName directly, while the remarkName field keeps its earlier
     * value until the next getData.
     */
    private void showRenameView(final String newName) {
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(mRelationId, newName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtil.showToast(mContext, errorMessage);
                }

                @Override
                public void onSuccess() {
                    mView.setSharedUserInfo(displayName, newName);
                }
            });
        } else {
            TuyaHomeSdk.getDeviceShareInstance().renameShareNickname(mRelationId, newName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtil.showToast(mContext, errorMessage);
                }

                @Override
                public void onSuccess() {
                    mView.setSharedUserInfo(displayName, newName);
                }
            });
        }
    }

    /**
     * Subscribes to ShareEvent through the event bus, but the handler does nothing.
     */
    public void onEvent(ShareEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in the constructor, so the bus no longer delivers to this
        // presenter.
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onDeviceItemClick(final SharedDevicesInfoBean deviceBean) {
        // Both branches ask twice: first a dialog showing the device name and a delete action,
        // then a confirm dialog. Only after that do they call the removal that matches the share
        // type.
        if (shareType == 101) {
            FamilyDialogUtils.showConfirmDialog(mContext, "",
                    deviceBean.getName(), mContext.getString(R.string.ty_delete_share), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mContext,
                                    mContext.getString(ToastMessages.ty_simple_confirm_title),
                                    mContext.getString(R.string.personal_device_receive_share_delete_tips),
                                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                                        public void onConfirmClick() {
                                            removeReceivedDeviceItem(deviceBean);
                                        }

                                        public void onCancelClick() {

                                        }
                                    });
                        }

                        public void onCancelClick() {

                        }
                    });
        } else {
            FamilyDialogUtils.showConfirmDialog(mContext, "",
                    deviceBean.getName(), mContext.getString(ToastMessages.operation_delete), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mContext,
                                    mContext.getString(ToastMessages.ty_simple_confirm_title),
                                    mContext.getString(R.string.personal_device_receive_share_delete_tips),
                                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                                        public void onConfirmClick() {
                                            removeDeviceItem(deviceBean);
                                        }

                                        public void onCancelClick() {

                                        }
                                    });
                        }

                        public void onCancelClick() {

                        }
                    });
        }
    }

    private void removeReceivedDeviceItem(final SharedDevicesInfoBean deviceBean) {
        // For a received share the device id alone identifies what to remove. On success the list
        // reloads and the device service, if present, is told the device is gone.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(deviceBean.getId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(mContext, errorMessage);
            }

            @Override
            public void onSuccess() {
                getData();

                if (mAbsDeviceService!=null) {
                    mAbsDeviceService.onDeviceRemoved(deviceBean.getId());
                }
            }
        });
    }

    private void removeDeviceItem(SharedDevicesInfoBean deviceBean) {
        // For a sent share the device's sharing is disabled within this relation, and on success
        // the list reloads.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(deviceBean.getId(), mRelationId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(mContext, errorMessage);
            }

            @Override
            public void onSuccess() {
                getData();
            }
        });
    }

}
