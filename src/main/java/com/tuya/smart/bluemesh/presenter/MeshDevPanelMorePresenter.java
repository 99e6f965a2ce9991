/*
 * Backs the "more" panel of a single Bluetooth mesh sub-device: rename, unbind, add-group,
 * firmware update and live refresh of the menu. updateDataTool reads the device bean from the home
 * data cache and picks a SIG mesh or classic mesh device object. It also registers a listener that
 * rebuilds the menu when this device's info changes. Rename and unbind go through that mesh
 * object, so updateDataTool has to run first. Their outcomes return as toasts or as messages on
 * mHandler, which the base presenter handles. onDestroy releases the listener, the mesh device and
 * the event-bus subscription.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.PageCloseEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;
import unnamed.ToastMessages;
import unnamed.PageFinishEvent;

public class MeshDevPanelMorePresenter extends DevPanelMorePresenter implements PageCloseEvent {
    /**
     * Mesh id, category (sent as "vendorId") and product id are copied from the cached device bean
     * in updateDataTool. They stay null when the bean is missing and are only forwarded as route
     * extras.
     */
    public String mMeshId;
    public ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    public DeviceBean mDevBean;
    public String mVendorId;
    public String mProductId;
    public IFusionDevice mFusionDevice;

    public MeshDevPanelMorePresenter(Context context, Intent intent, IPanelMoreView panelMoreView) {
        super(context, intent, panelMoreView);

    }


    @Override
    public void updateDataTool() {
        // The bean comes from the local home cache, not the network, so it reflects whatever was
        // last synced.
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mFusionDevice=FusionSdk.newFusionDeviceInstance(mDevId);
        if (null != mDevBean) {
            mMeshId = mDevBean.getMeshId();
            mVendorId = mDevBean.getCategory();
            mProductId = mDevBean.getProductId();
        }
        // SIG mesh beans get a SIG mesh device object. Everything else, including a missing bean,
        // falls to the classic mesh branch, and in that case mMeshId is still unset.
        if (mDevBean != null && mDevBean.isSigMesh()) {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        } else {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        }

        // Of the listener's callbacks, only onDevInfoUpdate does any work; the others are empty.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onStatusChanged(List<String> onlineMeshSubDevIds, List<String> offlineMeshSubDevIds, String meshId) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Updates for other devices are ignored, so only this panel's device triggers a
                // menu rebuild.
                if (TextUtils.equals(devId, mDevId)) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null) {
                        // Room info is refreshed before loadMenuData, which is then given the
                        // fresh device name together with currentRoomName.
                        getRoomBaseInfo();
                        loadMenuData(deviceBean.getName(), currentRoomName);
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDpUpdate(String devId, String dpStr, boolean isTransparent) {

            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }
        });
    }

    @Override
    public void gotoAddGroup() {

        Bundle bundle = new Bundle();
        bundle.putString("productId", mProductId);
        bundle.putString("meshId", mMeshId);
        bundle.putString("vendorId", mVendorId);
        // The group-add page gets product id, mesh id and category so it can offer devices from
        // the same mesh.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshGroupAdd").putExtras(bundle));
    }




    /**
     * Returns true when at least one of the eight local group ids is unused in the given mesh. For
     * example, existing groups with local ids 8001, 8003 and 9000 leave six ids free, so the
     * result is true; groups using all eight ids give false. A null or empty group list returns
     * true without checking.
     */
    public boolean getEnableGroupId(String meshId) {
        List<GroupBean> meshGroupList = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        // Local group ids 8001-8008 are available; creating a group is allowed while one is still free
        String[] originGroupIds = new String[]{"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
        List<String> localGroupTabs = new ArrayList<>();
        for(int i = 0; i < 8; i++){
            localGroupTabs.add(originGroupIds[i]);
        }

        if(meshGroupList == null || meshGroupList.size() == 0){
            return true;
        }

        // Ids outside the fixed set are skipped by the contains check. A duplicate id removes
        // nothing the second time.
        for(GroupBean group: meshGroupList){
            String sid = group.getLocalId();
            if(localGroupTabs.contains(sid)){
                localGroupTabs.remove(group.getLocalId());
            }
        }
        return localGroupTabs.size() != 0;
    }


    @Override
    public void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", mPanelName,
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String groupName) {
                        int maxLen = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                        // An over-long or empty name posts message 1011 carrying the matching
                        // string resource and returns false without renaming. Only a name between
                        // 1 and the configured limit reaches renameTitle.
                        if (groupName.length() > maxLen) {
                            mHandler.sendMessage(MessageBuilder.getMessage(1011, ToastMessages.ty_modify_device_name_length_limit));
                            return false;
                        } else if (groupName.length() == 0) {
                            mHandler.sendMessage(MessageBuilder.getMessage(1011, R.string.device_name_is_null));
                            return false;
                        }
                        renameTitle(groupName);
                        return true;
                    }
                    @Override
                    public void onCancel() {
                    }
                });

    }

    @Override
    public void showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getResources().getString(R.string.ty_panel_confirm_unbind_device),
                mContext.getResources().getString(R.string.device_confirm_remove),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming hands off to unBindDevice, which shows loading and removes
                        // the device; cancelling does nothing.
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });

    }

    @Override
    public void showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.device_confirm_removeshare),
                mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Shared devices are removed with the base class's unBindShareDevice
                        // rather than by mesh removal.
                        unBindShareDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }


    @Override
    public void checkUpdate() {
        // Only a successful check leads anywhere; errors are shown as a toast.
        OTABaseCheckManager.check(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList, OTABaseCheckManager.CheckStatusEnum status) {
                // SIG mesh devices with Wi-Fi use the OTA activity. All others open the
                // "update_firmware" route with device id, mesh id and isNight false. The returned
                // upgrade list and status are not inspected here.
                if (mDevBean != null && mDevBean.isSigMeshWifi()) {
                    OTAUpdateActivity.gotoOTAActivity(((Activity) mContext), mDevId, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("devId", mDevId);
                    bundle.putString("meshId", mMeshId);
                    bundle.putBoolean("isNight", false);
                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
                    urlBuilder.putExtras(bundle);
                    UrlRouter.execute(urlBuilder);

                }
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(ToastMessages.fail) + " " + error);
            }
        });
    }


    @Override
    public void renameTitle(final String titleName) {
        // The rename is sent through the mesh device object using the bean's device id, so it
        // needs both mTuyaBlueMeshDevice and mDevBean to be set.
        mTuyaBlueMeshDevice.renameMeshSubDev(mDevBean.getDevId(), titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(mContext, mContext.getString(ToastMessages.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(ToastMessages.success));
                Result result = new Result(titleName);
                // On success, device services are told about the new name before message 1012
                // carries it, wrapped in a Result, to the handler.
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);
                mHandler.sendMessage(MessageBuilder.getMessage(1012, result));
            }
        });
    }


    @Override
    public void unBindDevice() {
        // Loading is shown and SelfRemove is posted on the SDK event bus before the removal
        // request starts.
        mView.showLoading();
        TuyaSdk.getEventBus().post(new SelfRemove());
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String s, final String s1) {
                // Both outcomes are posted to mHandler so the loading state and toasts are changed
                // from the handler's thread rather than the callback's.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, mContext.getString(ToastMessages.fail) + " " + s1);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, ToastMessages.device_has_unbinded);
                        DeviceServiceManager.onDeviceRemoved(mDevId);
                        // After reporting the removal to device services, message 1013 is sent to
                        // the handler.
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }
        };

        // Virtual devices are removed through a plain device instance; real sub-devices are
        // removed through the mesh. Both paths share the same callback.
        if (mDevBean.isVirtual()) {
            TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(callback);
        } else {
            mTuyaBlueMeshDevice.removeMeshSubDev(mDevBean.getDevId(), callback);
        }
    }


    @Override
    public void onEvent(PageFinishEvent event) {
        // A page-finish event on the bus closes this panel's activity.
        mView.finishActivity();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when updateDataTool never created the mesh object. The listener is unregistered
        // before the mesh object is destroyed.
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
            mTuyaBlueMeshDevice.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

}
