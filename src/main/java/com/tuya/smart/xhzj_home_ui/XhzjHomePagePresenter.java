/*
 * Drives a home-page device list: it takes clicks and lifecycle calls from a fragment, checks the
 * user's role in the current family, and either routes to another screen or shows a dialog. Data
 * comes from a HomepageModel that posts results back through the shared BasePresenter handler, and
 * handleMessage turns those messages into calls on HomeListViewManager. Collaborating services are
 * looked up by interface name from MicroServiceManager and may be null. Observers and listeners
 * registered in the constructor, plus the event-bus registration, are released in onDestroy, so
 * each presenter must be destroyed exactly once. Opening a device panel branches on the device's
 * channel, and several branches first check an account authorization asynchronously.
 */
package com.tuya.smart.xhzj_home_ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.activator.fusion.sdk.jd.TuyaFusionJdManager;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.api.IEnergyManagementApiPresenter;
import com.tuya.smart.homepage.api.ISecurityApiPresenter;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.device.list.api.IClientListPresenter;
import com.tuya.smart.homepage.device.list.api.IRoomIdHolder;
import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.model.HomepageModel;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.presenter.DefaultDeviceAddOrRemoveListener;
import com.tuya.smart.homepage.presenter.HomeListViewManager;
import com.tuya.smart.homepage.presenter.IRoomFilter;
import com.tuya.smart.homepage.presenter.IRouterPresenter;
import com.tuya.smart.homepage.presenter.RouterPresenter;
import com.tuya.smart.homepage.security.api.SecurityApi;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.utils.LangChangeDetector;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.utils.VibrateUtil;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.panel.custom.service.api.AbsCustomPanelService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.FamilyToastUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.event.GroupDeviceJumpEvent;
import com.syteno.stencil.event.MyDeviceUpdateEvent;
import com.syteno.stencil.event.OpenDevControlPanelEvent;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.ralranor.activator.sdk.ys.bean.YSValidCodeBean;
import com.ralranor.activator.sdk.ys.business.YSActivatorModel;
import com.ralranor.zhcommon.bean.AccessTokenResponse;

import java.util.List;

import com.tuya.smart.home.service.R;

import unnamed.ActivityLauncher;
import unnamed.CommonDeviceEvent;
import unnamed.FamilyAuthorizeBusiness;
import unnamed.FamilyChangedEvent;
import unnamed.FamilyPageNavigator;
import unnamed.GroupJumpPanelEvent;
import unnamed.HeadPicChangedEvent;
import unnamed.HomeIdProvider;
import unnamed.KeyValueCache;
import unnamed.MessageBuilder;
import unnamed.PanelOpenEvent;
import unnamed.ToastMessages;

/**
 * Serves as the list presenter, the event-bus subscriber and the homepage service listener at
 * once, so one instance receives taps, bus events and service callbacks for the same fragment.
 */
