/*
 * Drives a camera device's settings screen by turning model events into navigation, dialogs and
 * toasts. The model is built with the inherited handler, so each result or item tap it reports
 * comes back as a Message in handleMessage, which hides the loading indicator and then dispatches
 * on msg.what. User actions reach the model through onClick, onSwitch and the confirm dialogs,
 * which may be filtered by a PanelActionIntercept. Two network helpers, HBusiness for the cloud
 * storage page and PanelMoreBusiness for share checks, are created on demand and released with the
 * model in onDestroy.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.intercept.IPanelActionIntercept;
import com.tuya.smart.camera.base.intercept.InterceptCallback;
import com.tuya.smart.camera.base.intercept.PanelActionIntercept;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSirenAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVideoLayoutActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVoiceVolumeAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraWorkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.MessageBuilder;
import unnamed.ActivityLauncher;

/**
 * Presenter that owns the setting model and view for one device id; every handler message is also
 * forwarded to the base presenter after local handling.
 */
public class CameraSettingPresenter extends BasePanelMorePresenter {
    public static final String TAG = "CameraSettingPresenter";
    public ICameraSettingModel mModel;
    public ICameraSettingView mView;
    /**
     * Set by renameTitle and cleared when the rename reply or MSG_RENAME_FAIL arrives, so the
     * success toast only appears for renames started on this screen.
     */
    public boolean localRequest;
    /**
     * Base address of the cloud storage page, built from the "ipc" entry of the last cloud URL
     * lookup; it keeps its previous value when a later lookup has no such entry.
     */
    public String ipcUrl = "";
    public String mDevId;
    /**
     * Returned to the caller by exitNormal under "extra_has_formart_sdcard".
     */
    public boolean mHasFormatSdcard = false;
    /**
     * Holds the most recent cloud storage request so it can be destroyed when the next tap starts
     * or when the presenter is destroyed.
     */
    public HBusiness hBusiness = null;
    /**
     * Request code used when opening the motion monitor and ONVIF pages.
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;

    /**
     * Request code used when opening the sound check and PIR pages.
     */
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;
    /**
     * Also used as the PIR value for MID in setPIRValue and as the "hdType" extra for feedback.
     */
    public static final int CASE_VALUE_2 = 2;
    public static final int CASE_VALUE_3 = 3;

    public Context mContext;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HDMSG = "hdMsg";
    public static final String EXTRA_KEY = "key";

    /**
     * Created on the first share tap and reused; cancelled and destroyed in onDestroy.
     */
    public PanelMoreBusiness mPanelBusiness;

    /**
     * Checked before item clicks and third-party links; the action only runs if the intercept
     * calls onContinue.
     */
    public IPanelActionIntercept mPanelActionIntercept;

