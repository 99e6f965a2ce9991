package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.switchbt.OnSwitchListener;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * A device's "more" page over the "more" use case's menu: the header renames the device (an empty
 * name refused), the bottom button removes it (or leaves a shared one) after a confirm dialog,
 * device information, firmware check, group creation and the offline reminder switch.
 * Subclasses (the mesh module's) bring their own device instance, dialogs and removal.
 */
public class DevPanelMorePresenter extends PanelMorePresenter implements OnTextItemClickListener, OnSwitchListener {
    public ITuyaDevice mDevice;

    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
    }

    @Override
    public void initData() {
        updateDataTool();
        super.initData();
    }

    /** Makes the SDK instances the page works with. */
    public void updateDataTool() {
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
    }

    @Override
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        List<BaseUIDelegate<?, ?>> list = new ArrayList<>();
        ClickableTextUIDelegate clickable = new ClickableTextUIDelegate(mContext);
        clickable.setOnTextItemClickListener(this);
        list.add(clickable);
        SwitchTextUIDelegate switchText = new SwitchTextUIDelegate(mContext);
        switchText.setOnSwitchListener(this);
        list.add(switchText);
        SubTitleClickableUIDelegate subTitle = new SubTitleClickableUIDelegate(mContext);
        subTitle.setOnTextItemClickListener(this);
        list.add(subTitle);
        HeaderUIDelegate header = new HeaderUIDelegate(mContext);
        header.setOnTextItemClickListener(this);
        list.add(header);
        list.add(new SubHeadingDelegate(mContext));
        list.add(new HorizontalUIDelegate(mContext, mDevId));
        ButtonTextUIDelegate button = new ButtonTextUIDelegate(mContext);
        button.setOnTextItemClickListener(this);
        list.add(button);
        list.add(new EmptyDelegate(mContext));
        return list;
    }

    @Override
    public void onItemClick(TextBean textBean) {
        int id = textBean.getId();
        if (id == R.id.rl_panel_edit_device_rl) {
            if (!isAdmin) {
                mView.showToast(mContext.getString(R.string.xhzj_edit_name_no_permission_tips));
                return;
            }
            showRenameDialog();
        } else if (id == R.id.action_unconnect) {
            if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_DEVICE) {
                showUnBindDialog();
            } else if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_SHARE) {
                showUnBindShareDeviceDialog();
            }
        } else if (id == R.id.action_check_update) {
            checkUpdate();
        } else if (id == R.id.action_add_group) {
            gotoAddGroup();
        } else if (id == R.id.action_dev_info) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, PanelRouter.ACTIVITY_DEVICE_INFO).putString("intent_devid", mDevId));
        } else if (id == R.id.action_dev_network_check) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, PanelRouter.ACTIVITY_DEV_NETWORK_CHECK).putString(PanelRouter.EXTRA_PANEL_DEV_ID, mDevId));
        } else {
            onItemClick(id);
        }
    }

    @Override
    public void onSwitchChanged(final SwitchTextBean switchTextBean) {
        if (PanelMoreConfigTag.Companion.getTAG_OFFLINE_REMIND().equals(switchTextBean.getTag())) {
            mPanelMoreUseCaseManager.updateSwitchState(mDevId, switchTextBean.isOpen(), PanelMoreUseCaseManager.SwitchType.OFFLINE_REMIND,
                    new ITuyaResultCallback<UpdateOffLineBean>() {
                        @Override
                        public void onSuccess(UpdateOffLineBean result) {
                        }

                        @Override
                        public void onError(String code, String error) {
                            switchTextBean.getmButton().setChecked(!switchTextBean.isOpen());
                            NetworkErrorHandler.showErrorTip(mContext, code, error);
                        }
                    });
        }
    }

    /** Opens the group creation page with the devices of this one's product. */
    public void gotoAddGroup() {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "add_wifi_standard_group").putString("devId", mDevId));
    }

    public void showRenameDialog() {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename), "", "", mPanelName,
                mContext.getString(R.string.save), mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name) {
                        if (name.trim().isEmpty()) {
                            mHandler.sendMessage(MessageBuilder.getMessage(MSG_TOASTE, R.string.device_name_is_null));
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

    public void renameTitle(final String titleName) {
        mDevice.renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mContext, code, error);
            }

            @Override
            public void onSuccess() {
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                mHandler.sendMessage(MessageBuilder.getMessage(MSG_TITLE_CHANGE_SUCC, new Result(titleName)));
            }
        });
    }

    public void showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_panel_confirm_unbind_device),
                mContext.getString(R.string.device_confirm_remove), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public void unBindDevice() {
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mContext, code, error);
            }

            @Override
            public void onSuccess() {
                DeviceServiceManager.onDeviceRemoved(mDevId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
            }
        });
    }

    public void showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.device_confirm_removeshare), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public void unBindShareDevice() {
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDevId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mContext, code, error);
            }

            @Override
            public void onSuccess() {
                DeviceServiceManager.onDeviceRemoved(mDevId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
            }
        });
    }

    /** Opens the firmware page (route update_firmware). */
    public void checkUpdate() {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "update_firmware").putString("devId", mDevId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
    }
}
