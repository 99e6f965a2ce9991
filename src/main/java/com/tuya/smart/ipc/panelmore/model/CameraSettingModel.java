/*
 * Builds and maintains the ordered list of settings entries on a camera's "more" panel, and routes
 * user clicks and switch changes to the per-feature function objects in that list. The constructor
 * picks one build path from the device's state and kind: AP mode, base station, shared device, the
 * "TOSEECamera" UI name, or a product-config lookup that then leads to offline, frozen, privacy or
 * online mode. The online path starts three asynchronous requests. Their callbacks store flags or
 * lists and rebuild mAllFuncList from scratch through initAllFuncList. Every rebuild or in-place
 * change of a function object is followed by MSG_UPDATE_LIST on the shared handler, after which
 * getListShowData flattens the supported entries into display items.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.ProductConfigBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.ipc.panelmore.func.FaceDetectModel;
import com.tuya.smart.ipc.panelmore.func.FuncBaseCameraMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseDisplayAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncBaseFirmWareInfo;
import com.tuya.smart.ipc.panelmore.func.FuncBaseMotionMonitor;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightVisionMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSetting;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBellChimeManager;
import com.tuya.smart.ipc.panelmore.func.FuncCameraAP;
import com.tuya.smart.ipc.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.panelmore.func.FuncDevFrom;
import com.tuya.smart.ipc.panelmore.func.FuncDevInfo;
import com.tuya.smart.ipc.panelmore.func.FuncDevLocation;
import com.tuya.smart.ipc.panelmore.func.FuncDevOffline;
import com.tuya.smart.ipc.panelmore.func.FuncDevShareRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDeviceSleepSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncFeedback;
import com.tuya.smart.ipc.panelmore.func.FuncIPCGatewyModel;
import com.tuya.smart.ipc.panelmore.func.FuncManualAndSmart;
import com.tuya.smart.ipc.panelmore.func.FuncModifyDevName;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifSetting;
import com.tuya.smart.ipc.panelmore.func.FuncOtherSupport;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSensitivitySetting;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSetting;
import com.tuya.smart.ipc.panelmore.func.FuncPresetPoint;
import com.tuya.smart.ipc.panelmore.func.FuncRemoteUnlock;
import com.tuya.smart.ipc.panelmore.func.FuncRemoveDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartStationDev;
import com.tuya.smart.ipc.panelmore.func.FuncSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncShowAtHome;
import com.tuya.smart.ipc.panelmore.func.FuncShowIntroduce;
import com.tuya.smart.ipc.panelmore.func.FuncSirenAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncStationCloudStore;
import com.tuya.smart.ipc.panelmore.func.FuncStationIndicatorLight;
import com.tuya.smart.ipc.panelmore.func.FuncStationSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncSubTitle;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVideoLayout;
import com.tuya.smart.ipc.panelmore.func.FuncVoiceAdjustSetting;
import com.tuya.smart.ipc.panelmore.func.FuncWifi;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.usecase.panelmore.business.CommonDeviceBusiness;
import com.tuya.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.interactor.impl.OffLineInteractorImpl;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;
import unnamed.CommonDeviceEvent;

/**
 * Holds the function list plus the device-state flags that decide which entries appear, and turns
 * business, SDK and event-bus results into handler messages for the UI.
 */