    /**
     * A null device id triggers ActivityUtils.finishCamera, but the rest of construction still
     * runs. The model must be created after the base constructor so that mHandler exists, and it
     * is handed to the base with setmModel before the first list is pushed to the view.
     */
    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        super(context);
        mDevId = devId;
        if (mDevId == null) {
            ActivityUtils.finishCamera();
        }
        mContext = context;
        mView = view;
        mPanelActionIntercept = new PanelActionIntercept();
        mModel = new CameraSettingModel(context, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * Only sets the result; the caller is left to finish the activity.
     */
    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public String getDevId() {
        return mDevId;
    }

    /**
     * Every message first hides the loading indicator, including messages that never showed it, so
     * a spinner started by rename, share removal or PIR publish is cleared by whatever reply
     * arrives next. The return value is always the base class's result.
     */
    @Override
    public boolean handleMessage(Message msg) {
        mView.hideLoading();
        switch (msg.what) {
            // Successful removal closes the screen with code 11102.
            case ICameraSettingModel.MSG_REMOVE_SUCC:
                mView.exit(11102);
                break;
            case ICameraSettingModel.MSG_REMOVE_FAIL:
                removeDevFail(msg);
                break;
            // Type 0 restarts the camera itself; the station restart case below passes 1.
            case ICameraSettingModel.MSG_CLICK_RESTART:
                showRestartDialog(0);
                break;
            case ICameraSettingModel.MSG_CLICK_CHIME:
                mView.gotoActivity(CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_TIME_ZONE_SELECT:
                UrlRouterUtils.gotoCameraTimeZoneSettingActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_CLICK_ON_REMOTE_UNLOCK:
                UrlRouterUtils.gotoDoorbellRemoteUnlockActivity(mContext, mDevId);
                break;
            case 2070:
                // The toast shows only when the rename came from this presenter; the flag is reset
                // so a later 2070 from elsewhere stays silent.
                if (localRequest) {
                    ToastUtil.shortToast(mContext, R.string.success);
                    localRequest = false;
                }
                mModel.updateDeviceName();
                break;
            case 2071:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case ICameraSettingModel.MSG_CLICK_FIRM_WARE_NIFO:
                UrlRouterUtils.gotoOTAPanel(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_OFFLINE_NOTICE:
                handleOfflineSet(msg);
                break;
            case ICameraSettingModel.MSG_UPDATE_LIST:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case ICameraSettingModel.MSG_RENAME_FAIL:
                localRequest = false;
                break;
            // Non-admin users get no rename dialog; the tap is ignored.
            case ICameraSettingModel.MSG_CLICK_RENAME:
                if (mModel.isAdmin()) {
                    showRenameDialog();
                }
                break;
            case ICameraSettingModel.MSG_CLICK_SHARE:
                gotoDevShareUserActivity();
                break;
            case ICameraSettingModel.MSG_CLICK_DEV_INFO:
                UrlRouterUtils.gotoDeviceInfo(mContext, mModel.getDevId());
                break;
            case ICameraSettingModel.MSG_CLICK_ECHO:
                PersonalService service = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
                if (service != null) {
                    UrlRouter.execute(mContext, service.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            case ICameraSettingModel.MSG_CLICK_BASE:
                mView.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(mModel.getDevId(), mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_MOTION_MONITOR:
                // Opened for a result with BACK_COD_FOR_MONITOR; the PIR case below reuses
                // BACK_CODE_FOR_SOUND_CHECK.
                mView.gotoActivity(CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            case ICameraSettingModel.MSG_CLICK_OLD_MOTION_MONITOR:
                UrlRouterUtils.gotoOldCameraMotionActivity(mContext, mModel.getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_SD_STORAGE:
                mView.gotoActivity(CameraStorageCardActivity.getStorageCardActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_FEEDBACK:
                // Feedback goes to the "helpCenter" route with the device id as hdId, the device
                // name as title, hdType 2 and an empty hdMsg.
                Bundle bundle = new Bundle();
                bundle.putString("hdId", mModel.getDevId());
                bundle.putString(CameraSettingPresenter.EXTRA_TITLE, mModel.getDeviceName());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", CameraSettingPresenter.CASE_VALUE_2);
                bundle.putString(CameraSettingPresenter.EXTRA_KEY, "categorieLast");
                bundle.putString(EXTRA_HDMSG, "");
                UrlRouterUtils.gotoActivity(mContext, bundle, "helpCenter");
                break;
            case ICameraSettingModel.MSG_CLICK_CAMERA_AP:
                UrlRouterUtils.gotoCameraApPanel(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_REMOVE:
                showUnBindDialog();
                break;
            case ICameraSettingModel.MSG_CLICK_REMOVE_SHARE:
                showUnBindShareDeviceDialog();
                break;
            case ICameraSettingModel.MSG_CLICK_SOUND_CHECK:
                mView.gotoActivity(CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case ICameraSettingModel.MSG_CLICK_ELECTRIC:
                mView.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_PIR:
                mView.gotoActivity(CameraPIRActivity.getGotoPIRActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case ICameraSettingModel.MSG_CLICK_VIDEO_CLOUD_STORE:
                handleGoToCloudStorge();
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_STORAGE:
                UrlRouterUtils.gotoCameraStationStorageActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_RESTART:
                showRestartDialog(1);
                break;
            case ICameraSettingModel.MSG_TOAST:
                // msg.arg1 is used as a string resource id; the rename validation posts its
                // messages in this form.
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            case ICameraSettingModel.MSG_ON_DISPLAY_ADJUST_CLICK:
                mView.gotoActivity(CameraDisplayAdjustActivity.gotoCameraDisplayAdjustActivity(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_ON_SIREN_ADJUST_CLICK:
                mView.gotoActivity(CameraSirenAdjustActivity.gotoCameraSirenAdjustActivity(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_ON_VIDEO_LAYOUT_CLICK:
                mView.gotoActivity(CameraVideoLayoutActivity.gotoCameraVideoLayoutActivity(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_ON_PRESET_POINT_CLICK:
                UrlRouterUtils.gotoCameraPresetPointActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_CLICK_DEVICE_POSITION:
                handleDevPosition();
                break;
            case ICameraSettingModel.MSG_FACE_DETECT_CLICK:
                UrlRouterUtils.gotoFaceRecogition(mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_ON_NIGHT_MODE_CLICK:
                chooseNightMode();
                break;
            case ICameraSettingModel.MSG_CAMERA_MODE_CLICK:
                mView.gotoActivity(CameraWorkModeActivity.gotoCameraWorkModeActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART:
                UrlRouterUtils.gotoSceneManual(mContext, mModel.getDevId());
                break;
            case ICameraSettingModel.MSG_CLICK_WIFI_SETTING:
                UrlRouterUtils.gotoWifiSwitch(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_NIGHT_MODE:
                chooseNightVisionMode();
                break;
            case ICameraSettingModel.MSG_CLICK_VOICE_VOLUME_ADJUST:
                mView.gotoActivity(CameraVoiceVolumeAdjustActivity.getGotoVoiceVolumeAdjustActivityIntent(mModel.getDevId(), mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_DEV_LOCATION:
                gotoConfigDevicePosition();
                break;
            case ICameraSettingModel.MSG_ON_OFFLINE_NOTICE_CLICK:
                // msg.obj is unboxed to boolean, so it must carry a Boolean; null would throw a
                // NullPointerException.
                setOfflineNotice((boolean) msg.obj);
                break;
            case ICameraSettingModel.MSG_FIRMWARE_VERSION_CHECK_SUCC:
                versionCheckSuccCallback(msg);
                break;
            case ICameraSettingModel.MSG_GO_CLOUD_SERVIED_FAIL:
                mView.showToast(R.string.ty_network_error);
                break;
            case ICameraSettingModel.MSG_PIR_ERROR:
                mView.showToast(R.string.fail);
                break;
            // PIR and motion tracking success both only rebuild the setting list.
            case ICameraSettingModel.MSG_PIR_SUC:
            case ICameraSettingModel.MSG_MOTION_TRACKING_SUC:
                updateSettingData();
                break;
            case ICameraSettingModel.MSG_IPC_SETTINGS_GATEWAY_DEV_LIST:
                mView.gotoActivity(CameraIPCGateWayActivity.getGotoCameraIPCGateWayActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_VIDEO_CLOUD_DISK:
                UrlRouterUtils.gotoCameraCloudDiskActivity(mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_ON_VIF:
                mView.gotoActivity(CameraOnVifActivity.cameraOnVifActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            case ICameraSettingModel.MSG_CLICK_PIR_SENSITIVITY:
                mView.gotoActivity(CameraIPCPIRActivity.getGotoIPCPIRActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_ON_SHOW_ATHOME_CLICK:
                // msg.obj must be a Boolean here as well.
                mModel.setCommonDevice((boolean) msg.obj);
                break;
            case ICameraSettingModel.MSG_CLICK_SHOW_INTRODUCE:
                gotoDeviceInformation();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Resolves the fusion product id for this device through the fusion plugin's cache. If the
     * plugin, the cached device or its product id is missing, the loading indicator is hidden and
     * nothing else happens. Otherwise the model fetches the guide URL and the callback opens it in
     * the "tuyaweb" route or reports that no information exists.
     */
    private void gotoDeviceInformation() {
        mView.showLoading();
        IFusionDevicePlugin plugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        FusionDevRespBean fusionDevByThirdDevId = null;
        if (plugin != null) {
            fusionDevByThirdDevId = plugin.getFusionDevCacheManager().getFusionDevByThirdDevId(mDevId);
        }
        String fusionPid = null;
        if (fusionDevByThirdDevId != null) {
            fusionPid = fusionDevByThirdDevId.getProductId();
        }
        if (TextUtils.isEmpty(fusionPid)) {
            mView.hideLoading();
            return;
        }
        mModel.getDeviceGuide(fusionPid, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String s, String errorMessage) {
                TYToast.show(mContext, bizResponse.getErrorMsg());
                mView.hideLoading();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String s, String errorMessage) {
                mView.hideLoading();
                if (!TextUtils.isEmpty(s)) {
                    // The title is a single space so the web page shows no caption text.
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb")
                            .putString("Uri", s)
                            .putString("Title", " "));
                } else {
                    TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_panel_detail_no_device_information));
                }
            }
        });
    }

    /**
     * Guests are sent to the guest info page without any network call. For others, the server
     * reports a share type: a value above zero opens the share editor with that type, and zero or
     * below opens the help page for devices that cannot be shared.
     */
    public void gotoDevShareUserActivity() {
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }
        ProgressUtils.showLoadingViewFullPage(mContext);
        if (null == mPanelBusiness) {
            mPanelBusiness = new PanelMoreBusiness();
        }
        mPanelBusiness.checkDeviceSupportShare(getDevId(), new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer integer, String s) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mContext, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer integer, String s) {
                ProgressUtils.hideLoadingViewFullPage();
                if (integer > 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("intent_devid", getDevId());
                    bundle.putString("intent_mode", "dev");
                    bundle.putInt("device_share_type", integer);
                    // Asks the share editor not to finish the activity that opened it.
                    bundle.putBoolean(PanelMorePresenter.NOT_FINISH_BEFORE_ACTIVITY, true);

                    UrlBuilder builder = UrlRouter.makeBuilder(mContext, "dev_share_edit");
                    builder.putExtras(bundle);
                    UrlRouter.execute(builder);
                } else {
                    UrlBuilder builder = UrlRouter.makeBuilder(mContext, "not_share_support_help");
                    UrlRouter.execute(builder);
                }
            }
        });
    }

    /**
     * The message content is ignored; a successful version check only rebuilds the list.
     */
    private void versionCheckSuccCallback(Message msg) {
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * With a Result, the toast is the error code followed directly by the error text, for example
     * code "E1" and text " failed" give "E1 failed"; without one a generic failure string is
     * shown.
     */
    private void removeDevFail(Message msg) {
        Result errMsg = (Result) msg.obj;
        if (errMsg != null) {
            ToastUtil.shortToast(mContext, errMsg.getErrorCode() + errMsg.getError());
        } else {
            ToastUtil.shortToast(mContext, R.string.fail);
        }
    }

    /**
     * arg1 of 0 marks a completed request. Then a bean with status true shows its warning text in
     * a dialog, a bean with status false does nothing, and a missing bean shows the failure toast;
     * any other arg1 also shows the failure toast.
     */
    private void handleOfflineSet(Message msg) {
        if (msg.arg1 == 0) {
            UpdateOffLineBean updateOffLineBean = (UpdateOffLineBean) msg.obj;
            if (null != updateOffLineBean) {
                if (updateOffLineBean.isStatus()) {
                    String warn = updateOffLineBean.getWarnText();
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, warn);
                }
            } else {
                ToastUtil.shortToast(mContext, R.string.ty_activator_status_change_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.ty_activator_status_change_failure);
        }
    }


    /**
     * Requires mContext to be an Activity because of the cast. The current device name is
     * prefilled.
     */
    private void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", mModel.getDeviceName(),
                mContext.getString(R.string.ty_cancel), mContext.getString(R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String input) {
                        // The length limit is checked before emptiness; with a limit of 20, a
                        // 21-character name gets the limit toast and an empty name gets the
                        // empty-name toast. Both go through mHandler so they are shown by
                        // handleMessage's MSG_TOAST case.
                        if (input.length() > mContext.getResources().getInteger(R.integer.change_device_name_limit)) {
                            mHandler.sendMessage(MessageBuilder.getMessage(ICameraSettingModel.MSG_TOAST, R.string.ty_modify_device_name_length_limit));
                        } else if (input.length() == 0) {
                            mHandler.sendMessage(MessageBuilder.getMessage(ICameraSettingModel.MSG_TOAST, R.string.device_name_is_null));
                        } else {
                            renameTitle(input);
                        }
                        // Returns false for valid and invalid input alike.
                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Loading is shown here and hidden by the next handler message; localRequest marks the
     * following rename reply as one to confirm with a toast.
     */
    private void renameTitle(String newTitle) {
        mView.showLoading();
        mModel.renameTitle(newTitle);
        localRequest = true;
    }

    /**
     * Confirming triggers removal through the model; the outcome comes back as MSG_REMOVE_SUCC or
     * MSG_REMOVE_FAIL. Both callbacks return true.
     */
    private void showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.cancel_connect),
                mContext.getString(R.string.device_confirm_remove),
                mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        unBindDevice();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }


    /**
     * Same dialog pattern as showUnBindDialog but for a device shared with the user, with the
     * question as title and an empty message.
     */
    private void showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.device_confirm_removeshare),
                "",
                mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        unBindShareDevice();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }


    private void unBindShareDevice() {
        mView.showLoading();
        mModel.removeShareDevice();
    }

    private void setOfflineNotice(boolean isOn) {
        mModel.setOfflineNotice(isOn);
    }


    /**
     * Unlike unBindShareDevice, no loading indicator is shown before the request.
     */
    private void unBindDevice() {
        mModel.removeDevice();
    }


    /**
     * The screen is closed with code 11103 right after the request is issued, without waiting for
     * any reply; any type other than 0 is treated as a station restart.
     */
    private void restartDevice(int type) {
        if (type == 0) {
            mModel.restartDevice();
        } else {
            mModel.restartStationDevice();
        }
        mView.exit(11103);
    }

    /**
     * type is final so the dialog callback can pass it to restartDevice.
     */
    private void showRestartDialog(final int type) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_restart_device_comfirm),
                "",
                mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel), true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        restartDevice(type);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Each tap destroys the previous HBusiness and builds a new one. The latest one is destroyed
     * in onDestroy.
     */
    private void getCloudStorageUrl() {
        // The click is routed through RXClickUtils.clickView before the request starts.
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {
            @Override
            public void onClick() {
                if (hBusiness != null) {
                    hBusiness.onDestroy();
                }
                hBusiness = new HBusiness();
                hBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> urlBeans, String apiName) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> urlBeans, String apiName) {
                        if (urlBeans == null) {
                            ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                        } else {
                            // Every entry is scanned and the last one keyed "ipc" wins. With no
                            // such entry ipcUrl keeps its old value, which is empty on the first
                            // call.
                            for (CloudUrlBean cloudUrlBean : urlBeans) {
                                if ("ipc".equals(cloudUrlBean.getKey())) {
                                    ipcUrl = "https://" + cloudUrlBean.getAppDomain();
                                }
                            }
                            String ipcUrlNext = ipcUrl + "?instanceId=" + getUuid() + "&deviceId=" + getUuid() + "&lang=" + Locale.getDefault().getLanguage() + "&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                            UrlRouterUtils.gotoCloudHybridActivity(ipcUrlNext);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up the room through TuyaHomeSdk and passes -1 when the device has no room. It launches
     * ConfigPositionActivity with request code 0, and mContext must be an Activity.
     */
    private void handleDevPosition() {
        RoomBean bean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        long roomId = (bean == null ? -1L : bean.getRoomId());
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", mModel.getDevId());
        intent.putExtra("intent_action_roomid", roomId);
        ActivityLauncher.startActivityForResult((Activity) mContext, intent, 0, false);
    }

    /**
     * The cloud storage tap goes straight to getCloudStorageUrl.
     */
    private void handleGoToCloudStorge() {
        getCloudStorageUrl();
    }

    public String getUuid() {
        return mModel.getUUID();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    private void chooseNightMode() {
        Intent intent = CameraNightModeActivity.getGotoNightModeActivityIntent(mDevId, mContext);
        mView.gotoActivity(intent);
    }

    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    /**
     * Maps a numeric sensitivity to a PIR mode: 3 is HIGH, 2 is MID, 1 is LOW and 0 is CLOSE; any
     * other value leaves the model unchanged.
     */
    public void setPIRValue(int pirValue) {
        switch (pirValue) {
            case CASE_VALUE_3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
            case CASE_VALUE_2:
                mModel.setPIRValue(PIRMode.MID);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            default:
                break;
        }
    }

    private void chooseNightVisionMode() {
        Intent intent = CameraNightVisionModeActivity.getGotoNightVisionModeActivityIntent(mDevId, mContext);
        mView.gotoActivity(intent);
    }

    /**
     * Does the same job as handleDevPosition but reads the room from FusionSdk and starts the
     * activity directly with request code 1005, so the caller's result handling must expect that
     * code.
     */
    public void gotoConfigDevicePosition() {
        RoomBean bean = FusionSdk.getDataInstance().getDeviceRoomBean(mDevId);
        long roomId = (bean != null ? bean.getRoomId() : -1L);
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", getDevId());
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) mContext).startActivityForResult(intent, 1005);
    }

    /**
     * Runs on every resume, so the position and firmware version are refreshed after returning
     * from any sub page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null) {
            mModel.updateDevicePosition();
            mModel.checkVersion();
        }
    }

    /**
     * Releases the model, the current cloud request and the share business before the base class
     * is torn down; hBusiness is cleared so a late callback cannot destroy it twice.
     */
    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (hBusiness != null) {
            hBusiness.onDestroy();
            hBusiness = null;
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.cancelAll();
            mPanelBusiness.onDestroy();
        }
        super.onDestroy();
    }

    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * The fixed key "onThirdSupportClick" is checked with the intercept; the URL is only opened if
     * it allows the action.
     */
    public void onThirdSupportClick(final String url) {
        mPanelActionIntercept.isInterceptClick("onThirdSupportClick", new InterceptCallback() {
            @Override
            public void onContinue() {
                UrlRouter.execute(mContext, url);
            }
        });
    }

    /**
     * Switch changes skip the intercept and go straight to the model.
     */
    public void onSwitch(final String key, boolean isSwitch) {
        mModel.onOperateSwitchItem(key, isSwitch);
    }

    /**
     * The item id serves both as the intercept key and as the id the model acts on.
     */
    public void onClick(final String id) {
        mPanelActionIntercept.isInterceptClick(id, new InterceptCallback() {
            @Override
            public void onContinue() {
                mModel.onOperateClickItem(id);
            }
        });
    }

    /**
     * The loading indicator stays up until the next handler message, such as MSG_PIR_SUC or
     * MSG_PIR_ERROR, hides it.
     */
    public void publishPIR() {
        mView.showLoading();
        mModel.publishPIR();
    }
}
