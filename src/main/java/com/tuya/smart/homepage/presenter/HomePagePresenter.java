/*
 * Presenter behind the home page device list. It wires a view manager, a data model and several
 * micro services found through MicroServiceManager, and turns user actions, event bus events and
 * model messages into view updates or navigation. The constructor registers the presenter with the
 * SDK event bus and registers observers with the family, homepage and family-business services;
 * onDestroy releases them, so the two calls belong together. The model reports results through the
 * shared handler, where handleMessage cancels the 15-second load timeout, redraws the list, stores
 * config values and asks for location permission. Item clicks go through the model's click data
 * into openItemPanel, which routes by type and channel to a panel, an authorization check or a
 * preview screen.
 */
package com.tuya.smart.homepage.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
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
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.service.R;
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
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.utils.FamilyToastUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.GroupDeviceJumpEvent;
import com.syteno.stencil.event.MyDeviceUpdateEvent;
import com.syteno.stencil.event.OpenDevControlPanelEvent;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.ralranor.activator.sdk.ys.bean.YSValidCodeBean;
import com.ralranor.activator.sdk.ys.business.YSActivatorModel;
import com.ralranor.zhcommon.bean.AccessTokenResponse;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDeviceEvent;
import unnamed.CurrentHomeHolder;
import unnamed.FamilyAuthorizeBusiness;
import unnamed.FamilyCreateResult;
import unnamed.FamilyCreatedEvent;
import unnamed.GoPanelEvent;
import unnamed.HeadPicChangedEvent;
import unnamed.HomeNameChangedEvent;
import unnamed.KeyValueCache;
import unnamed.MessageBuilder;
import unnamed.ToastMessages;
import unnamed.CacheUpdateEvent;

/**
 * HomePageFragment 的MVP-P ，处理业务逻辑和 view 的操作
 * 处理获取数据，相关事件通知
 */
