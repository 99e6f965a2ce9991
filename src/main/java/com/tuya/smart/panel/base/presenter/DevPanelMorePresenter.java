/*
 * Extends PanelMorePresenter with a device instance and the actions behind each row. initData
 * first creates mDevice and registers a listener that refreshes the page when the device's info
 * changes, then runs the superclass's initData. generateDelegateList supplies the row renderers
 * and wires this presenter as the listener of the clickable ones. onItemClick dispatches on the
 * row's view id and passes unmatched ids to the superclass. Renaming, removal and leaving a share
 * run through SDK callbacks and report back through the superclass's mHandler messages,
 * MSG_TITLE_CHANGE_SUCC and MSG_EXIT_PANEL.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.tuya.smart.control.activity.XHZJDevMultiLinkActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.activity.ModeChangeActivity;
import com.tuya.smart.panel.base.dialog.XhzjDeleteDialogUtils;
import com.tuya.smart.panel.base.dialog.XhzjResetDialogListener;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager;
import com.tuya.smart.panel.usecase.panelmore.model.ShortcutModel;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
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
import java.util.Locale;
import java.util.Random;

import unnamed.MessageBuilder;

/**
 * A device's "more" page over the "more" use case's menu: the header opens the icon, name and room
 * page, the bottom button removes the device after typing the code shown (or leaves a shared one
 * after a confirm dialog); the rows open the room, device information, mode, network check,
 * sharing, multi-control, related scenes, launcher shortcut, firmware check and group creation;
 * the offline reminder switch. The name and room shown follow the device's.
 * Subclasses (the mesh module's) bring their own device instance, dialogs and removal.
 */