public class XhzjHomePagePresenter extends BasePresenter implements IClientListPresenter,
        OpenDevControlPanelEvent,
        GroupDeviceJumpEvent,
        NetWorkStatusEvent, MyDeviceUpdateEvent, HomepageServiceListener,
        PersonalInfoEvent, ISecurityApiPresenter, IEnergyManagementApiPresenter {

    public static final String TAG = "XhzjHomePagePresenter";
    /**
     * Written from the config response in handleMessage and read back in getIpcCount; the
     * threshold defaults to 0 there, and 0 turns the IPC preview off.
     */
    public static final String IPC_THRESHOLD = "ipc_threshold";
    public static final String IPC_SWITCH = "ipc_switch";
    /**
     * Persisted from the config response only; this class never reads it back.
     */
    public static final String AUTH_GUIDE_CATEGORY = "auth_guide_category";
    public static final String AUTH_GUIDE_URL = "auth_guide_url";

    /**
     * Message code for the delayed group-panel jump: onEvent(GroupJumpPanelEvent) posts it and
     * handleMessage consumes it.
     */
    public static final int WHAT_JUMP_GROUP_PAGE = 10212;
    /**
     * One second; onCreateSceneClick uses twice this value, so the progress views are hidden 2000
     * ms after the no-permission dialog.
     */
    public static final int HANLDER_DELAY_MILLIS = 1000;
    /**
     * Delay in ms between receiving a group-jump event and opening that group's panel.
     */
    public static final int HANLDER_OPEN_PANEL_DELAY_MILLIS = 1800;
    /**
     * Looked up in the constructor and possibly null; openItemPanel returns early when it is
     * missing.
     */
    public AbsPanelCallerService mAbsPanelCallerService;
    public AbsCustomPanelService mCustomPanelCallerService;
    /**
     * Compared only with REQUEST_CREATE_FIRST_FAMILY in onActivityResult.
     */
    public static final int RESULT_CANCEL = -2;
    /**
     * Key for the KeyValueCache entries that the config-success message fills in.
     */
    public static final String GROUP_GUIDE_URL = "group_guide_url";
    public static final String PANEL_COMMON_CONFIG = "panel_common_config";
    /**
     * Gates the cache refresh in onItemClick. It starts at 0 and is only incremented inside that
     * branch, so the first click with no click data gives 0 % 3 == 0, refreshes and moves the
     * counter to 1. Later misses find 1 % 3 != 0 and skip the refresh.
     */
    public int mCountsFix = 0;

    /**
     * Run by the confirm buttons of the no-permission dialogs; its body is empty, so confirming
     * only closes the dialog.
     */
    public FamilyDialogUtils.ConfirmListener mNoneDoneListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {

        }
    };

    public CheckPermissionUtils mCheckPermission;
    /**
     * The same code is passed to requestPermissionFromFragment and checked in
     * onRequestPermissionsResult; the two must stay equal or the result is ignored.
     */
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;

    public static final int REQUEST_DATA_TIME_LIMIT = 15 * 1000;
    /**
     * Message code 10214. This class removes it when a data request fails and when no family is
     * reported, so a pending timeout is cancelled; if it is delivered, handleMessage shows a load
     * error and the retry button.
     */
    public static final int MSG_REQUEST_DATA_TIMEOUT = 10000 + 214;

    public Activity mActivity;
    public Fragment mFragment;

    /**
     * Fans updates out to every registered view, keyed by family id; the constructor registers the
     * main view under id 0.
     */
    public HomeListViewManager mHomeListViewManager;
    public IRouterPresenter mRouterPresenter;
    public IHomepageModel mModel;

    public HomeProperty mHomeProperty;
    public AbsFamilyService mAbsFamilyService;
    public AbsFamilyBusinessService mAbsFamilyBusinessService;
    /**
     * Request code checked in onActivityResult for the create-first-family flow.
     */
    public static final int REQUEST_CREATE_FIRST_FAMILY = 12340;

    public AbsDeviceService mAbsDeviceService;
    public IRoomIdHolder mRoomIdHolder;

    public SecurityApi mSecurityApi;

    /**
     * Registered with the family service in the constructor only when that service exists, and
     * unregistered in onDestroy.
     */
    public OnFamilyChangeExObserver mOnFamilyChangeExObserver = new OnFamilyChangeExObserver2() {
        @Override
        public void onNotifyNoneFamily() {
        }

        @Override
        public void onCurrentFamilyNameChanged(String familyName) {
            mHomeListViewManager.updateFamilyName(familyName);
        }

        @Override
        public void onCurrentFamilyRemoved(long familyId, String familyName, boolean isOwner) {
        }

        // Renames and refreshes the header before telling the model to switch, so the UI shows the
        // new family while its data reloads.
        @Override
        public void onFamilyShift(long familyId, String familyName) {
            mHomeListViewManager.updateFamilyName(familyName);
            mHomeListViewManager.onFamilyUpdated();
            mModel.shiftFamily(familyId);
        }

        // Toolbar and dashboard visibility are recalculated from the full family list and the
        // current family each time the available families change.
        @Override
        public void onNotifyAvailableFamiliesChanged(List<FusionHomeBean> familyList, FusionHomeBean familyBean) {
            boolean isShow = FamilyHomeUtils.showHomeFuncManager(mActivity, familyList, familyBean);
            if (isShow) {
                mHomeListViewManager.updateToolbar(true);
            } else {
                mHomeListViewManager.updateToolbar(false);
            }
            boolean isCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, familyBean);
            if (isCompleted) {
                mHomeListViewManager.updateDashboard(true);
            } else {
                mHomeListViewManager.updateDashboard(false);
            }
        }

        // A no-family notice ends any pending load, so the request timeout is removed to keep the
        // load-error toast from firing later.
        @Override
        public void onNotifyNoneFamily(boolean isNoFamily) {
            mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        }
    };

    public EnergyManagementApi mEnergyManagementApi;
    /**
     * Its add and remove callbacks are empty. It is registered when a security or energy API is
     * set and a device service exists, and unregistered in onDestroy.
     */
    public final OnDeviceServiceListener onDeviceServiceListener = new DefaultDeviceAddOrRemoveListener() {
        @Override
        public void onDeviceRemoved(String devId) {
        }

        @Override
        public void onDevicesAdd(List<String> devIds, boolean isAdd) {
        }
    };

    public HomepageServiceImpl mHomepageServiceImpl;

    /**
     * Any completed family update only triggers a refresh; the coordinates, name and room list
     * passed in are not used here.
     */
    public OnFamilyCompleteListener mOnFamilyCompleteListener = new OnFamilyCompleteListener() {
        @Override
        public void onFamilyUpdated(long homeId, String name, double latitude, double longitude, String geoName, List<String> roomNameList) {
            mHomeListViewManager.onFamilyUpdated();
        }
    };

    /**
     * Leaving a family re-requests the available families through the model, which reports the
     * outcome on the handler.
     */
    public OnLeaveFamilyListener mOnLeaveFamilyListener = new OnLeaveFamilyListener() {
        @Override
        public void onLeaveFamily(long homeId) {
            requestAvailableFamilies();
        }
    };

    /**
     * Registers on the event bus first, then builds the view manager, router and permission helper
     * before the model, because the model is given the handler and permission helper. The main
     * view is registered under family id 0. Every service lookup can return null, and the
     * listeners are attached only when the service exists.
     */
    public XhzjHomePagePresenter(Fragment fragment, IHomeListView view) {
        super(fragment.getContext());
        TuyaSdk.getEventBus().register(this);
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mHomeProperty = new HomeProperty();
        mHomeListViewManager = new HomeListViewManager();
        mHomeListViewManager.registerListener(0, view, null);
        mRouterPresenter = new RouterPresenter(mActivity);
        mCheckPermission = new CheckPermissionUtils(mActivity);
        mModel = new HomepageModel(fragment.getContext(), mActivity, mHandler, mCheckPermission);
        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        mCustomPanelCallerService = (AbsCustomPanelService) MicroServiceManager.getInstance().findServiceByInterface(AbsCustomPanelService.class.getName());
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(mOnFamilyChangeExObserver);
        }
        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        // The service found for AbsHomepageService is cast to the concrete HomepageServiceImpl so
        // this presenter can be set as its listener.
        mHomepageServiceImpl = (HomepageServiceImpl) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (mHomepageServiceImpl != null) {
            mHomepageServiceImpl.setHomepageServiceListener(this);
        }
        mAbsFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (mAbsFamilyBusinessService != null) {
            mAbsFamilyBusinessService.registerFamilyCompleteListener(mOnFamilyCompleteListener);
            mAbsFamilyBusinessService.registerLeaveFamilyListener(mOnLeaveFamilyListener);
        }
        // Records a statistics event only when a language change is detected.
        boolean isLangChanged = LangChangeDetector.isLanguageChanged(mActivity);
        if (isLangChanged) {
            StatUtil.setStatEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }
        // Any exception from installing the first-click deal is swallowed, so building the
        // presenter never fails at this step.
        try {
            if (mCustomPanelCallerService != null) {
                BaseClickDeal baseClickDeal = mCustomPanelCallerService.generateFirstDeviceClickDeal();
                if (baseClickDeal != null) {
                    mAbsPanelCallerService.insertFirstClickDeal(true, baseClickDeal);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the IPC preview entry once the number of own "sp" devices reaches the configured threshold.
     */
    private void getIpcCount(List<HomeItemUIBean> list) {
        // The switch and the threshold come from the values stored on config success; a missing
        // threshold reads as 0 and hides the preview.
        boolean ipcSwitch = StorageHelper.getBooleanValue(IPC_SWITCH);
        int ipcThreshold = StorageHelper.getIntValue(IPC_THRESHOLD, 0);
        if (ipcSwitch && ipcThreshold != 0) {
            int count = 0;
            if (list != null) {
                for (HomeItemUIBean bean : list) {
                    // Counts only non-shared items whose category is exactly "sp" and stops at the
                    // threshold. With threshold 2 and three own "sp" items, the loop breaks at
                    // count 2 and the preview is shown; with one such item it stays hidden.
                    if (bean.getCategory() != null && !bean.isShared() && TextUtils.equals(bean.getCategory(), "sp")) {
                        count++;
                        if (count >= ipcThreshold) {
                            break;
                        }
                    }
                }
            }
            if (count >= ipcThreshold) {
                mHomeListViewManager.setIpcPreviewVisible(true);
            } else {
                mHomeListViewManager.setIpcPreviewVisible(false);
            }
            return;
        }
        mHomeListViewManager.setIpcPreviewVisible(false);
    }

    /**
     * Returns false rather than throwing when no model is present.
     */
    public boolean isInCurrentFamilyAdmin() {
        if (null != mModel) {
            return mModel.isInCurrentFamilyAdmin();
        } else {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled create-first-family result is acted on; every other request code or
        // result is ignored.
        if (requestCode == REQUEST_CREATE_FIRST_FAMILY && resultCode == RESULT_CANCEL) {
            FamilyPageNavigator.onCreateFirstFamilyCanceled();
        }
    }

    /**
     * Destroys the family service itself; onDestroy only unregisters this presenter's observer, so
     * the service ends only when this method is called.
     */
    public void destroyFamilyService() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.onDestroy();
        }
    }

    @Override
    public Style getCurStyle() {
        return mModel.getCurrentStyle();
    }

    public void getLocalDeviceList() {
        mModel.getLocalDeviceList();
    }

    /**
     * The limit comes from the model and is the value the device count is compared with in
     * onAddDeviceClick; queryDeviceAllowMaxNum asks the model to fetch it.
     */
    public long getDeviceAllowMaxNum() {
        return mModel.getReachedTheLimitNum();
    }

    @Override
    public void setRoomIdHolder(IRoomIdHolder holder) {
        this.mRoomIdHolder = holder;
    }

    @Override
    public IRoomIdHolder getRoomIdHolder() {
        return mRoomIdHolder;
    }

    @Override
    public void setSecurityApi(SecurityApi securityApi) {
        mSecurityApi = securityApi;

        // The device listener is attached only when both the API and the device service are
        // present.
        if (mSecurityApi != null && mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }
    }

    @Override
    public SecurityApi getSecurityApi() {
        return mSecurityApi;
    }

    @Override
    public void requestListData() {

    }

    /**
     * Starts the model's first load; results arrive later as handler messages.
     */
    @Override
    public void requestListDataAtInit() {
        mModel.requestDataFirstLoad();
    }

    @Override
    @Deprecated
    public void onCreateFamilySuccess() {
    }


    @Override
    public void onRoomRelationChanged() {
    }


    @Override
    public void onFamilyDevsChanged() {
    }


    @Override
    public void onAddDeviceClick() {
        // Stays 0 when no family service exists, so device configuration is then opened with home
        // id 0.
        long homeId = 0;
        if (mAbsFamilyService != null) {
            homeId = mAbsFamilyService.getCurrentHomeId();
        }

        if (mModel.isInCurrentFamilyAdmin()) {
            // Devices are counted for the home id from HomeIdProvider, while the config screen
            // gets the family service's id. With a limit of 100 and 100 devices, the over-limit
            // dialog is shown instead of opening configuration.
            List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(HomeIdProvider.getInstance().getHomeId());
            if (list != null && list.size() >= getDeviceAllowMaxNum()) {
                FamilyDialogUtils.showConfirmDialog(mActivity, "", mActivity.getString(R.string.ty_home_device_over_limit), mActivity.getString(R.string.got_it),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            } else {
                mRouterPresenter.gotoDeviceConfig(mActivity, homeId);
            }
        } else {
            // Non-admins get a no-permission prompt, and role -2 swaps in the
            // xhzj_tenant_not_operate text.
            int role = getCurrentHomeRole();
            String tip = mActivity.getResources().getString(R.string.ty_room_none_permission_title);
            if (role == -2) {
                tip = mActivity.getResources().getString(R.string.xhzj_tenant_not_operate);
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    tip, mActivity.getString(R.string.ty_contact_manager),
                    mActivity.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            if (null != mNoneDoneListener) {
                                mNoneDoneListener.onConfirmClick();
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        }
    }


    @Override
    public void onItemClick(HomeItemUIBean bean) {
        // A non-null click object opens its panel. A null one instead triggers a cache refresh,
        // subject to the mCountsFix gate.
        Object clickData = mModel.getClickData(bean);
        if (clickData != null) {
            openItemPanel(clickData);
            StatUtil.setStatEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            if (mCountsFix % 3 == 0) {
                mModel.updateCacheData();
                mCountsFix++;
            }
        }
    }

    @Override
    public void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> list) {
        EventSender.sendDpControlUsefulFun(list, mModel.isInCurrentFamilyAdmin());
    }

    @Override
    public void onDeviceShortcutsClick(ClientDpUiBean bean) {
        EventSender.sendDpControlUsefulFun(bean, mModel.isInCurrentFamilyAdmin());
    }


    @Override
    public void onItemLongPressed(HomeItemUIBean bean) {
        // Role 0 or below blocks long-press ordering; this includes the -999 returned when the
        // model is missing. The role is read again for the -2 message choice.
        if (getCurrentHomeRole() <= 0) {
            int role = getCurrentHomeRole();
            String tip = mActivity.getResources().getString(R.string.ty_member_not_operate);
            if (role == -2) {
                tip = mActivity.getResources().getString(R.string.xhzj_tenant_not_operate);
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    tip, mActivity.getResources().getString(R.string.ty_contact_manager),
                    new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });

            return;
        }
        // The vibration runs before the null check, so a long press on a null item still shakes
        // and then does nothing more.
        VibrateUtil.shake();

        if (bean == null) {
            return;
        }

        // The room id is passed only when a room-id holder has been set, otherwise null.
        mRouterPresenter.gotoClientOrderActivity(mModel.getCurrentCacheFamilyId(), bean.getId(), getRoomIdHolder() != null ? getRoomIdHolder().getRoomId() : null);
    }

    @Override
    public void onNetChangedUpdateCache() {
        mModel.updateCacheData();
    }

    @Override
    public void onEvent(NetWorkStatusEventModel event) {
        // The network tip is updated first; then warnings are fetched when online, or cached data
        // is shown when offline.
        netStatusCheck(event.isAvailable());
        if (event.isAvailable()) {
            mModel.requestWarnData();
        } else {
            mModel.updateCacheData();
        }
    }

    /**
     * Delivered on the main thread, so the panel call may touch views; nothing happens without the
     * panel caller service.
     */
    public void onEventMainThread(PanelOpenEvent panelOpenEvent) {
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.goPanelWithCheckAndTip(mActivity, panelOpenEvent.getDeviceBean(), panelOpenEvent.isAdmin());
        }
    }

    @Override
    public void onShowUsefulTools(HomeItemUIBean bean) {
        // Flips the item's show-all-sub-items flag by passing its negation to the model.
        mModel.updateShownData(null, bean, !bean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onShowUsefulTools(List<HomeItemUIBean> list, HomeItemUIBean item) {
        mModel.updateShownData(list, item, !item.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onRoomManagerClick() {
        StatUtil.setStatEvent("2ec6bf7d398f63b1bab56d5746bf1549");
        // Admins open room management; everyone else gets the no-permission dialog.
        if (mModel.isInCurrentFamilyAdmin()) {
            mRouterPresenter.gotoRoomManager();
        } else {

            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_room_none_permission_title), mActivity.getString(R.string.ty_contact_manager),
                    mActivity.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            if (null != mNoneDoneListener) {
                                mNoneDoneListener.onConfirmClick();
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        }
    }


    @Override
    public void onShareDevManagerClick() {
        // Defaults to home id 0 when the family service is missing.
        long homeId = 0;
        if (mAbsFamilyService != null) {
            homeId = mAbsFamilyService.getCurrentHomeId();
        }
        mRouterPresenter.goShareReceiveActivity(homeId);
    }

    @Override
    public void onSwitchClick(HomeItemUIBean bean) {
        // Sends the switch command through the event sender with the admin flag, so receivers can
        // apply permission rules.
        EventSender.sendDpControlSwitch(bean, mModel.isInCurrentFamilyAdmin());
        StatUtil.setStatEvent("edffd7f343789da1ff93a0e4277aacd8");
    }

    @Override
    public void onShiftStyle() {
        StatUtil.setStatEvent("3e001bec6c2c38a5f65d04a164af63d9");
        mModel.shiftStyle();
    }

    public void onCreateSceneClick() {
        // Admins start scene creation. Others see a role-dependent message, and any success or
        // failure views are hidden 2000 ms later.
        if (mModel.isInCurrentFamilyAdmin()) {
            Intent intent = new Intent(mActivity, SmartCreateActivity.class);
            ActivityLauncher.startActivity(mActivity, intent, 0, false);
        } else {
            int role = getCurrentHomeRole();
            String tip = mActivity.getResources().getString(R.string.ty_room_none_permission_title);
            if (role == -2) {
                tip = mActivity.getResources().getString(R.string.xhzj_tenant_not_operate);
            }
            FamilyDialogUtils.showConfirmDialog(mActivity, tip,
                    mActivity.getString(com.tuya.smart.xhzj_home_ui.R.string.ty_contact_manager),
                    mActivity.getString(com.tuya.smart.xhzj_home_ui.R.string.got_it), null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressUtils.hideSuccAndFailView();
                }
            }, HANLDER_DELAY_MILLIS * 2);
        }
    }

    public void onNetWorkErrorClick() {
        mRouterPresenter.gotoNetCheck();
    }

    public void onSpeechClick() {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec");
        mRouterPresenter.gotoSpeech();
    }

    public void onHeaderClicked() {
        mRouterPresenter.gotoPersonalInfo();
    }

    public void onEvent(GroupJumpPanelEvent groupJumpPanelEvent) {
        // The group bean is looked up when the event arrives but opened only 1800 ms later through
        // the handler; a null bean is dropped by jumpToGroupPage.
        Message msg = Message.obtain();
        msg.obj = FusionSdk.getDataInstance().getGroupBean(groupJumpPanelEvent.getmGroupId());
        msg.what = WHAT_JUMP_GROUP_PAGE;
        mHandler.sendMessageDelayed(msg, HANLDER_OPEN_PANEL_DELAY_MILLIS);
    }

    /**
     * A family change on the main thread just re-renders from cached data.
     */
    public void onEventMainThread(FamilyChangedEvent familyChangedEvent) {
        mModel.updateCacheData();
    }

    public void onEvent(HeadPicChangedEvent event) {
        mHomeListViewManager.updateHeadPic();
    }

    /**
     * Returns true for each code handled here and passes unknown codes to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IHomepageModel.MSG_DATA_UPDATE:
                // the home's devices were (re)loaded: the common devices of the home tab follow
                TuyaSdk.getEventBus().post(new CommonDeviceEvent(true));
                long next = mModel.costAUpdateRequest(System.currentTimeMillis());
                if (next > 0) {
                    mHandler.sendMessageDelayed(MessageBuilder.getMessage(IHomepageModel.MSG_DATA_UPDATE, next), next - System.currentTimeMillis());
                }
                break;
            case IHomepageModel.MSG_REQUEST_BLE_PERMISSION:
                // The location request is skipped once the user has denied it, a choice recorded
                // in onRequestPermissionsResult.
                if (!KeyValueCache.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    mCheckPermission.requestPermissionFromFragment(mFragment, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION);
                }
                break;
            case IHomepageModel.MSG_DATA_REQUEST_FAIL:
                // A failure ends loading and cancels the timeout. For error code 11100123 no toast
                // or failure callback is shown, and the empty-state view appears only when no
                // items are cached.
                mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
                mHomeListViewManager.loadFinish();
                Result tip = (Result) (msg.obj);
                if (null != tip) {
                    if (!"11100123".equals(tip.getErrorCode())) {
                        mHomeListViewManager.showToast(tip.getError());
                        mHomeListViewManager.onRequestFailure(tip.getErrorCode(), tip.getError());
                    }
                }
                List<HomeItemUIBean> list = mModel.getHomeUIBeanList();
                if (null == list || list.isEmpty()) {
                    mHomeListViewManager.updateNoneDataByError();
                }
                break;
            case IHomepageModel.MSG_SHOW_HOME_FUNC_MANAGER:
                // The payload must be a Boolean; it is unboxed directly.
                mHomeListViewManager.updateToolbar((Boolean) msg.obj);
                break;
            case IHomepageModel.MSG_SHOW_DASHBOARD:
                mHomeListViewManager.updateDashboard((Boolean) msg.obj);
                break;
            case IHomepageModel.MSG_CONFIG_SUCCESS:
                Object obj = msg.obj;
                // Other payload types are ignored. On success, the IPC, auth-guide, group-guide
                // and panel settings are persisted before the custom panel service reloads its
                // config.
                if (obj instanceof ConfigBean) {
                    ConfigBean configBean = (ConfigBean) obj;
                    StorageHelper.setBooleanValue(IPC_SWITCH, configBean.isIpcSwitch());
                    StorageHelper.setIntValue(IPC_THRESHOLD, configBean.getIpcThreshold());
                    StorageHelper.setStringValue(AUTH_GUIDE_CATEGORY, configBean.getAuthGuideCategory());
                    StorageHelper.setStringValue(AUTH_GUIDE_URL, configBean.getAuthGuideUrl());
                    KeyValueCache.putString(GROUP_GUIDE_URL, configBean.getDeviceGroupGuideUrl());
                    KeyValueCache.putString(PANEL_COMMON_CONFIG,configBean.getPanelCommonConfig());
                    if (mCustomPanelCallerService != null){
                        mCustomPanelCallerService.reloadConfig();
                    }
                }
                break;
            case IHomepageModel.MSG_START_BLE_SCAN:
                mHomeListViewManager.startDeviceDiscovery();
                break;
            case MSG_REQUEST_DATA_TIMEOUT:
                // Timeout path: shows the load error, stops the spinner and offers the retry
                // button.
                mHomeListViewManager.showToast(R.string.load_error);
                mHomeListViewManager.loadFinish();
                mHomeListViewManager.showUpdateBt(true);
                break;
            case WHAT_JUMP_GROUP_PAGE:
                // The payload is the group bean looked up when the jump event was queued, and may
                // be null.
                FusionGroupBean groupBean = (FusionGroupBean) msg.obj;
                jumpToGroupPage(groupBean);
                break;
            default:
                return super.handleMessage(msg);
        }

        return true;
    }


    private void netStatusCheck(boolean isNetworkAvailable) {
        // Hiding the tip needs no resource, so -1 is passed only as a placeholder.
        if (isNetworkAvailable) {
            networkTip(true, -1);
        } else {
            networkTip(false, ToastMessages.ty_no_net_info);
        }
    }

    /**
     * show == true hides the network tip and show == false displays it with tipRes; the meaning is
     * inverted relative to the name.
     */
    private void networkTip(boolean show, int tipRes) {
        if (show) {
            mHomeListViewManager.hideNetWorkTipView();
        } else {
            mHomeListViewManager.showNetWorkTipView(tipRes);
        }
    }

    @Override
    public int getCurrentHomeRole() {
        // Returns -999 without a model, which every role check here treats as having no
        // permission.
        if (mModel != null) {
            return mModel.getCurrentFamilyRole();
        } else {
            return -999;
        }
    }

    private void jumpToGroupPage(FusionGroupBean message) {
        // A group bean that could not be found is silently ignored.
        if (message == null) {
            return;
        }
        openItemPanel(message);
    }


    /**
     * Lets additional views follow a specific family id, optionally through a room filter;
     * unregister with the same id.
     */
    public void registerExHomeView(long familyId, IHomeListView view, IRoomFilter roomFilter) {
        mHomeListViewManager.registerListener(familyId, view, roomFilter);
    }

    public void unregisterExHomeView(long familyId) {
        mHomeListViewManager.unregisterListener(familyId);
    }

    public void onResume() {
        // Refreshes the network tip on each resume, because connectivity may have changed while
        // paused.
        netStatusCheck(NetworkUtil.isNetworkAvailable(mActivity));
    }

    public void onPause() {
        // Cancels the panel caller's pending work when the page leaves the foreground.
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.cancel();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array means the request was interrupted, and it is ignored. A denial is
        // stored under the same key that handleMessage checks, so the permission is not requested
        // again.
        if (REQUEST_CODE_FOR_PERMISSION == requestCode && grantResults.length > 0) {
            if (mCheckPermission.isAllGranted(permissions, grantResults)) {
                // On grant, the model updates the BLE status with its current enable state and
                // true.
                mModel.updateBLEStatus(mModel.isBLEEnable(), true);
            } else {
                FamilyToastUtil.showFaimlyToast(mActivity, R.string.ty_ble_permission_tip);
                KeyValueCache.putBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's registrations so the services and event bus drop their
        // references to this presenter; event-bus unregistration comes last.
        super.onDestroy();

        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.onDestroy();
        }

        if (mAbsDeviceService != null) {
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        }
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(mOnFamilyChangeExObserver);
        }
        if (mHomepageServiceImpl != null) {
            mHomepageServiceImpl.onDestroy();
        }
        if (mAbsFamilyBusinessService != null) {
            mAbsFamilyBusinessService.unregisterFamilyCompleteListener(mOnFamilyCompleteListener);
            mAbsFamilyBusinessService.unregisterLeaveFamilyListener(mOnLeaveFamilyListener);
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onClientOrderClick() {
        StatUtil.setStatEvent("3e9c21353d80a01330171d2c63fc1492");
        // Only roles above 0 may open ordering; an empty item id opens the screen without a
        // preselected item.
        if (getCurrentHomeRole() > 0) {
            mRouterPresenter.gotoClientOrderActivity(mModel.getCurrentCacheFamilyId(), "", getRoomIdHolder() != null ? getRoomIdHolder().getRoomId() : null);
        } else {

            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_member_not_operate), mActivity.getString(R.string.ty_contact_manager),
                    mActivity.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            if (null != mNoneDoneListener) {
                                mNoneDoneListener.onConfirmClick();
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        }

    }

    public void onNotifyPullRefresh() {
        // Forwards the pull-to-refresh notice to the router presenter.
        mRouterPresenter.onNotifyPullRefresh();
    }

    @Override
    public void setEnergyManagementApi(EnergyManagementApi energyManagementApi) {
        this.mEnergyManagementApi = energyManagementApi;

        // As with the security API, the device listener is attached only when both objects exist.
        if (null != mEnergyManagementApi && mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }
    }


    @Override
    public EnergyManagementApi getEnergyManagementApi() {
        return mEnergyManagementApi;
    }


    @Override
    public void onEnergyManagementClick() {
        // Requires the energy API, a family service and a non-zero current home id; otherwise the
        // tap does nothing.
        if (mEnergyManagementApi != null && mAbsFamilyService != null && 0 != mAbsFamilyService.getCurrentHomeId()) {
            mEnergyManagementApi.gotoHomeEnergyManagement(mFragment.getActivity());
        }
    }

    @Override
    public void onSecurityClick() {
        // Opens the security page only when a current home id other than 0 exists.
        if (null != mSecurityApi && mAbsFamilyService != null

                && 0 != mAbsFamilyService.getCurrentHomeId()) {
            mSecurityApi.gotoHomeSecurity(mFragment.getContext());
        }
    }

    public void updateHomeName(FusionHomeBean homeBean, String name, IResultCallback callback) {
        // Keeps the home's longitude, latitude and geo name and changes only the name; the
        // callback receives the result.
        FusionSdk.newFusionHomeInstance(homeBean.getHomeId()).updateHome(name, homeBean.getLon(), homeBean.getLat(), homeBean.getGeoName(), callback);
    }

    public void queryHomeList() {
        // The loading dialog is hidden in both callbacks.
        ProgressUtil.showLoading(mActivity, "");
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homeBeans) {
                ProgressUtil.hideLoading();
                // An empty or null home list sends the user to the family setup page.
                if (homeBeans == null || homeBeans.size() == 0) {
                    go2ConfigurePage(true);
                    return;
                }
                boolean isAdmin = false;

                for (FusionHomeBean homeBean : homeBeans) {
                    // The setup page is also shown when no home has status 2, 4 or 5; one such
                    // home is enough to continue.
                    if (homeBean.getHomeStatus() == 2 || homeBean.getHomeStatus() == 4 || homeBean.getHomeStatus() == 5) {
                        isAdmin = true;
                    }

                }

                if (!isAdmin) {
                    go2ConfigurePage(true);
                    return;
                }

                // The header name and the saved preference follow the home whose id matches the
                // family service's current home.
                for (FusionHomeBean homeBean : homeBeans) {
                    if (mAbsFamilyService.getCurrentHomeId() == homeBean.getHomeId()) {
                        mHomeListViewManager.updateFamilyName(homeBean.getName());
                        PreferencesUtil.set("extra_current_family_name", homeBean.getName());
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtil.hideLoading();

                // On error, the name falls back to the locally held home bean of the current home,
                // when there is one.
                if (mAbsFamilyService.getCurrentHomeId() != 0) {
                    HomeBean building = TuyaHomeSdk.newHomeInstance(mAbsFamilyService.getCurrentHomeId()).getHomeBean();
                    if (building != null) {
                        mHomeListViewManager.updateFamilyName(building.getName());
                    }
                }
            }
        });
    }

    /**
     * Navigates only when the family business service exists, its no-family page is not already on
     * top and some activity is in the foreground. The current activity name is saved first so the
     * flow can return.
     */
    private void go2ConfigurePage(boolean isFirst) {
        AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (absFamilyBusinessService != null && !absFamilyBusinessService.noFamilyActivityInTop() && ActivityStackUtil.getForeActivity() != null) {
            FamilyPageNavigator.setLastActivityName(mActivity.getLocalClassName());
            mRouterPresenter.gotoEmptyFamily(isFirst);
        }
    }

    public void requestAvailableFamilies() {
        mModel.requestAvailableFamilies();
    }

    @SuppressLint("JavaChineseString")
    private void openItemPanel(Object object) {
        // Groups are resolved to a group bean by id and opened with the admin flag. Devices branch
        // on their channel string, and any lookup that returns null ends the call silently.
        if (object == null || mAbsPanelCallerService == null) {
            return;
        }

        if (object instanceof FusionGroupBean) {
            FusionGroupBean fusionGroupBean = (FusionGroupBean) object;
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(fusionGroupBean.getId());
            if (groupBean == null) {
                return;
            }
            mAbsPanelCallerService.goPanel(mActivity, groupBean, mModel.isInCurrentFamilyAdmin());
        } else if (object instanceof FusionDeviceBean) {
            FusionDeviceBean fusionDeviceBean = (FusionDeviceBean) object;
            // This channel first asks the fusion manager whether the device token is valid. Only
            // true opens the panel; false shows a fixed-text confirm dialog, and an error shows
            // its message or a default string.
            if (fusionDeviceBean.getChannel().equals("jd")) {
                TuyaFusionJdManager.getInstance().checkDeviceToken(fusionDeviceBean.getDevId(), new ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            openFusionDevicePanel(fusionDeviceBean);
                        }else {
                            showConfirmDialog("京东账号授权失效，需要此设备所有者在“第三方服务”菜单下重新进行账号授权");
                        }
                    }
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (errorMessage != null && !errorMessage.isEmpty()) {
                            TYToast.show(mActivity, errorMessage);
                        }else {
                            TYToast.show(mActivity, mActivity.getResources().getString(R.string.xhzj_jd_account_no_allow));
                        }
                    }
                });
            } else if (fusionDeviceBean.getChannel().equals("yingshi")) {
                // Shows loading, fetches a validation code for the fusion device id, then starts
                // the preview activity by class name with the fusion id, the device id as serial,
                // and the code; loading ends in both callbacks.
                mHomeListViewManager.loadStart();
                YSActivatorModel ysActivatorModel = new YSActivatorModel(mActivity,null);
                ysActivatorModel.getValidateCode(fusionDeviceBean.getFusionDevId(), new YSActivatorModel.YSModelCallBack<YSValidCodeBean>() {
                    @Override
                    public void onFailed(int macErrorCode, String errorMsg) {
                        mHomeListViewManager.loadFinish();
                        TYToast.show(mActivity,mActivity.getResources().getString(R.string.xhzj_ys_verify_error));
                    }

                    @Override
                    public void onSuccess(YSValidCodeBean validCodeBean) {
                        mHomeListViewManager.loadFinish();
                        mActivity.startActivity(new Intent().setClassName(mActivity, "com.ralranor.activator.sdk.ys.activity.YSPreviewActivity").putExtra("device_id", fusionDeviceBean.getFusionDevId()).putExtra("device_serial", fusionDeviceBean.getDevId()).putExtra("verify_code", validCodeBean.getValidateCode()).putExtra("is_bell_call", false));
                    }
                });

            } else if (fusionDeviceBean.getChannel().equals("haixin") || fusionDeviceBean.getChannel().equals("zh")) {
                openFusionDevicePanel(fusionDeviceBean);
            } else if (fusionDeviceBean.getChannel().equals("tuya")) {
                // This channel opens from the SDK's device bean looked up by device id.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getDevId());
                if (deviceBean == null) {
                    return;
                }
                mAbsPanelCallerService.goPanel(mActivity, deviceBean);
            } else if (fusionDeviceBean.getChannel().equals("FT")) {
                openFusionDevicePanel(fusionDeviceBean);
            } else if (fusionDeviceBean.getChannel().equals("ym")) {
                FamilyAuthorizeBusiness familyAuthorizeBusiness = new FamilyAuthorizeBusiness();
                // Opens only when the access-token check returns exactly Boolean.TRUE; false or
                // null shows a fixed-text dialog, and a failure toasts the response error message.
                familyAuthorizeBusiness.isAccessTokenValid(fusionDeviceBean.getFusionDevId(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean accessTokenResponse, String errorMessage) {
                        TYToast.show(mActivity, bizResponse.errorMsg);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean accessTokenResponse, String errorMessage) {
                        if (Boolean.TRUE.equals(accessTokenResponse)) {
                            openFusionDevicePanel(fusionDeviceBean);
                        } else {
                            showConfirmDialog("云米账号授权失效，需要此设备所有者在“第三方服务”菜单下重新进行账号授权");
                        }
                    }
                });
            } else {
                // Any other channel uses the general authorization check and opens only when its
                // isAuth value is Boolean.TRUE.
                FamilyAuthorizeBusiness familyAuthorizeBusiness = new FamilyAuthorizeBusiness();
                familyAuthorizeBusiness.checkAuthorize(fusionDeviceBean.getFusionDevId(), new Business.ResultListener<AccessTokenResponse>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, AccessTokenResponse accessTokenResponse, String errorMessage) {
                        TYToast.show(mActivity, bizResponse.errorMsg);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, AccessTokenResponse accessTokenResponse, String errorMessage) {
                        if (Boolean.TRUE.equals(accessTokenResponse.isAuth())) {
                            openFusionDevicePanel(fusionDeviceBean);
                        } else {
                            showConfirmDialog("账号授权失效，需要此设备所有者在“第三方服务”菜单下重新进行账号授权");
                        }
                    }
                });
            }
        }
    }

    @SuppressLint("JavaChineseString")
    private void showConfirmDialog(String message) {
        // A confirm dialog with a fixed button text; both callbacks are empty, so any button just
        // closes it.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, message, "", "确定", "", true,
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {

                            }
                            @Override
                            public void onCancelClick() {

                            }
                        });
    }

    private void openFusionDevicePanel(FusionDeviceBean fusionDeviceBean) {
        // Opens only if the fusion data cache holds the device and the clicked bean's product
        // carries UI info. The cached bean is converted to an SDK device bean for the panel
        // caller, and a no-panel toast is shown otherwise.
        FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getDevId());
        if (deviceBean != null && fusionDeviceBean.getProductBean().getFusionUiInfo() != null && fusionDeviceBean.getProductBean().getFusionUiInfo().getUi() != null) {
            mAbsPanelCallerService.goPanel(mActivity, FusionDeviceUtils.getInstance().transferFusionDeviceBeanToTuya(deviceBean));
        } else {
            String msg = fusionDeviceBean.getChannel() + "面板打开失败:";
            TYToast.show(mActivity, mActivity.getResources().getString(R.string.xhzj_no_panel));
        }
    }

    /**
     * Asks the model to fetch the device limit that getDeviceAllowMaxNum returns.
     */
    public void queryDeviceAllowMaxNum() {
        mModel.queryDeviceAllowMaxNum();
    }

}