public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {

    public static final String TAG = "CameraSettingModel";
    /**
     * Reused output buffer: getListShowData clears and refills it on every call, so callers always
     * get this same instance and its contents change on the next call.
     */
    public final List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * Display order equals insertion order, because getListShowData walks this list front to back.
     * Group headers are FuncTitle entries added just before the entries of their group.
     */
    public final List<ICameraFunc> mAllFuncList = new ArrayList<>();

    /**
     * Pending PIR choice stored by setPIRValue and sent by publishPIR; while it is null,
     * publishPIR reports MSG_PIR_NOCHANGE instead of writing to the device.
     */
    public PIRMode mPIRMode = null;
    /**
     * Refilled by getThirdSupportList with only the controls whose attribute bit is set on this
     * device, and read by initThirdSupport during each rebuild.
     */
    public final ArrayList<ThirdControlBean> mThirdSupportList = new ArrayList<>();

    /**
     * onDestroy releases this and the two business objects below and sets them to null.
     * setCommonDevice checks commonBusiness for null before using it.
     */
    public PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
    public HBusiness hBusiness = new HBusiness();
    public CommonDeviceBusiness commonBusiness = new CommonDeviceBusiness();
    /**
     * May be null when no implementation is registered, so both removal callbacks check it before
     * reporting the removed device id.
     */
    public final AbsDeviceService mAbsDeviceService;
    /**
     * Preferences keyed by the device id; read for the stored AP-support flag and the
     * "callmode_count" value used by the shared-device list.
     */
    public final SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Set from the common-device query or from a successful setCommonDevice; read when
     * FuncShowAtHome is built.
     */
    public boolean isShowAtHome;
    /**
     * Current offline-notice state, filled by the second stage of getOfflineNotice and by a
     * successful setOfflineNotice.
     */
    public boolean isOfflineNotice;
    /**
     * Becomes true when a cached 4G config string exists, or when the fetched config for this
     * product has metas. It routes showModeAction through the freeze check.
     */
    public boolean isProductConfig4g;
    /**
     * Whether the offline-notice feature applies to this device; it controls the offline group
     * header and is passed to FuncDevOffline.
     */
    public boolean isSupportOfflineNotice;
    /**
     * Created only by getOfflineNotice on the online path, so setOfflineNotice does nothing before
     * that has run or after onDestroy clears it.
     */
    public OffLineInteractor offLineInteractor;

    public CameraSettingModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        mAbsDeviceService = (AbsDeviceService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsDeviceService.class.getName());

        sharedPreferencesUtil = new SharedPreferencesUtil(mContext, getDevId());

        // With no device bean, nothing is built and the list stays empty; the subclass-specific
        // paths below all rely on a non-null bean.
        if (mDeviceBean == null) {
            return;
        }
        // AP mode wins over every device kind. It needs the reported AP model to carry is_ap equal
        // to 1 and the device to be online on the local network.
        if (isApModeOpen()) {
            initApModeDeviceItems();
            return;
        }
        // The kind checks run in this order, so a base station that is also shared takes the
        // station path. Only the last branch is asynchronous; there the list is built once the
        // product config resolves.
        if (isStation()) {
            initStationItems();
        } else if (isShare()) {
            initShareItems();
        } else if (isToco()) {
            initTocoItems();
        } else {
            getProductConfig();
        }
    }

    @Override
    public boolean isAdmin() {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService == null) {
            return false;
        }
        long homeId = 0l;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        // A home id of 0 is treated as "no current home", so the user is not an admin and
        // FuncRemoveDev is not offered.
        if (homeId == 0l) return false;
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId).isAdmin();
    }

    @Override
    public String getProductId() {
        // Null when the model was created without a device bean; getUUID below follows the same
        // rule.
        return mDeviceBean != null ? mDeviceBean.getProductId() : null;
    }

    @Override
    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            firmwareVersionDeal(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.PIR) {
            // isSignal is true only when the event's hash code equals this instance's identity
            // hash, so PIR errors are shown only by the model whose request produced them.
            pirDeal(cameraNotifyModel, cameraNotifyModel.getHashCode() == System.identityHashCode(this));
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_TRACKING) {
            motionTracking(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            sleepDeal(cameraNotifyModel);
        }
    }

    @Override
    public void onOperateClickItem(String itemId) {
        for (ICameraFunc function : mAllFuncList) {
            if (function.getId().equals(itemId)) {
                function.onOperate(itemId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    @Override
    public void onOperateSwitchItem(String itemId, boolean value) {
        for (ICameraFunc function : mAllFuncList) {
            if (function.getId().equals(itemId)) {
                function.onOperate(itemId, ICameraFunc.OPERATE_TYPE.SWITCH, value, mHandler);
            }
        }
    }

    @Override
    public void checkVersion() {
        mIPCOTAManager.checkFirmwareVersionUpdate();
    }


    @Override
    public void getDeviceGuide(String code, Business.ResultListener<String> resultListener) {
        panelMoreBusiness.getDeviceGuide(code, resultListener);
    }

    @Override
    public void onDestroy() {
        panelMoreBusiness.onDestroy();
        panelMoreBusiness = null;
        hBusiness.onDestroy();
        hBusiness = null;
        commonBusiness.onDestroy();
        commonBusiness = null;
        offLineInteractor = null;
        super.onDestroy();
    }

    /**
     * REQUEST_STATUS forwards the event payload as MSG_FIRMWARE_VERSION_CHECK_SUCC; OVER closes
     * the camera screens through ActivityUtils; other sub-actions are ignored.
     */
    private void firmwareVersionDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case REQUEST_STATUS:
                resultSuccess(MSG_FIRMWARE_VERSION_CHECK_SUCC, cameraNotifyModel.getObj());
                break;
            case OVER:
                ActivityUtils.finishCamera();
                break;
        }
    }

    @Override
    public void setOfflineNotice(boolean offline) {
        if (offLineInteractor != null) {
            offLineInteractor.updateOfflineStatus(getDevId(), offline, new OffLineInteractor.UpdateOfflineStatusListener() {
                @Override
                public void onUpdateFailure(boolean flag) {
                    mHandler.sendMessage(MessageBuilder.getMessage(MSG_OFFLINE_NOTICE, 1));
                }

                @Override
                public void onUpdateSuccess(UpdateOffLineBean mUpdateOffLineBean) {
                    // The flag changes only after the server accepts the update, so a failed
                    // request leaves both the flag and the entry as they were.
                    isOfflineNotice = offline;
                    for (ICameraFunc func : mAllFuncList) {
                        if (func instanceof FuncDevOffline) {
                            ((FuncDevOffline)func).setSupport(isOfflineNotice);
                            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                            break;
                        }
                    }
                    mHandler.sendMessage(MessageBuilder.getMessage(MSG_OFFLINE_NOTICE, 0, mUpdateOffLineBean));
                }
            });
        }
    }

    private void sleepDeal(CameraNotifyModel cameraNotifyModel) {
        cameraNotifyModel.toString();
        // Sleep events from other instances are ignored; for this one, the list is rebuilt from
        // the current sleep state, reduced for privacy mode or fully online.
        if (cameraNotifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }

        if (isPrivateMode()) {
            setPrivacyModeAction();
            return;
        }
        setOnlineModeAction();
    }

    private void pirDeal(CameraNotifyModel cameraNotifyModel, boolean isSignal) {
        // A status of 2 posts MSG_PIR_ERROR, and only when isSignal is true. Any other status
        // posts MSG_PIR_SUC whatever the event's origin.
        if (cameraNotifyModel.getStatus() == 2) {
            if (isSignal)
                mHandler.sendEmptyMessage(MSG_PIR_ERROR);
        } else {
            mHandler.sendEmptyMessage(MSG_PIR_SUC);
        }
    }

    private void motionTracking(CameraNotifyModel cameraNotifyModel){
        // Same status mapping as pirDeal, but without the origin check: a status of 2 always posts
        // MSG_MOTION_TRACKING_ERROR.
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendEmptyMessage(MSG_MOTION_TRACKING_ERROR);
        } else {
            mHandler.sendEmptyMessage(MSG_MOTION_TRACKING_SUC);
        }
    }

    @Override
    public String getDevId() {
        // Returns null without a device bean; that null is then passed on by the many callers that
        // build requests from it.
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public int getPIRValue() {
        try {
            Object result = mMQTTCamera.getPIR();
            if (result instanceof Integer)
                return (int) result;
            if (result != null)
                return Integer.parseInt(String.valueOf(result));
        } catch (NumberFormatException e) {
        }
        return 0;
    }


    @Override
    public void renameTitle(final String name) {
        mMQTTCamera.getTuyaDevice().renameDevice(name, new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(MSG_RENAME_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateDevicePosition() {
        if (mDeviceBean != null) {
            for (ICameraFunc function : mAllFuncList) {
                if (function instanceof FuncDevLocation) {
                    RoomBean roomBean = FusionSdk.getDataInstance().getDeviceRoomBean(mDeviceBean.getDevId());
                    String locationName = "";
                    if (roomBean != null) {
                        locationName = roomBean.getName();
                    }
                    ((FuncDevLocation) function).setRoomName(locationName);
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    break;
                }
            }
        }
    }

    /**
     * AP mode gets the basic, advanced, gateway and storage groups only. It has no public header,
     * no "other" group and no asynchronous requests.
     */
    public void initApModeDeviceItems() {
        initBasic();
        initSenior();
        initGateway();
        initStorage();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Clearing first lets each asynchronous callback rebuild without duplicating entries. Every
     * rebuild reads whatever flags and third-party list have arrived so far, so the last callback
     * to finish decides the final list.
     */
    private void initAllFuncList() {
        mAllFuncList.clear();
        // When the bean is null, the list is left empty and no update message is posted.
        if (mDeviceBean == null) return;

        initPublicItems();
        // Offline devices skip every capability group and keep only the public items and the
        // common-device and other groups.
        if (inOnline()) {
            initThirdSupport();
            initBasic();
            initSenior();
            initGateway();
            initStorage();
            initAI();
            initAddValueService();
            initOffline();
        }
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Appends the header entries (name, icon and room, info, location, manual-and-smart) and Wi-Fi
     * only when online. It does not clear the list, so callers that need a fresh list clear it
     * first.
     */
    private void initPublicItems() {

        // Stays an empty string when the device is not assigned to a room, so both the name entry
        // and the location entry get "".
        String roomname = "";
        RoomBean roomBean = FusionSdk.getDataInstance().getDeviceRoomBean(getDevId());
        if (roomBean != null) {
            roomname = roomBean.getName();

        }
        if (mDeviceBean != null) {
            mAllFuncList.add(new FuncModifyDevName(getDeviceName(), mDeviceBean.getIconUrl(), roomname, MSG_CLICK_RENAME));
        }
        mAllFuncList.add(new FuncDevInfo(MSG_CLICK_DEV_INFO));

        mAllFuncList.add(new FuncDevLocation(MSG_CLICK_DEV_LOCATION, roomname));

        mAllFuncList.add(new FuncManualAndSmart(MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART));
        if (inOnline())
            mAllFuncList.add(new FuncWifi(mMQTTCamera, MSG_CLICK_WIFI_SETTING));
    }

    private void initBasic() {
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_settings_page_basic_function_txt);
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, MSG_CLICK_DEVICE_SWITCH));
        mAllFuncList.add(new FuncBaseSetting(MSG_CLICK_BASE));
        mAllFuncList.add(new FuncBaseNightVisionMode(mMQTTCamera, MSG_CLICK_NIGHT_MODE));
        mAllFuncList.add(new FuncBaseNightMode(mMQTTCamera, MSG_ON_NIGHT_MODE_CLICK));
        mAllFuncList.add(new FuncBaseDisplayAdjust(mMQTTCamera, MSG_ON_DISPLAY_ADJUST_CLICK));
        mAllFuncList.add(new FuncVoiceAdjustSetting(MSG_CLICK_VOICE_VOLUME_ADJUST, mMQTTCamera));
        mAllFuncList.add(new FuncBaseCameraMode(mMQTTCamera, MSG_CAMERA_MODE_CLICK));
    }

    /**
     * The advanced header is shown only if isSupportHeightLevel finds at least one matching
     * capability. Each entry after it is still added, and its own isSupport decides whether it is
     * displayed.
     */
    private void initSenior() {
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_setting_advanced_setting);
        funcTitle.setSupport(isSupportHeightLevel(mMQTTCamera));
        mAllFuncList.add(funcTitle);
        // The AP entry depends on a flag stored in this device's preferences rather than on a live
        // capability, and is absent when the key was never written.
        if (isSupportAp()) {
            mAllFuncList.add(new FuncCameraAP(MSG_CLICK_CAMERA_AP));
        }
        mAllFuncList.add(new FuncBaseMotionMonitor(MSG_CLICK_MOTION_MONITOR, mMQTTCamera));
        mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, MSG_CLICK_PIR));
        mAllFuncList.add(new FuncPIRSensitivitySetting(mMQTTCamera, MSG_CLICK_PIR_SENSITIVITY));
        mAllFuncList.add(new FuncDevElectric(mMQTTCamera, MSG_CLICK_ELECTRIC));
        mAllFuncList.add(new FuncBellChimeManager(mMQTTCamera, MSG_CLICK_CHIME));
        mAllFuncList.add(new FuncSirenAdjust(mMQTTCamera, MSG_ON_SIREN_ADJUST_CLICK));
        mAllFuncList.add(new FuncVideoLayout(mMQTTCamera, MSG_ON_VIDEO_LAYOUT_CLICK));
        mAllFuncList.add(new FuncPresetPoint(mMQTTCamera, MSG_ON_PRESET_POINT_CLICK));
        mAllFuncList.add(new FuncOnvifSetting(MSG_CLICK_ON_VIF, mMQTTCamera));
        mAllFuncList.add(new FuncRemoteUnlock(MSG_CLICK_ON_REMOTE_UNLOCK, mMQTTCamera));
    }

    /**
     * The AI header is visible only when the camera reports face recognition support; the
     * face-detect entry follows it.
     */
    private void initAI() {
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_settings_ai);
        funcTitle.setSupport(mMQTTCamera.isSupportFaceRecognition());
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FaceDetectModel(mMQTTCamera, MSG_FACE_DETECT_CLICK));
    }

    private void initGateway() {
        mAllFuncList.add(new FuncIPCGatewyModel(getDevId(), MSG_IPC_SETTINGS_GATEWAY_DEV_LIST));
    }

    private void initAddValueService() {
    }

    /**
     * Both the header and the entry use the flags as they stand at build time, which is why
     * getOfflineNotice rebuilds after each of its two stages.
     */
    private void initOffline() {
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ty_activator_off_line_warn);
        funcTitle.setSupport(isSupportOfflineNotice);
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FuncDevOffline(MSG_ON_OFFLINE_NOTICE_CLICK, isSupportOfflineNotice, isOfflineNotice));
    }

    /**
     * The common-device header is always visible, and the entry starts from the stored
     * isShowAtHome value.
     */
    private void initCommonDevice() {
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.xhzj_title_set_common_device);
        funcTitle.setSupport(true);
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FuncShowAtHome(MSG_ON_SHOW_ATHOME_CLICK, isShowAtHome));
    }

    /**
     * Used by every build path except AP mode and shared devices. The common-device group comes
     * first, then the "other" header, firmware info (online only), introduction, a version
     * sub-title, removal and restart.
     */
    private void initOther() {
        initCommonDevice();
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_settings_page_other_function_txt);
        funcTitle.setSupport(true);
        mAllFuncList.add(funcTitle);
        if (inOnline())
            mAllFuncList.add(new FuncBaseFirmWareInfo(MSG_CLICK_FIRM_WARE_NIFO, mIPCOTAManager));
        mAllFuncList.add(new FuncShowIntroduce(MSG_CLICK_SHOW_INTRODUCE));
        // The sub-title text is the version from the fusion product bean matched by this product
        // id, or an empty string when no such bean is cached.
        FusionProductBean bean = FusionSdk.getFusionDevCacheManager().getProductBeanByThirdPId(mDeviceBean.getProductId());
        String appName = "";
        if (bean != null) {
            appName = bean.getFusionUiInfo().getVersion();
        }
        FuncSubTitle funcSubTitle = new FuncSubTitle(-1, appName);
        mAllFuncList.add(funcSubTitle);
        // Removal is offered only to admins, and never to a device whose mesh parent is in
        // category "nvr" or "dvr".
        if (!isNvrSubDevice(mDeviceBean) && isAdmin()) {
            mAllFuncList.add(new FuncRemoveDev(MSG_CLICK_REMOVE));
        }
        // Offline devices get no restart entry. Online devices that pass isNvrDevice get the
        // station restart, and all others get the normal one.
        if (inOnline())
            if (isNvrDevice(mDeviceBean)) {
                mAllFuncList.add(new FuncRestartStationDev(MSG_CLICK_STATION_RESTART, mMQTTCamera));
            } else {
                mAllFuncList.add(new FuncRestartDev(MSG_CLICK_RESTART, mMQTTCamera));
            }
    }

    /**
     * The storage header depends on supportSDCard, while the SD entry is always added and relies
     * on its own isSupport check.
     */
    private void initStorage() {
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_settings_page_storage_txt);
        funcTitle.setSupport(supportSDCard(mMQTTCamera));
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FuncSDSetting(MSG_CLICK_SD_STORAGE, mMQTTCamera));
    }

    /**
     * Starts three independent requests whose completion order is not fixed. One run can rebuild
     * the list up to four times: once for third-party controls, up to twice for offline notice,
     * and once for common-device status.
     */
    public void setOnlineModeAction() {
        getThirdSupportList();
        getOfflineNotice();
        // Its success callback rebuilds the full online list through initAllFuncList, so it runs
        // only on the online path.
        getCommonDeviceStatus();
    }

    /**
     * Appends the public items and the "other" group without clearing mAllFuncList first, then
     * refreshes. It is also used for frozen devices and after a failed config fetch.
     */
    public void setOfflineModeAction() {
        initPublicItems();
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Needs both the support flag and an Integer status that is not 5. For example, status 1 gives
     * true, 5 gives false, and a non-Integer value gives false.
     */
    private boolean supportSDCard(ITuyaMqttCameraDeviceManager manager) {
        boolean isSupport = manager.isSupportSDcardStatus();
        if (isSupport) {
            Object count = manager.getSDCardStatusValue();
            if (count instanceof Integer) {
                int availableCount = (int) count;
                return availableCount != 5;
            }
        }
        return false;
    }

    /**
     * Rebuilds from an empty list and keeps only the sleep switch from the basic group, so none of
     * the other capability groups are offered while the device sleeps.
     */
    public void setPrivacyModeAction() {
        mAllFuncList.clear();
        initPublicItems();
        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_settings_page_basic_function_txt);
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, MSG_CLICK_DEVICE_SWITCH));
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    private boolean isPrivateMode() {
        // Both conditions are required: a device that supports sleep but is awake is not in
        // privacy mode.
        return mMQTTCamera.isSupportSleep() && mMQTTCamera.isSleepOpen();
    }

    private boolean isSubDevice(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getMeshId() == null) {
            return false;
        }
        DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (parentDeviceBean == null) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the parent by mesh id in the home cache and compares its category exactly, so "nvr"
     * and "dvr" match while any other value, or a missing parent, gives false.
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getMeshId() == null) {
            return false;
        }
        DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (parentDeviceBean == null) {
            return false;
        }
        String categoryCode = parentDeviceBean.getProductBean().getCategory();
        return categoryCode.equals("nvr") || categoryCode.equals("dvr");
    }

    /**
     * Applies only to the "ipcBaseStation" UI name. It looks up the device's own id, so the bean
     * named parentDeviceBean is this device's cached bean, and it checks that bean's category for
     * "nvr" or "dvr".
     */
    private boolean isNvrDevice(DeviceBean deviceBean) {
        boolean isNvr = false;
        if (deviceBean != null && "ipcBaseStation".equals(deviceBean.getUiName())) {
            DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
            if (parentDeviceBean == null) {
                return false;
            }
            String categoryCode = parentDeviceBean.getProductBean().getCategory();
            isNvr = categoryCode.equals("nvr") || categoryCode.equals("dvr");
        }
        return isNvr;
    }

    /**
     * Parses the reported AP model's string form as JSON; a null model or bad JSON is caught and
     * leaves jsonObject null. For example, {"is_ap":1} with the device online on the local network
     * gives true, and {"is_ap":0} gives false.
     */
    private boolean isApModeOpen() {
        boolean isAp = false;
        Object obj = mMQTTCamera.getCurrentApModel();
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getIntValue returns 0 for a missing key, so an object without is_ap counts as not in AP
        // mode.
        isAp = (jsonObject != null && jsonObject.getIntValue("is_ap") == 1);
        if (isAp) {
            if (mDeviceBean != null && mDeviceBean.getIsLocalOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decided only by the device's UI name matching "ipcBaseStation" exactly; isToco below works
     * the same way with its own name.
     */
    private boolean isStation() {
        if (mDeviceBean != null) {
            return ("ipcBaseStation".equals(mDeviceBean.getUiName()));
        }
        return false;
    }

    private boolean isToco() {
        if (mDeviceBean != null) {
            return ("TOSEECamera".equals(mDeviceBean.getUiName()));
        }
        return false;
    }

    //集成第三方，只在线时显示第三方控制能力信息
    private void initThirdSupport() {
        // Besides the caller's inOnline check, this also requires the bean's cloud online flag.
        if (mDeviceBean == null || !mDeviceBean.getIsOnline()) return;
        // Adds one combined entry only when at least one control matched the device's attribute
        // bits; an empty list adds nothing.
        if (mThirdSupportList != null && mThirdSupportList.size() > 0) {
            mAllFuncList.add(new FuncOtherSupport(-1, mThirdSupportList));
        }
    }

    /**
     * Shared devices get a reduced list: source, info, an optional basic group, the "other"
     * header, feedback and share removal. The refresh is posted before the share-source reply
     * arrives.
     */
    private void initShareItems() {
        mAllFuncList.add(new FuncDevFrom());
        mAllFuncList.add(new FuncDevInfo(MSG_CLICK_DEV_INFO));
        // The basic group appears only when the stored count equals 2; the default of -1 for a
        // missing key hides it.
        if (sharedPreferencesUtil.getIntValue("callmode_count", -1) == 2) {
            FuncTitle funcTitle = new FuncTitle(-1);
            funcTitle.setNameResId(R.string.ipc_settings_page_basic_function_txt);
            mAllFuncList.add(funcTitle);
            mAllFuncList.add(new FuncBaseSetting(MSG_CLICK_BASE));
        }

        FuncTitle funcTitle = new FuncTitle(-1);
        funcTitle.setNameResId(R.string.ipc_settings_page_other_function_txt);
        funcTitle.setSupport(true);
        mAllFuncList.add(funcTitle);
        mAllFuncList.add(new FuncFeedback(MSG_CLICK_FEEDBACK));
        mAllFuncList.add(new FuncDevShareRemove(MSG_CLICK_REMOVE_SHARE));
        // On success the sharer's name is filled into FuncDevFrom by updateShareFrom; on failure
        // the entry keeps whatever it had.
        panelMoreBusiness.getShareDevFromInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String s) {
                updateShareFrom(shareInfoBean);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ShareInfoBean shareInfoBean, String s) {
            }
        });

        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Online stations get the indicator-light and storage groups, each headed by a title shown
     * only when the matching capability is reported. The cloud-store entry and the "other" group
     * are added in every case.
     */
    private void initStationItems() {
        initPublicItems();
        if (inOnline()) {
            FuncTitle funcTitle = new FuncTitle(-1);
            funcTitle.setNameResId(R.string.ipc_settings_page_basic_function_txt);
            funcTitle.setSupport(mMQTTCamera.isSupportStationIndicatorLight());
            mAllFuncList.add(funcTitle);
            mAllFuncList.add(new FuncStationIndicatorLight(mMQTTCamera));

            FuncTitle funcTitle1 = new FuncTitle(-1);
            funcTitle1.setNameResId(R.string.ipc_settings_page_storage_txt);
            funcTitle1.setSupport(isSupportStationStorage(mMQTTCamera));
            mAllFuncList.add(funcTitle1);
            mAllFuncList.add(new FuncStationSDSetting(MSG_CLICK_STATION_STORAGE, mMQTTCamera));
        }
        mAllFuncList.add(new FuncStationCloudStore(MSG_CLICK_VIDEO_CLOUD_DISK, mMQTTCamera));
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * The online entries here are added without group headers, unlike the general online list.
     */
    private void initTocoItems() {
        initPublicItems();
        if (inOnline()) {
            mAllFuncList.add(new FuncDevElectric(mMQTTCamera, MSG_CLICK_ELECTRIC));
            mAllFuncList.add(new FuncBaseSetting(MSG_CLICK_BASE));
            mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, MSG_CLICK_PIR));
            mAllFuncList.add(new FuncBaseSoundCheck(mMQTTCamera));
            mAllFuncList.add(new FuncBaseMotionMonitor(MSG_CLICK_MOTION_MONITOR, mMQTTCamera));
            mAllFuncList.add(new FuncSDSetting(MSG_CLICK_SD_STORAGE, mMQTTCamera));
        }
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * True only when the storage type is supported and reported as an Integer above 0; for
     * example, 0 gives false and 2 gives true.
     */
    private boolean isSupportStationStorage(ITuyaMqttCameraDeviceManager manager) {
        if (!manager.isSupportStationStorageType()) {
            return false;
        }
        Object count = manager.getStationStorageType();
        if (count instanceof Integer) {
            int availableCount = (int) count;
            return availableCount > 0;
        }
        return false;
    }

    private boolean isSupportHeightLevel(ITuyaMqttCameraDeviceManager manager) {
        // Any single capability is enough to show the advanced header. isSoundCheckOpen reads a
        // current state rather than a support flag.
        return manager.isSupportMotionMonitor() ||
                manager.isSupportMotionMonitorSensitivity() ||
                manager.isSupportMotionDesignateScreenSwitch() ||
                manager.isSupportMotionTracking() ||
                manager.isSupportHumanFilter() ||
                manager.isSupportPetFilter() ||
                manager.isSupportObjectOutline() ||
                manager.isSoundCheckOpen() ||
                manager.isSupportSoundSensitivity() ||
                manager.isSupportCRYSoundSwitch() ||
                manager.isSupportMotionMonitorAllTimeOpen() ||
                manager.isSupportMotionMonitorSeparation() ||
                manager.isSupportTriggerSiren() ||
                manager.isSupportPIR() ||
                manager.isSupportElectric() ||
                manager.isSupportDoorBellRingStatus() ||
                manager.isSupportChime() ||
                manager.isSupportSirenVolumeProgress() ||
                manager.isSupportSirenDurationProgress() ||
                manager.isSupportVideoLayout() ||
                manager.isSupportPresetPointSwitch() ||
                manager.isSupportOnvif() ||
                manager.isSupportRemoteUnlock() || manager.isSupportIpcPIR();
    }

    private boolean isSupportAp() {
        // Defaults to false when the key is missing.
        return sharedPreferencesUtil != null && sharedPreferencesUtil.getBooleanValue("mode_ap_support", false);
    }

    @Override
    public void setPIRValue(PIRMode mode) {
        // Only records the choice; nothing reaches the device until publishPIR runs.
        mPIRMode = mode;
    }

    @Override
    public void publishPIR() {
        if (mPIRMode != null) {
            mMQTTCamera.setPIR(mPIRMode);
        } else {
            mHandler.sendEmptyMessage(MSG_PIR_NOCHANGE);
        }
    }

    @Override
    public void setCommonDevice(boolean isShowHome) {
        long homeId = FamilyManagerUtils.getCurrentHomeId();
        if (!isShowHome) {
            if (commonBusiness != null) {
                commonBusiness.cancelCommonDevice(getDevId(), homeId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean isShow, String s) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean result, String sss) {


                        isShowAtHome = isShowHome;
                        for (ICameraFunc func : mAllFuncList) {
                            if (func instanceof FuncShowAtHome) {
                                ((FuncShowAtHome) func).setSupport(isShowAtHome);
                                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                                // The event is posted inside the loop, so it goes out only when
                                // the list actually contains a FuncShowAtHome entry.
                                TuyaSdk.getEventBus().post(new CommonDeviceEvent(isShowAtHome));
                                break;
                            }
                        }
                    }
                });
            }
        } else {
            if (commonBusiness != null) {
                commonBusiness.setCommonDevice(getDevId(), homeId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean isShow, String s) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean result, String sss) {
                        isShowAtHome = isShowHome;
                        for (ICameraFunc func : mAllFuncList) {
                            if (func instanceof FuncShowAtHome) {
                                ((FuncShowAtHome) func).setSupport(isShowAtHome);
                                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                                TuyaSdk.getEventBus().post(new CommonDeviceEvent(isShowAtHome));
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    private void getCommonDeviceStatus() {
        // On success it stores the answer and rebuilds. On failure it does nothing, so
        // isShowAtHome keeps its previous value, false if it was never set.
        commonBusiness.isCommonDevice(getDevId(), FamilyManagerUtils.getCurrentHomeId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean isShow, String s) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean isShow, String s) {
                isShowAtHome = isShow;
                initAllFuncList();
            }
        });
    }

    private void getOfflineNotice() {
        // Each call replaces the interactor, and onDestroy clears it. The support query runs
        // first, and the status query runs only when the feature is supported.
        offLineInteractor = new OffLineInteractorImpl(new OfflineStatusRepositoryImpl());
        offLineInteractor.getIsSupportOffLine(getDevId(), new OffLineInteractor.IsSupportOffLineCallback() {
            @Override
            public void isSupportOffLine(boolean isSupport) {
                isSupportOfflineNotice = isSupport;
                // Rebuilding here shows the offline group as soon as support is known, before the
                // current status has arrived.
                initAllFuncList();
                if (!isSupport) {
                    return;
                }
                // Checked because onDestroy may have cleared the interactor while the support
                // query was in flight.
                if (offLineInteractor != null) {
                    offLineInteractor.getOffLineStatus(getDevId(), new OffLineInteractor.OffLineStatusCallback() {
                        @Override
                        public void offLineStatus(boolean b) {
                            isOfflineNotice = b;
                            initAllFuncList();
                        }
                    });
                }
            }
        });
    }

    private void getThirdSupportList() {
        // A failure still rebuilds the list, so the panel appears without the third-party entry
        // instead of waiting.
        panelMoreBusiness.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdControlBean> thirdControlBeans, String s) {
                initAllFuncList();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdControlBean> thirdControlBeans, String s) {
                // Cleared first so controls from an earlier reply do not stay in the list.
                mThirdSupportList.clear();
                if (thirdControlBeans != null && thirdControlBeans.size() > 0) {
                    for (ThirdControlBean thirdControlBean : thirdControlBeans) {
                        if (mDeviceBean != null) {
                            // Keeps a control when its attribute-sign bit is set on the device.
                            // For example, attribute 10 (binary 1010) with sign 1 gives 10 & 2 = 2
                            // and keeps it, while sign 2 gives 10 & 4 = 0 and drops it.
                            long res = (mDeviceBean.getAttribute() & (1 << thirdControlBean.getAttributeSign()));
                            if (res != 0) {
                                mThirdSupportList.add(thirdControlBean);
                            }
                        }
                    }
                }
                initAllFuncList();
            }
        });
    }

    /**
     * Caches the 4G config string per product in preferences and skips the request when a
     * non-empty value is already stored. Otherwise it fetches the config and then continues to
     * showModeAction, or to the offline list on failure.
     */
    private void getProductConfig() {

        if (mDeviceBean == null) return;
        String productId = mDeviceBean.getProductId();
        // A separate preferences store keyed by product id, so the cached value is shared by every
        // device of that product.
        SharedPreferencesUtil spUtility = new SharedPreferencesUtil(mContext, productId);
        String trafficRenewal4g = spUtility.getStringValue("spu_ipc_product_config_4g", null);
        if (TextUtils.isEmpty(trafficRenewal4g)) {
            List<String> list = new ArrayList<>();
            list.add(productId);
            // The request body is a JSON array holding the one product id, for example ["p1"] for
            // product id p1.
            String productArrayStr = JSON.toJSONString(list);
            hBusiness.getProductConfig(productArrayStr, new Business.ResultListener<ArrayList<ProductConfigBean>>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<ProductConfigBean> productConfigBeans, String s) {
                    if (productConfigBeans != null && productConfigBeans.size() > 0) {
                        for (ProductConfigBean productConfigBean : productConfigBeans) {
                            // Only the entry for this product counts. The flag is set whenever its
                            // metas exist, even if the stored string is empty, in which case the
                            // next lookup requests again.
                            if (productId.equals(productConfigBean.getProductId())) {
                                if (productConfigBean.getConfigMetas() != null) {
                                    String trafficRenewal4g = productConfigBean.getConfigMetas().getTrafficRenewal4g();
                                    spUtility.putStringValue("spu_ipc_product_config_4g", trafficRenewal4g);
                                    isProductConfig4g = true;
                                }
                                break;
                            }
                        }
                    }
                    // Runs whether or not a matching product was found, so the list is always
                    // built after a successful reply.
                    showModeAction();
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<ProductConfigBean> productConfigBeans, String s) {
                    // A network error toast goes out and the offline list is built, even if the
                    // device itself is online.
                    mHandler.sendMessage(MessageBuilder.getMessage(MSG_TOAST, R.string.network_error));
                    setOfflineModeAction();
                }
            });
        } else {
            isProductConfig4g = true;
            showModeAction();
        }
    }

    /**
     * Offline wins first. Then 4G-configured devices go through the freeze check, which leads to
     * the offline or online list and skips the privacy check. Others get the privacy list when
     * sleeping, or the online list.
     */
    private void showModeAction() {
        if (!inOnline()) {
            setOfflineModeAction();
            return;
        }
        if (isProductConfig4g) {
            getFrozenStatue();
        } else if (isPrivateMode()) {
            setPrivacyModeAction();
        } else {
            setOnlineModeAction();
        }
    }

    @Override
    public void removeShareDevice() {
        if (mDeviceBean != null) {
            selfRemove = true;
            TuyaSmartSdk.getEventBus().post(new SelfRemove());
            panelMoreBusiness.removeShareDev(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                    resultError(MSG_REMOVE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean result, String sss) {
                    mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);
                    if (mAbsDeviceService != null && mDeviceBean != null) {
                        mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            });
        }
    }

    @Override
    public void removeDevice() {
        if (mMQTTCamera.getTuyaDevice() == null) {
            return;
        }
        selfRemove = true;
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        mMQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(MSG_REMOVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);
                if (mAbsDeviceService != null && mDeviceBean != null) {
                    mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                }
            }
        });
    }

    @Override
    public void restartDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }

    @Override
    public void restartStationDevice() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartStationDevice(true);
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {

        mShowData.clear();
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport()) {
                List<IDisplayableItem> itemList = func.getDisplayableItemClassType(mContext);
                mShowData.addAll(itemList);
            }
        }
        return mShowData;
    }

    /**
     * Fills the sharer's name into the first FuncDevFrom entry only; when there is none, no
     * refresh is posted.
     */
    private void updateShareFrom(ShareInfoBean bean) {
        for (ICameraFunc func : mAllFuncList) {
            if (func instanceof FuncDevFrom) {
                ((FuncDevFrom) func).setShareFrom(bean.getShareName());
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                break;
            }
        }
    }

    @Override
    public void enableMotionTracking(boolean isFlag){
        mMQTTCamera.enableMotionTracking(isFlag);
    }

    @Override
    public void updateDeviceName() {
        if (mDeviceBean != null) {
            for (ICameraFunc item : mAllFuncList) {
                if (item instanceof FuncModifyDevName) {
                    FuncModifyDevName funcModifyDevName = (FuncModifyDevName) item;
                    funcModifyDevName.setDeviceName(mDeviceBean.getName());
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    break;
                }
            }
        }
    }

    /**
     * A failed request is treated like a frozen device: a network error toast and the offline
     * list.
     */
    private void getFrozenStatue() {
        panelMoreBusiness.getDeviceFreeze(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject result, String s) {
                mHandler.sendMessage(MessageBuilder.getMessage(MSG_TOAST, R.string.network_error));
                setFrozenModeAction();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject object, String s) {
                // Compares the status string exactly, so any other value, or a missing status,
                // leads to the full online list.
                if ("FREEZE".equals(object.getString("status"))) {
                    setFrozenModeAction();
                } else {
                    setOnlineModeAction();
                }
            }
        });
    }

    /**
     * Frozen devices get the same reduced list as offline ones.
     */
    public void setFrozenModeAction() {
        setOfflineModeAction();
    }
}