public class DevPanelMorePresenter extends PanelMorePresenter implements OnTextItemClickListener, OnSwitchListener {
    /**
     * Request code of the room page. onActivityResult refreshes only when this code comes back
     * with RESULT_OK.
     */
    public static final int REQUEST_POSITION = 1006;
    /**
     * Set only in updateDataTool, so it is null until initData runs. renameTitle and unBindDevice
     * use it without a check.
     */
    public ITuyaDevice mDevice;

    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
    }

    @Override
    public void initData() {
        // The device instance is created before the superclass's initData runs.
        updateDataTool();
        super.initData();
    }

    /** Makes the SDK instances the page works with; the name and room shown follow the device's. */
    public void updateDataTool() {
        // The instance kept here is the one renamed, removed and released in onDestroy.
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // The bean is re-read from the SDK cache. If the cache no longer has it, the name
                // and rows stay as they were; otherwise updateData redraws the rows with the new
                // name.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    mPanelName = deviceBean.getName();
                    updateData();
                }
            }
        });
    }

    /** The icon, name and room page (DevBaseInfoActivity). */
    public void gotoDevBaseInfoActivity() {
        Intent intent = new Intent(mContext, DevBaseInfoActivity.class);
        intent.putExtra("intent_devid", mDevId);
        intent.putExtra(EXTRA_PANEL_NAME, mPanelName);
        mContext.startActivity(intent);
    }

    /**
     * Asks the cloud whether and how the device can be shared: a positive answer is the share type
     * the share page (route dev_share_edit) works with, otherwise the help page says why not.
     */
    public void gotoShare() {
        new PanelMoreBusiness().checkDeviceSupportShare(mDevId, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer type, String apiName) {
                mView.showToast(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer type, String apiName) {
                // A null type or a type of 0 or less opens the help page. A type of 1, for
                // example, opens the share page with device_share_type 1.
                if (type != null && type > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_devid", mDevId);
                    bundle.putInt("device_share_type", type);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_share_edit", bundle));
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, PanelRouter.ACTIVITY_NOT_SHARE_SUPPORT_HELP));
                }
            }
        });
    }

    /** Asks the launcher to pin the device's shortcut (the shortcut service's device plugin). */
    public void addShortcut() {
        AbsShortcutService service = MicroServiceManager.getInstance().findServiceByInterface(AbsShortcutService.class.getName());
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Both services have to be registered; if either is missing, nothing happens and nothing
        // is shown.
        if (service != null && family != null) {
            ((IDeviceShortcutPlugin) service.factory(mContext, 1)).requestPinShortcut(mContext,
                    new ShortcutModel(mContext, mDevId, family.getCurrentHomeId()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or any other request code, leaves the page as it is.
        if (requestCode == REQUEST_POSITION && resultCode == Activity.RESULT_OK) {
            updateData();
        }
    }

    @Override
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        // The clickable, switch, subtitle, header and button delegates report to this presenter.
        // The subheading, horizontal and empty delegates get no listener, so taps on them never
        // reach onItemClick.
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
            // Only admins may open the edit page; anyone else gets a toast instead.
            if (!isAdmin) {
                mView.showToast(mContext.getString(R.string.xhzj_edit_name_no_permission_tips));
                return;
            }
            gotoDevBaseInfoActivity();
        } else if (id == R.id.action_unconnect) {
            // The row's tag chooses between removing the device and leaving a share; a tag that
            // maps to neither does nothing.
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
        } else if (id == R.id.action_edit_device_location) {
            // Started for a result under REQUEST_POSITION, so a saved room change comes back to
            // onActivityResult.
            Intent intent = new Intent(mContext, ConfigPositionActivity.class);
            intent.putExtra("intent_action_deviceid", mDevId);
            intent.putExtra("intent_action_roomid", currentRoomId);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_POSITION);
        } else if (id == R.id.action_mode_change) {
            ModeChangeActivity.gotoModeChangeActivity((Activity) mContext, mDevId);
        } else if (id == R.id.action_share) {
            gotoShare();
        } else if (id == R.id.action_mutil_switch_link) {
            // The multi-control page receives the id of the fusion device found by mDevId, not
            // mDevId itself.
            XHZJDevMultiLinkActivity.gotoXHZJDevLinkActivity((Activity) mContext,
                    FusionSdk.getFusionDevCacheManager().getFusionDevByThirdDevId(mDevId).getDevId());
        } else if (id == R.id.action_smart_and_auto) {
            UrlRouter.execute(mContext, "syteNo://devManualAndSmart?devId=" + mDevId);
        } else if (id == R.id.action_add_shortcut) {
            addShortcut();
        } else {
            // Ids not handled here go to the superclass's onItemClick(int).
            onItemClick(id);
        }
    }

    @Override
    public void onSwitchChanged(final SwitchTextBean switchTextBean) {
        // Only the offline-reminder switch is handled; other switch rows change nothing on the
        // server.
        if (PanelMoreConfigTag.Companion.getTAG_OFFLINE_REMIND().equals(switchTextBean.getTag())) {
            mPanelMoreUseCaseManager.updateSwitchState(mDevId, switchTextBean.isOpen(), PanelMoreUseCaseManager.SwitchType.OFFLINE_REMIND,
                    new ITuyaResultCallback<UpdateOffLineBean>() {
                        @Override
                        public void onSuccess(UpdateOffLineBean result) {
                        }

                        @Override
                        public void onError(String code, String error) {
                            // On error the switch is set back to the opposite of what was asked.
                            // For example, turning it on (isOpen true) that fails leaves it
                            // unchecked again. On success it stays as toggled.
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
                        // A name that is empty after trimming shows a toast through the handler
                        // and returns false, and no rename is attempted.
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
                // On success the device service is told the new name, a toast is shown, and the
                // new name is posted wrapped in a Result so the superclass's handler can update
                // the title.
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                mHandler.sendMessage(MessageBuilder.getMessage(MSG_TITLE_CHANGE_SUCC, new Result(titleName)));
            }
        });
    }

    /** Removing asks for the code the dialog shows (a wrong code is refused by the dialog). */
    public void showUnBindDialog() {
        // The code is a random number from 0 to 999999 padded to six digits, so 4217 shows as
        // "004217". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        XhzjDeleteDialogUtils.Builder.create()
                .TitleBuild(mContext.getString(R.string.panel_more_remove_device))
                .ContentBuild(mContext.getString(R.string.panel_more_remove_tip))
                .CodeBuild(String.format(Locale.ENGLISH, "%06d", new Random().nextInt(1000000)))
                .CallbackBuild(new XhzjResetDialogListener() {
                    @Override
                    public void onConfirmClick(boolean boo) {
                        // The boolean argument is not consulted; a confirm always starts the
                        // removal.
                        unBindDevice();
                    }

                    @Override
                    public void onCancleClick() {
                    }
                })
                .build()
                .show((Activity) mContext);
    }

    public void unBindDevice() {
        // On success the device service is told of the removal and MSG_EXIT_PANEL closes the
        // panel. On error a tip is shown and the page stays open.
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
        // Leaving a received share ends the same way as a removal: on success the device service
        // is told and the panel exits.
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
        // mDevice is still null if initData never ran.
        if (mDevice != null) {
            mDevice.onDestroy();
        }
    }
}