public class HomePagePresenter extends BasePresenter implements
        IClientListPresenter, OpenDevControlPanelEvent,
        GroupDeviceJumpEvent, NetWorkStatusEvent,
        MyDeviceUpdateEvent, HomepageServiceListener, PersonalInfoEvent, ISecurityApiPresenter, IEnergyManagementApiPresenter {

    /**
     * Storage keys for fields of a successful config response, written in handleMessage. The auth
     * guide and IPC keys go to StorageHelper, and getIpcCount reads the IPC switch and threshold
     * back from there. The group guide and panel common keys go to KeyValueCache.
     */
    public static final String AUTH_GUIDE_CATEGORY = "auth_guide_category";
    public static final String AUTH_GUIDE_URL = "auth_guide_url";
    public static final String GROUP_GUIDE_URL = "group_guide_url";
    public static final String IPC_SWITCH = "ipc_switch";
    public static final String IPC_THRESHOLD = "ipc_threshold";
    public static final String PANEL_COMMON_CONFIG = "panel_common_config";
    /**
     * Delay in milliseconds (15 × 1000 = 15000) that requestCountdown waits before posting
     * MSG_REQUEST_DATA_TIMEOUT. Either a data update or a data failure removes the pending message
     * before it fires.
     */
    public final static int REQUEST_DATA_TIME_LIMIT = 15 * 1000;
    /**
     * Both codes are handled in handleMessage, which also receives the model's message codes
     * because the model was given the same handler.
     */
    public static final int MSG_REQUEST_DATA_TIMEOUT = 10214;
    public static final int WHAT_JUMP_GROUP_PAGE = 10212;

    public final Activity mActivity;
    public final Fragment mFragment;
    public final HomeProperty mHomeProperty;
    /**
     * Fans each view update out to the main list view, registered under key 0 in the constructor,
     * and to any extra views added through registerExHomeView.
     */
    public final HomeListViewManager mHomeListViewManager;
    public final IRouterPresenter mRouterPresenter;
    /**
     * The same instance is passed to the model, and handleMessage and onRequestPermissionsResult
     * use it for the location permission.
     */
    public final CheckPermissionUtils mCheckPermission;
    /**
     * Each of these services is looked up once in the constructor and can be null when nothing is
     * registered for the interface. The call sites below check for null before most uses.
     */
    public final AbsPanelCallerService mAbsPanelCallerService;
    public final AbsCustomPanelService mCustomPanelCallerService;
    public final AbsFamilyService mAbsFamilyService;
    public final AbsDeviceService mAbsDeviceService;
    public final HomepageServiceImpl mHomepageServiceImpl;
    public final AbsFamilyBusinessService mAbsFamilyBusinessService;
    /**
     * Request code checked in onActivityResult; a matching result code of RESULT_CANCEL (-2)
     * triggers FamilyCreateResult.onFamilyCreated.
     */
    public final static int REQUEST_CREATE_FIRST_FAMILY = 12340;
    /**
     * Also compared with the family role from getCurrentHomeRole, where a role of -2 selects the
     * tenant wording for the no-permission dialogs.
     */
    public final static int RESULT_CANCEL = -2;
    /**
     * Built with the presenter's handler, so every model result comes back as a message to
     * handleMessage. isInCurrentFamilyAdmin and getCurrentHomeRole handle a null model with
     * fallback values.
     */
    public IHomepageModel mModel;

    public static final String TAG = "HomePagePresenter";
    /**
     * Set when the location prompt is first shown, so handleMessage shows it at most once per
     * presenter, however many MSG_REQUEST_BLE_PERMISSION messages arrive.
     */
    public boolean mShowedLocationTipDialog;
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;

    /**
     * Confirm action of the no-permission dialogs in onAddDeviceClick, onRoomManagerClick and
     * onClientOrderClick; it does nothing, so confirming only closes the dialog.
     */
    public final FamilyDialogUtils.ConfirmListener mNoneDoneListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };

    /**
     * Registered with the family service in the constructor and unregistered in onDestroy. It
     * keeps the title, list and toolbar in step with family changes.
     */
    public final OnFamilyChangeExObserver mOnFamilyChangeExObserver = new OnFamilyChangeExObserver2() {

        @Override
        public void onCurrentFamilyNameChanged(String familyName) {
            mHomeListViewManager.updateFamilyName(familyName);
        }

        @Override
        public void onNotifyNoneFamily() {

        }

        @Override
        public void onNotifyNoneFamily(boolean isModeHome) {

        }

        @Override
        public void onCurrentFamilyRemoved(long currentFamilyId, String currentFamilyName, boolean hasRoom) {
        }

        @Override
        public void onFamilyShift(long currentFamilyId, String currentFamilyName) {
            mHomeListViewManager.updateFamilyName(currentFamilyName);
            // A full reload happens only when the new id differs from the family the model has
            // cached. A repeated notice for the same id updates the title and nothing else.
            if (currentFamilyId != mModel.getCurrentCacheFamilyId()) {
                // The old family's items are cleared and loading shown before shiftFamily, so the
                // new family's data does not appear over the old list.
                mHomeListViewManager.clearUICache();
                mHomeListViewManager.loadStart();
                mModel.shiftFamily(currentFamilyId);
                //检查 Alexa 技能提示
                checkSkillTips(currentFamilyId);
                // Sends a plain "home_change" broadcast for other components. It is skipped when
                // the fragment had no activity when the presenter was built.
                Intent intent = new Intent();
                intent.setAction("home_change");
                if (mActivity != null) {
                    mActivity.sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<FusionHomeBean> availableHomes, FusionHomeBean curHome) {
            // Both flags are recomputed from the latest available homes and the current home each
            // time the list of families changes.
            boolean showHomeFuncManager = FamilyHomeUtils.showHomeFuncManager(mActivity, availableHomes, curHome);
            mHomeListViewManager.updateToolbar(showHomeFuncManager);

            boolean familyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, curHome);
            mHomeListViewManager.updateDashboard(familyInfoCompleted);
        }
    };

    /**
     * Registered with the device service only once a security or energy API is set. Each added or
     * removed device rechecks whether those entrances apply to the current home; a current home id
     * of 0 skips both checks.
     */
    public final OnDeviceServiceListener onDeviceServiceListener = new DefaultDeviceAddOrRemoveListener() {

        @Override
        public void onDevicesAdd(List<String> devicesIds, boolean hasFound) {
            if (mSecurityApi != null && mAbsFamilyService != null && mAbsFamilyService.getCurrentHomeId() != 0) {
                mSecurityApi.checkHomeSecurityEntrance(mAbsFamilyService.getCurrentHomeId(), null);
            }
            if (mEnergyManagementApi != null && mAbsFamilyService != null && mAbsFamilyService.getCurrentHomeId() != 0) {
                mEnergyManagementApi.checkHomeEnergyManagementEntrance(mAbsFamilyService.getCurrentHomeId(), null);
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            if (mSecurityApi != null && mAbsFamilyService != null && mAbsFamilyService.getCurrentHomeId() != 0) {
                mSecurityApi.checkHomeSecurityEntrance(mAbsFamilyService.getCurrentHomeId(), null);
            }
            if (mEnergyManagementApi != null && mAbsFamilyService != null && mAbsFamilyService.getCurrentHomeId() != 0) {
                mEnergyManagementApi.checkHomeEnergyManagementEntrance(mAbsFamilyService.getCurrentHomeId(), null);
            }
        }
    };

    /**
     * Registered with the family business service in the constructor; any update of a family's
     * name, location or rooms is passed to the view manager.
     */
    public final OnFamilyCompleteListener mOnFamilyCompleteListener = new OnFamilyCompleteListener() {

        @Override
        public void onFamilyUpdated(long homeId, String name, double lon, double lat, String geoName, List<String> rooms) {
            mHomeListViewManager.onFamilyUpdated();
        }
    };
    /**
     * Leaving a family asks the model for the available families again, the same call the public
     * requestAvailableFamilies makes.
     */
    public final OnLeaveFamilyListener mOnLeaveFamilyListener = new OnLeaveFamilyListener() {
        @Override
        public void onLeaveFamily(long homeId) {
            requestAvailableFamilies();
        }
    };

    public HomePagePresenter(Fragment fragment, IHomeListView listView) {
        // The base presenter is built from the fragment's context, so the fragment must already be
        // attached.
        super(fragment.getContext());

        // Registers for the SDK event bus, which delivers the onEvent and onEventMainThread
        // handlers in this class; onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);

        mActivity = fragment.getActivity();
        mFragment = fragment;
        mHomeProperty = new HomeProperty();
        mHomeListViewManager = new HomeListViewManager();
        // The main view takes key 0 and no room filter; extra home views are registered with their
        // own home id through registerExHomeView.
        mHomeListViewManager.registerListener(0, listView, null);

        mRouterPresenter = new RouterPresenter(mActivity);

        mCheckPermission = new CheckPermissionUtils(mActivity);
        // The model receives the handler and the permission helper, so it can post messages back
        // here and check permissions itself.
        mModel = new HomepageModel(fragment.getContext(), mActivity, mHandler, mCheckPermission);

        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        mCustomPanelCallerService = (AbsCustomPanelService) MicroServiceManager.getInstance().findServiceByInterface(AbsCustomPanelService.class.getName());

        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // With a family service present, the shift observer is registered and skill tips are
        // checked for the current home at once; onFamilyShift rechecks them on each later switch.
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(mOnFamilyChangeExObserver);
            //加载获取首页 Skill tips For Alexa
            checkSkillTips(mAbsFamilyService.getCurrentHomeId());
        }
        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        mHomepageServiceImpl = (HomepageServiceImpl) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        // Makes this presenter the listener of the homepage service, which is the source of
        // callbacks such as onRoomRelationChanged, onFamilyDevsChanged and
        // onNetChangedUpdateCache.
        if (mHomepageServiceImpl != null) {
            mHomepageServiceImpl.setHomepageServiceListener(this);
        }

        mAbsFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (mAbsFamilyBusinessService != null) {
            mAbsFamilyBusinessService.registerFamilyCompleteListener(mOnFamilyCompleteListener);
            mAbsFamilyBusinessService.registerLeaveFamilyListener(mOnLeaveFamilyListener);
        }
        boolean languageChanged = LangChangeDetector.isLanguageChanged(mActivity);
        // Records a stat event only when the detector reports a changed language.
        if (languageChanged) {
            StatUtil.setStatEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }
        //如果有插件化，那么需要使用插件化的deal
        try {
            // When the custom panel service offers a first-device click handler, it is inserted
            // into the panel caller service. Any exception in this block is caught and ignored, so
            // construction always goes on.
            if (mCustomPanelCallerService != null) {
                BaseClickDeal baseClickDeal = mCustomPanelCallerService.generateFirstDeviceClickDeal();
                if (baseClickDeal != null) {
                    mAbsPanelCallerService.insertFirstClickDeal(true, baseClickDeal);
                }
            }
        } catch (Exception e) {

        }

        if (mAbsFamilyService != null) {
            // Shows the current home's name right away, before any list data has loaded.
            mHomeListViewManager.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
        }
    }

    private void checkSkillTips(long currentFamilyId) {
        // Does nothing when the social login manager returns no login instance.
        ITuyaAmazonLogin loginInstance = SocialLoginManager.getAmazonLoginInstance();
        if (loginInstance != null) {
            loginInstance.checkSkillTips(mActivity, currentFamilyId);
        }
    }

    /**
     * Shows the IPC preview only when the stored switch is on, the stored threshold is not zero,
     * and at least that many non-shared items have category "sp". Example: threshold 2 with items
     * sp, shared sp, sp counts 1, skips, counts 2 and shows the preview. With threshold 0 the
     * preview is always hidden.
     */
    private void getIpcCount(List<HomeItemUIBean> lists) {
        boolean ipcSwitch = StorageHelper.getBooleanValue(IPC_SWITCH);
        int ipcThreshold = StorageHelper.getIntValue(IPC_THRESHOLD, 0);
        if (!ipcSwitch || ipcThreshold == 0) {
            mHomeListViewManager.setIpcPreviewVisible(false);
            return;
        }

        int count = 0;
        if (lists != null) {
            for (HomeItemUIBean item : lists) {
                // Items with no category and shared items never count toward the threshold.
                if (item.getCategory() == null || item.isShared()) {
                    continue;
                }
                if (TextUtils.equals(item.getCategory(), "sp")) {
                    count++;
                    // Stops counting once the threshold is reached, since more matches cannot
                    // change the result.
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
    }

    private String getNonePermissionTitle() {
        // Role -2 (RESULT_CANCEL) replaces the default no-permission title with the tenant
        // wording; every other role keeps the default.
        int role = getCurrentHomeRole();
        String title = mActivity.getResources().getString(R.string.ty_room_none_permission_title);
        if (role == RESULT_CANCEL) {
            title = mActivity.getResources().getString(R.string.xhzj_tenant_not_operate);
        }
        return title;
    }

    /**
     * 处理 msg, 负责业务逻辑和 UI 展示
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for each code handled here; unknown codes go to the base presenter's
        // handleMessage, which gives the return value.
        switch (msg.what) {
            case WHAT_JUMP_GROUP_PAGE: {
                // The sender must put a non-null Long in obj, because it is unboxed when passed to
                // jumpToGroupPage.
                Long groupId = (Long) msg.obj;
                jumpToGroupPage(groupId);
                break;
            }

            case MSG_REQUEST_DATA_TIMEOUT: {
                // Reached only if neither a data update nor a failure removed the timeout within
                // 15 seconds. The refresh button is shown so the user can retry.
                mHomeListViewManager.showToast(R.string.load_error);
                mHomeListViewManager.loadFinish();
                mHomeListViewManager.showUpdateBt(true);
                break;
            }

            // 数据请求失败
            case IHomepageModel.MSG_DATA_REQUEST_FAIL: {
                mHomeListViewManager.loadFinish();
                // Removes the pending timeout so the same failed load does not also show the
                // timeout toast later.
                mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);

                Result result = (Result) msg.obj;
                // Failures with error code "11100123" are not reported to the view; any other
                // failure passes its code and message on.
                if (result != null && !"11100123".equals(result.getErrorCode())) {
                    mHomeListViewManager.onRequestFailure(result.getErrorCode(), result.getError());
                }

                // The empty-by-error state is shown only when the model has no items at all;
                // cached items stay visible after a failure.
                if (mModel.getHomeUIBeanList() == null || mModel.getHomeUIBeanList().isEmpty()) {
                    mHomeListViewManager.updateNoneDataByError();
                }
                break;
            }

            // 更新看板
            case IHomepageModel.MSG_SHOW_DASHBOARD: {
                mHomeListViewManager.loadFinish();
                // obj must be a non-null Boolean, because it is unboxed into the dashboard flag.
                mHomeListViewManager.updateDashboard((Boolean) msg.obj);
                break;
            }

            // 更新工具栏
            case IHomepageModel.MSG_SHOW_HOME_FUNC_MANAGER:
                mHomeListViewManager.updateToolbar((Boolean) msg.obj);
                break;

            // 设备列表数据已更新
            case IHomepageModel.MSG_DATA_UPDATE: {
                updateDeviceList(msg);
                // the redraw the model planned after this one (a later change of the data) gets its message
                long next = mModel.costAUpdateRequest(System.currentTimeMillis());
                if (next > 0) {
                    mHandler.sendMessageDelayed(MessageBuilder.getMessage(IHomepageModel.MSG_DATA_UPDATE, next), next - System.currentTimeMillis());
                }
                break;
            }

            // 开始设备发现
            case IHomepageModel.MSG_START_BLE_SCAN: {
                mHomeListViewManager.startDeviceDiscovery();
                break;
            }

            // 首页配置请求成功
            case IHomepageModel.MSG_CONFIG_SUCCESS:
                Object object = msg.obj;
                // Nothing is stored unless obj is a ConfigBean. All values are saved before the
                // custom panel service is told to reload its config.
                if (object instanceof ConfigBean) {
                    ConfigBean configBean = (ConfigBean) object;
                    StorageHelper.setBooleanValue(IPC_SWITCH, configBean.isIpcSwitch());
                    StorageHelper.setIntValue(IPC_THRESHOLD, configBean.getIpcThreshold());
                    //三方开关
                    StorageHelper.setStringValue(AUTH_GUIDE_CATEGORY, configBean.getAuthGuideCategory());
                    StorageHelper.setStringValue(AUTH_GUIDE_URL, configBean.getAuthGuideUrl());

                    KeyValueCache.putString(GROUP_GUIDE_URL, configBean.getDeviceGroupGuideUrl());
                    //Android 常用面板
                    KeyValueCache.putString(PANEL_COMMON_CONFIG, configBean.getPanelCommonConfig());

                    if (mCustomPanelCallerService != null) {
                        mCustomPanelCallerService.reloadConfig();
                    }
                }
                break;
            // 定位权限提示
            case IHomepageModel.MSG_REQUEST_BLE_PERMISSION:
                // Once the user denies the permission, onRequestPermissionsResult sets this cache
                // flag and the prompt never appears again. The dialog also needs fine location to
                // be missing and no earlier prompt from this presenter.
                boolean isFirst = !KeyValueCache.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE");
                if (isFirst && !mCheckPermission.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !mShowedLocationTipDialog) {
                    mShowedLocationTipDialog = true;

                    String title = mActivity.getResources().getString(R.string.xhzj_location_permission_request_title);
                    String contentString = mActivity.getResources().getString(R.string.xhzj_location_permission_request_tip);
                    String sure = mActivity.getResources().getString(R.string.ty_agree);
                    String cancel = mActivity.getResources().getString(R.string.ty_disagree);
                    FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, title, contentString,
                            sure, cancel, new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object o) {
                                    String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                                    // The request goes through the fragment, and
                                    // onRequestPermissionsResult handles the result under
                                    // REQUEST_CODE_FOR_PERMISSION.
                                    mCheckPermission.requestPermissionFromFragment(mFragment, locationPermission,
                                            REQUEST_CODE_FOR_PERMISSION);
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object o) {
                                    return true;
                                }
                            });
                }
                break;

            default:
                return super.handleMessage(msg);
        }

        return true;
    }

    private void jumpToGroupPage(long groupId) {
        // Looks the group up in the home SDK's local data by id; an unknown id means nothing is
        // opened.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (null == groupBean) return;
        openItemPanel(groupBean);
    }

    /**
     * Stays null until setSecurityApi is called; onSecurityClick and the device listener skip
     * their security work while it is null.
     */
    public SecurityApi mSecurityApi;

    @Override
    public SecurityApi getSecurityApi() {
        return mSecurityApi;
    }

    @Override
    public void setSecurityApi(SecurityApi securityApi) {
        mSecurityApi = securityApi;
        // The device listener is registered only when a non-null API is set, so devices are not
        // rechecked before either entrance exists.
        if (mSecurityApi != null) {
            if (mAbsDeviceService != null) {
                mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
            }
        }
    }

    @Override
    public void onSecurityClick() {
        // Opens home security only when an API is set and the current home id is not 0.
        if (mSecurityApi != null && mAbsFamilyService != null && 0L != mAbsFamilyService.getCurrentHomeId()) {
            mSecurityApi.gotoHomeSecurity(mFragment.getContext());
        }
    }

    public EnergyManagementApi mEnergyManagementApi;

    @Override
    public EnergyManagementApi getEnergyManagementApi() {
        return mEnergyManagementApi;
    }

    @Override
    public void setEnergyManagementApi(EnergyManagementApi energyManagementApi) {
        // Follows the same rule as setSecurityApi; both setters register the same listener object
        // with the device service.
        mEnergyManagementApi = energyManagementApi;
        if (mEnergyManagementApi != null) {
            if (mAbsDeviceService != null) {
                mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
            }
        }
    }

    @Override
    public void onEnergyManagementClick() {
        // Opens energy management only when an API is set and the current home id is not 0.
        if (mEnergyManagementApi != null && mAbsFamilyService != null && 0L != mAbsFamilyService.getCurrentHomeId()) {
            mEnergyManagementApi.gotoHomeEnergyManagement(mFragment.getActivity());
        }
    }

    /**
     * 更新设备列表
     */
    private void updateDeviceList(Message msg) {
        // Ends loading, hides the refresh button and cancels the timeout first, so a late timeout
        // cannot show an error over fresh data.
        mHomeListViewManager.loadFinish();
        mHomeListViewManager.showUpdateBt(false);
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);

        // The shared HomeProperty gets the current style and admin flag before it is handed to the
        // view with the room and item lists.
        mHomeProperty.setStyle(mModel.getCurrentStyle());
        mHomeProperty.setAdmin(mModel.isInCurrentFamilyAdmin());

        mHomeListViewManager.updateData(mHomeProperty, mModel.getRoomUIBeanList(), mModel.getHomeUIBeanList());
        // With a current home, the title comes from the fusion SDK's home bean, and
        // HomeNameChangedEvent carries the same name to other bus subscribers. A home id of 0
        // skips this step.
        if (mAbsFamilyService.getCurrentHomeId() != 0) {
            FusionHomeBean homeBean = FusionSdk.newFusionHomeInstance(mAbsFamilyService.getCurrentHomeId()).getHomeBean();
            if (homeBean != null) {
                mHomeListViewManager.updateFamilyName(homeBean.getName());
                TuyaSdk.getEventBus().post(new HomeNameChangedEvent(homeBean.getName()));
            }
        }
        // The IPC preview and CommonDeviceEvent are refreshed after every list update, including
        // the updates replanned in handleMessage.
        getIpcCount(mModel.getHomeUIBeanList());
        TuyaSdk.getEventBus().post(new CommonDeviceEvent(true));
    }

    public void queryHomeList() {
        // Asks the fusion SDK for all homes. A null or empty list, a list with no home of status
        // 2, 4 or 5, or an error leaves everything unchanged.
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homes) {
                boolean pass = false;
                if (homes == null || homes.size() == 0) {
                    return;
                } else {
                    for (FusionHomeBean fhb : homes) {
                        if (fhb.getHomeStatus() == 2 || fhb.getHomeStatus() == 4 || fhb.getHomeStatus() == 5) {
                            pass = true;
                        }
                    }
                    if (!pass) {
                        return;
                    }
                }

                //有任一三方家庭满足条件
                JSONArray jsonArray = new JSONArray();
                boolean containCurrentFamily = false;
                // Every home whose id equals the current id updates the title, whatever its
                // status, but only homes of status 2, 4 or 5 go into the stored JSON array.
                for (FusionHomeBean fhb : homes) {
                    if (mAbsFamilyService.getCurrentHomeId() == fhb.getHomeId()) {
                        mHomeListViewManager.updateFamilyName(fhb.getName());
                        containCurrentFamily = true;
                    }
                    if (fhb.getHomeStatus() == 2 || fhb.getHomeStatus() == 4 || fhb.getHomeStatus() == 5) {
                        //处理数据保存到本地
                        JSONObject jObject = new JSONObject();
                        try {
                            // The converted id is stored as a string, made by concatenating it
                            // with an empty string, while name and role keep their own types.
                            jObject.put("homeId", "" + FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(fhb.getHomeId()));
                            jObject.put("homeName", fhb.getName());
                            jObject.put("userRole", fhb.getRole());
                            jsonArray.put(jObject);
                        } catch (JSONException e) {
                            // A JSON failure for one home drops only that entry from the array.
                            e.printStackTrace();
                        }
                    }
                }
                // The array replaces the "home_list" entry in the "third_platform" preferences
                // each time; apply writes it without waiting for disk.
                SharedPreferences sp = TuyaSdk.getApplication().getApplicationContext().getSharedPreferences("third_platform",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("home_list", jsonArray.toString());
                editor.apply();
                // When no returned home matches the current id, the first home in the list becomes
                // current. Example: homes A (status 1) and B (status 4) with current home C store
                // only B, then switch to A.
                if (!containCurrentFamily) {//若当前家庭在服务端被删了，将home_id 重置为可用的第一个家庭
                    FusionHomeBean fusionHomeBean = homes.get(0);
                    mAbsFamilyService.shiftCurrentFamily(fusionHomeBean.getHomeId(), fusionHomeBean.getName());
                }

                // Caches the whole returned list, including homes left out of the JSON array.
                ZhCacheManager.getInstance().saveToPrefs("home_list", homes);
            }

            @Override
            public void onError(String s, String s1) {
            }
        });
    }

    @Override
    public void onItemClick(HomeItemUIBean itemUiBean) {
        // The model maps the UI item to the object to open; null means it has no openable data for
        // that item.
        Object object = mModel.getClickData(itemUiBean);
        if (object != null) {
            openItemPanel(object);
            StatUtil.setStatEvent("4f3nbUVR1c9H3ofCcpRen");
        } else if (mCountsFix++ % 3 == 0) {
            mModel.updateCacheData();
        }
    }

    /**
     * Counts clicks that had no panel data; only onItemClick reads or changes it.
     */
    public int mCountsFix = 0;

    @Override
    public Style getCurStyle() {
        return mModel.getCurrentStyle();
    }

    public void registerExHomeView(long homeId, IHomeListView view, IRoomFilter filter) {
        // Extra views get the same updates as the main view, filtered by their room filter;
        // unregisterExHomeView removes them with the same home id.
        mHomeListViewManager.registerListener(homeId, view, filter);
    }

    public void unregisterExHomeView(long homeId) {
        mHomeListViewManager.unregisterListener(homeId);
    }

    @Override
    public void onSwitchClick(HomeItemUIBean homeItemUIBean) {
        // The admin flag goes with the switch command so the event receiver can apply permission
        // rules.
        EventSender.sendDpControlSwitch(homeItemUIBean, mModel.isInCurrentFamilyAdmin());
        StatUtil.setStatEvent("edffd7f343789da1ff93a0e4277aacd8");
    }

    @Override
    public void onDeviceShortcutsClick(ClientDpUiBean clientDpUiBean) {
        EventSender.sendDpControlUsefulFun(clientDpUiBean, mModel.isInCurrentFamilyAdmin());
    }

    @Override
    public void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> clientDpUiBeanList) {
        EventSender.sendDpControlUsefulFun(clientDpUiBeanList, mModel.isInCurrentFamilyAdmin());
    }

    @Override
    public void onShowUsefulTools(HomeItemUIBean homeItemUIBean) {
        // Passes the opposite of the item's current flag, so each call toggles between showing all
        // sub-items and the short list.
        mModel.updateShownData(null, homeItemUIBean, !homeItemUIBean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onShowUsefulTools(List<HomeItemUIBean> homeUIBeanList, HomeItemUIBean homeItemUIBean) {
        // Same toggle as the single-item version, but the model also gets the list the item
        // belongs to.
        mModel.updateShownData(homeUIBeanList, homeItemUIBean, !homeItemUIBean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onItemLongPressed(HomeItemUIBean itemUIBean) {
        // Any role above 0 may reorder. 0, negative roles and the -999 fallback for a missing
        // model get the no-permission dialog instead.
        int role = getCurrentHomeRole();
        if (role > 0) {
            // The phone vibrates before the null check, so a permitted long press on a null item
            // still vibrates but opens nothing.
            VibrateUtil.shake();
            if (itemUIBean == null) {
                return;
            }

            // Opens ordering for the cached family with the pressed item's id, and passes the
            // holder's room id, or null when no holder is set.
            mRouterPresenter.gotoClientOrderActivity(mModel.getCurrentCacheFamilyId(), itemUIBean.getId(),
                    getRoomIdHolder() != null ? getRoomIdHolder().getRoomId() : null);
        } else {
            //not permission
            String title = mActivity.getResources().getString(R.string.ty_member_not_operate);
            if (role == RESULT_CANCEL) {
                title = mActivity.getResources().getString(R.string.xhzj_tenant_not_operate);
            }

            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, title,
                    mActivity.getResources().getString(R.string.ty_contact_manager),
                    new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
        }

    }

    @Override
    public void onShiftStyle() {
        StatUtil.setStatEvent("3e001bec6c2c38a5f65d04a164af63d9");
        // The model changes the style; the new style reaches the view with the next data update,
        // since updateDeviceList reads it.
        mModel.shiftStyle();
    }

    public void onSpeechClick() {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec");
        mRouterPresenter.gotoSpeech();
    }

    @Override
    public void onAddDeviceClick() {
        // Defaults to home id 0 when no family service is available.
        long currentFamilyId = 0L;
        if (mAbsFamilyService != null) {
            currentFamilyId = mAbsFamilyService.getCurrentHomeId();
        }
        if (mModel.isInCurrentFamilyAdmin()) {
            // The device count is taken from the home id in CurrentHomeHolder. A null list always
            // counts as under the limit.
            List<FusionDeviceBean> homeDeviceList = FusionSdk.getDataInstance().getHomeDeviceList(CurrentHomeHolder.getInstance().getHomeId());
            // Admins at or over the limit only see a notice; for example, with a limit of 50, 50
            // devices block adding and 49 open device config.
            if (homeDeviceList != null && homeDeviceList.size() >= getDeviceAllowMaxNum()) {
                FamilyDialogUtils.showConfirmDialog(mActivity, "",
                        mActivity.getString(R.string.ty_home_device_over_limit), mActivity.getString(R.string.got_it),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {

                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            } else {
                mRouterPresenter.gotoDeviceConfig(mActivity, currentFamilyId);
            }

        } else {
            //not permission
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, getNonePermissionTitle(),
                    mActivity.getString(R.string.ty_contact_manager), mActivity.getString(R.string.cancel_tip), "", true,
                    new BooleanConfirmAndCancelListener() {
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
        // Falls back to home id 0 when no family service is present.
        long currentFamilyId = 0L;
        if (mAbsFamilyService != null) {
            currentFamilyId = mAbsFamilyService.getCurrentHomeId();
        }

        mRouterPresenter.goShareReceiveActivity(currentFamilyId);
    }

    @Override
    public void onRoomManagerClick() {
        StatUtil.setStatEvent("2ec6bf7d398f63b1bab56d5746bf1549");
        // Only admins reach room management; everyone else gets the no-permission dialog with a
        // role-based title.
        if (mModel.isInCurrentFamilyAdmin()) {
            mRouterPresenter.gotoRoomManager();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, getNonePermissionTitle(),
                    mActivity.getString(R.string.ty_contact_manager), mActivity.getString(R.string.cancel_tip), "", true,
                    new BooleanConfirmAndCancelListener() {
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
    public void onClientOrderClick() {
        // Uses the same role rule as onItemLongPressed, but opens ordering with an empty item id
        // instead of a pressed item.
        int role = getCurrentHomeRole();
        StatUtil.setStatEvent("3e9c21353d80a01330171d2c63fc1492");
        //go to sort activity
        if (role > 0) {
            mRouterPresenter.gotoClientOrderActivity(mModel.getCurrentCacheFamilyId()
                    , "", getRoomIdHolder() != null ? getRoomIdHolder().getRoomId() : null);
        } else {
            //not permission
            String title = mActivity.getResources().getString(R.string.ty_member_not_operate);
            if (role == RESULT_CANCEL) {
                title = mActivity.getResources().getString(R.string.xhzj_tenant_not_operate);
            }

            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, title,
                    mActivity.getString(R.string.ty_contact_manager), mActivity.getString(R.string.cancel_tip), "", true,
                    new BooleanConfirmAndCancelListener() {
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

    /**
     * Set by the view through setRoomIdHolder; while it is null, the ordering screens get a null
     * room id.
     */
    public IRoomIdHolder mRoomIdHolder;

    @Override
    public IRoomIdHolder getRoomIdHolder() {
        return mRoomIdHolder;
    }

    @Override
    public void setRoomIdHolder(IRoomIdHolder holder) {
        mRoomIdHolder = holder;
    }

    public void gotoBackUpActivity() {
        // Opens the "back_up" route through UrlRouter with the fragment's activity.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "back_up"));
    }

    public void onHeaderClicked() {
        mRouterPresenter.gotoPersonalInfo();
    }

    public void onNotifyPullRefresh() {
        mRouterPresenter.onNotifyPullRefresh();
    }

    public void onNetWorkErrorClick() {
        mRouterPresenter.gotoNetCheck();
    }

    public void requestAvailableFamilies() {
        // Also run by the leave-family listener, so leaving a family reloads the list of families.
        mModel.requestAvailableFamilies();
    }

    /**
     * 获取列表数据
     */
    @Override
    public void requestListData() {
        // Unlike requestListDataAtInit, this neither shows loading nor starts the timeout. It also
        // rechecks the energy entrance when the current home id is not 0.
        mModel.requestData();
        if (mEnergyManagementApi != null && mAbsFamilyService != null && mAbsFamilyService.getCurrentHomeId() != 0) {
            mEnergyManagementApi.checkHomeEnergyManagementEntrance(mAbsFamilyService.getCurrentHomeId(), null);
        }
    }

    /**
     * 启动的时候首次获取数据，需要显示 Loading
     */
    @Override
    public void requestListDataAtInit() {
        // Shows loading before the config, first data load and home list requests are sent; the
        // timeout then limits how long loading can stay on screen.
        mHomeListViewManager.loadStart();
        mModel.requestConfig();
        mModel.requestDataFirstLoad();
        requestCountdown();
        queryHomeList();
    }

    private void requestCountdown() {
        // Removing first keeps one pending timeout, so calling this again restarts the 15-second
        // wait instead of adding a second message.
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA_TIMEOUT, REQUEST_DATA_TIME_LIMIT);
    }

    public void queryDeviceAllowMaxNum() {
        mModel.queryDeviceAllowMaxNum();
    }

    @Override
    public void onDestroy() {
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

    public void onPause() {
        // Cancels pending work in the panel caller service while the page is paused.
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.cancel();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CREATE_FIRST_FAMILY with the custom result code -2 is acted on. That value
        // is not Activity.RESULT_CANCELED, which is 0.
        if (requestCode == REQUEST_CREATE_FIRST_FAMILY) {
            if (resultCode == RESULT_CANCEL) {
                FamilyCreateResult.onFamilyCreated();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_FOR_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (mCheckPermission.isAllGranted(permissions, grantResults)) {
                        // When granted, the BLE status is refreshed using the model's current BLE
                        // state and true.
                        mModel.updateBLEStatus(mModel.isBLEEnable(), true);
                    } else {
                        FamilyToastUtil.showFaimlyToast(mActivity, R.string.ty_ble_permission_tip);
                        // After a denial this flag stops handleMessage from ever showing the
                        // location prompt again.
                        KeyValueCache.putBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
                    }
                }
                break;
            }
        }
    }

    public void onResume() {
        // Rechecks connectivity on each resume, so the network tip matches the current state even
        // if no bus event arrived.
        boolean isConnected = NetworkUtil.isNetworkAvailable(mActivity);
        netStatusCheck(isConnected);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        // Online, the model fetches warning data; offline, it redraws from its cached data.
        netStatusCheck(netWorkStatusEventModel.isAvailable());
        if (netWorkStatusEventModel.isAvailable()) {
            mModel.requestWarnData();
        } else {
            mModel.updateCacheData();
        }
    }

    @Override
    public void onNetChangedUpdateCache() {
        // Both this service callback and CacheUpdateEvent redraw the list from the model's cached
        // data without a network request.
        mModel.updateCacheData();
    }

    public void onEventMainThread(CacheUpdateEvent event) {
        mModel.updateCacheData();
    }

    @Override
    public void onRoomRelationChanged() {
        // Shows loading before requesting data so the view shows the refresh; updateDeviceList
        // ends the loading state.
        mHomeListViewManager.loadStart();//刷新下要
        mModel.requestData();
    }

    @Override
    public void onFamilyDevsChanged() {
        // Besides the list's loading state, a progress overlay is shown on the activity before new
        // data is requested.
        ProgressUtil.showLoading(mActivity, "");
        mHomeListViewManager.loadStart();//刷新下要
        mModel.requestData();
    }

    @Override
    @Deprecated
    public void onCreateFamilySuccess() {

    }

    private void netStatusCheck(boolean isAvailable) {
        // The -1 passed when online is never read, because networkTip only uses the message when
        // hiding is not requested.
        if (isAvailable) {
            networkTip(true, -1);
        } else {
            networkTip(false, ToastMessages.ty_no_net_info);
        }
    }

    private void networkTip(boolean status, int message) {
        if (status) {
            mHomeListViewManager.hideNetWorkTipView();
        } else {
            mHomeListViewManager.showNetWorkTipView(message);
        }
    }

    public boolean isInCurrentFamilyAdmin() {
        // Returns false without a model, so admin-only actions are refused.
        if (mModel != null) {
            return mModel.isInCurrentFamilyAdmin();
        }
        return false;
    }

    @Override
    public int getCurrentHomeRole() {
        // -999 when the model is null; it is not above 0, so every role-gated action shows the
        // no-permission dialog.
        if (mModel != null) {
            return mModel.getCurrentFamilyRole();
        } else {
            return -999;
        }
    }

    public void getLocalDeviceList() {
        mModel.getLocalDeviceList();
    }

    public long getDeviceAllowMaxNum() {
        // The device limit that onAddDeviceClick compares against the home's device count.
        return mModel.getReachedTheLimitNum();
    }

    public void onEventMainThread(GoPanelEvent event) {
        // Opens the event's target through the panel caller service's check-and-tip path; nothing
        // happens without that service.
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.goPanelWithCheckAndTip(mActivity, event.getPanelTarget(), event.getPanelExtra());
        }
    }

    /**
     * Gets update info in the background, then reacts in onPostExecute: a toast with the version
     * while downloading, the install dialog once downloaded, a toast when there is no new version,
     * and an upgrade prompt for any other status.
     */
    public class CheckVersionTask extends AsyncTask<Void, Void, UpdateDOWrapper> {

        @Override
        public UpdateDOWrapper doInBackground(Void... params) {
            return UpdateUtil.getUpdateInfo();
        }

        @Override
        public void onPostExecute(UpdateDOWrapper updateDOWrapper) {
            switch (updateDOWrapper.status) {
                case DOWNLOADING:
                    ToastUtil.showToast(mActivity,
                        mActivity.getString(ToastMessages.update_downloading, updateDOWrapper.updateDO.version));
                    break;
                case DOWNLOADED:
                    UpdateUtil.showInstallDialog(mActivity, updateDOWrapper.updateDO, null);
                    break;
                case NONEWVERSION:
                    TYToast.show(mActivity
                            , mActivity.getResources().getString(R.string.xhzj_no_panel));
                    break;
                default:
                    // Level 3 hides the cancel button and passes false as the cancel flag, and
                    // onCancel then returns false. Level 2, for example, gets a cancel button and
                    // onCancel returns true.
                    final UpdateBean updateBean = updateDOWrapper.getUpdateBean();
                    final int upgradeLevel = updateBean.getUpgradeLevel();
                    // 升级等级 3 为强制升级，不提供取消按钮
                    UpdateUtil.showConfirmAndCancelDialog(mActivity, "", mActivity.getString(R.string.ty_app_upgrade_tips),
                            mActivity.getString(R.string.upgrade_at_once),
                            upgradeLevel == 3 ? null : mActivity.getString(R.string.not_upgrade),
                            upgradeLevel != 3,
                            new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object obj) {
                                    // Confirming opens the update URL with ACTION_VIEW and returns
                                    // false.
                                    Uri uri = Uri.parse(updateBean.getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mActivity.startActivity(intent);
                                    return false;
                                }

                                @Override
                                public boolean onCancel(Object obj) {
                                    return upgradeLevel != 3;
                                }
                            });
                    break;
            }
        }
    }

    private void openFusionDevicePanel(FusionDeviceBean deviceBean) {
        // Reads the device again from the fusion SDK's local data. The UI info check uses the bean
        // passed in, but the panel opens with the bean read here, after converting it to a Tuya
        // device bean.
        FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
        if (fusionDeviceBean == null || deviceBean.getProductBean().getFusionUiInfo() == null ||
        deviceBean.getProductBean().getFusionUiInfo().getUi() == null) {
            // A missing device or missing UI info shows the upgrade tips dialog with one confirm
            // button instead of a panel.
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    "",
                    mActivity.getString(R.string.ty_app_upgrade_tips),
                    mActivity.getString(R.string.ty_confirm),
                    "",
                    false,
                    false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
            return;
        } else  mAbsPanelCallerService.goPanel(mActivity,
                FusionDeviceUtils.getInstance().transferFusionDeviceBeanToTuya(fusionDeviceBean));
    }

    @SuppressLint("JavaChineseString")
    private void openItemPanel(Object object) {
        // Nothing happens for a null object or when no panel caller service exists. Groups are
        // looked up by id, and devices are routed by their channel string.
        if (object == null || mAbsPanelCallerService == null) {
            return;
        }
        if (object instanceof FusionGroupBean) {
            FusionGroupBean groupBean = (FusionGroupBean) object;
            GroupBean deviceBeanT = TuyaHomeSdk.getDataInstance().getGroupBean(groupBean.getId());
            if (deviceBeanT == null) {
                return;
            }
            // The group opens with the admin flag, so the panel can limit what non-admins may do.
            mAbsPanelCallerService.goPanel(mActivity, deviceBeanT, mModel.isInCurrentFamilyAdmin());
        } else if (object instanceof FusionDeviceBean) {
            FusionDeviceBean deviceBean = (FusionDeviceBean) object;
            if (deviceBean.getChannel().equals("jd")) {

                // Channel "jd" needs a token check first. An error with an empty or null message
                // shows a default toast; a false result shows the reauthorization dialog instead
                // of the panel.
                TuyaFusionJdManager.getInstance().checkDeviceToken(deviceBean.getDevId(), new ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (errorMessage == null || errorMessage.isEmpty()) {
                            TYToast.show(mActivity,
                                    mActivity.getResources().getString(R.string.xhzj_jd_account_no_allow));
                        } else {
                            TYToast.show(mActivity, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            openFusionDevicePanel((FusionDeviceBean) object);
                        } else {
                            showConfirmDialog("京东账号授权失效，需要此设备所有者在“第三方服务”菜单下重新进行账号授权");
                        }
                    }
                });

            }else if (deviceBean.getChannel().equals("yingshi")) {
                //萤石设备：先获取验证码，再打开预览
                mHomeListViewManager.loadStart();
                // Loading stays on while the verify code is fetched, and both callbacks end it. On
                // success the preview activity is started by class name with the fusion id, device
                // id, code and a false bell-call flag.
                new YSActivatorModel(mActivity, null).queryValidCode(deviceBean.getFusionDevId(),new YSActivatorModel.YSModelCallBack<YSValidCodeBean>() {

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        mHomeListViewManager.loadFinish();
                        TYToast.show(mActivity,
                                mActivity.getResources().getString(R.string.xhzj_ys_verify_error));
                    }

                    @Override
                    public void onSuccess(YSValidCodeBean result) {
                        mHomeListViewManager.loadFinish();
                        mActivity.startActivity(new Intent().setClassName(mActivity, "com.ralranor.activator.sdk.ys.activity.YSPreviewActivity").putExtra("device_id", deviceBean.getFusionDevId()).putExtra("device_serial", deviceBean.getDevId()).putExtra("verify_code", result.getValidateCode()).putExtra("is_bell_call", false));
                    }
                });
            } else if (deviceBean.getChannel().equals("haixin")) {
                // Channels "haixin" and "zh" open the fusion panel directly, with no authorization
                // check.
                openFusionDevicePanel(deviceBean);
            } else if (deviceBean.getChannel().equals("zh")) {
                openFusionDevicePanel(deviceBean);
            } else if (deviceBean.getChannel().equals("tuya")) {
                // Channel "tuya" opens the Tuya SDK's own device bean; an id the SDK does not know
                // opens nothing.
                DeviceBean deviceBeanT = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
                if (deviceBeanT == null) {
                    return;
                }
                mAbsPanelCallerService.goPanel(mActivity, deviceBeanT);
            } else {
                // Any channel not matched above falls here: "FT" opens directly, "ym" checks token
                // validity, and all others query the access token.
                if (((FusionDeviceBean) object).getChannel().equals("FT")) {
                    openFusionDevicePanel((FusionDeviceBean) object);
                } else if (((FusionDeviceBean) object).getChannel().equals("ym")){
                    new FamilyAuthorizeBusiness().isAccessTokenValid(deviceBean.getFusionDevId(), new Business.ResultListener<Boolean>() {

                        @Override
                        public void onSuccess(BusinessResponse response, Boolean aBoolean, String s) {
                            // Boolean.TRUE.equals treats a null result as not valid, so the panel
                            // opens only on an explicit true.
                            if (Boolean.TRUE.equals(aBoolean)) {
                                openFusionDevicePanel((FusionDeviceBean) object);
                            } else {
                                if ("ym".equals(((FusionDeviceBean) object).getChannel())){
                                    showConfirmDialog("云米账号授权失效，需要此设备所有者在“第三方服务”菜单下重新进行账号授权");
                                }else {
                                    showConfirmDialog("此设备未配置授权面板");
                                }
                                }
                        }

                        @Override
                        public void onFailure(BusinessResponse response, Boolean aBoolean, String s) {
                            // On a failed request the server's error message is shown as a toast
                            // and no panel opens.
                            TYToast.show(mActivity, response.errorMsg);
                        }
                    });
                }else {
                    new FamilyAuthorizeBusiness().queryAccessToken(deviceBean.getFusionDevId(),
                            new Business.ResultListener<AccessTokenResponse>() {
                                @Override
                                public void onFailure(BusinessResponse response, AccessTokenResponse accessTokenResponse, String s) {
                                    TYToast.show(mActivity, response.errorMsg);
                                }

                                @Override
                                public void onSuccess(BusinessResponse response, AccessTokenResponse accessTokenResponse, String s) {
                                    // A null auth flag counts as not authorized, the same as
                                    // false, and leads to the reauthorization dialog.
                                    if (Boolean.TRUE.equals(accessTokenResponse.isAuth())) {//是否授权
                                        openFusionDevicePanel((FusionDeviceBean) object);
                                    } else {
                                        showConfirmDialog("账号授权失效，需要此设备所有者在“第三方服务”菜单下重新进行账号授权");
                                    }
                                }
                            });
                }
            }
        }
    }

    @SuppressLint("JavaChineseString")
    private void showConfirmDialog(String message) {
        // The message goes in the dialog's title slot with empty content and a single confirm
        // label; both buttons only close the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, message, "", "确定", "",
                true, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void onEvent(HeadPicChangedEvent message) {
        // A bus notice that the head picture changed makes the view manager reload it.
        mHomeListViewManager.updateHeadPic();
    }

    /**
     * Subscribed to family-created events but takes no action on them.
     */
    public void onEvent(FamilyCreatedEvent message) {

    }
}
