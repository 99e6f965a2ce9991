/*
 * Builds the data behind a smart-home screen. It loads the current home from a disk cache, the
 * SDK's held data or the network, rebuilds the room list and per-home show settings, and asks
 * FamilyHomeDataManager to analyse items. Refresh requests then go through the shared SafeHandler
 * as MSG_DATA_UPDATE messages spaced at least 1.5 s apart. The device, group, infrared and
 * business-property listeners registered in the constructor lead into dataDeal, dataFusionDeal, a
 * local rebuild or requestData, and warning events are sampled to at most one refresh per five
 * seconds. The constructor registers receivers, listeners and the event bus, and onDestroy
 * releases them, so each instance needs onDestroy once it is finished.
 */
package com.tuya.smart.homepage.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevListener;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.IFusionHomeResultCallbackEx;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;
import com.tuya.smart.commonbiz.api.family.patch.OnFamilyDetailPatchObserver;
import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.bean.ConfigLimitBean;
import com.tuya.smart.homepage.bean.ShowBean;
import com.tuya.smart.homepage.business.ConfigBusiness;
import com.tuya.smart.homepage.business.DeviceLimitBusiness;
import com.tuya.smart.homepage.event.WarnEvent;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.enums.DeviceTriggerEnum;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.BLEUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.ralranor.zhcommon.manager.NewHomeDeviceManager;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.BroadcastRegistry;
import unnamed.DpStatisticsManager;
import unnamed.KeyValueCache;
import unnamed.MessageBuilder;
import unnamed.ReceiverTracer;

public class HomepageModel extends BaseModel implements IHomepageModel, WarnEvent {

    public static final String TAG = "FamilyHomeModel";
    public static final String SP_HOME_STYPE_TYPE = "home_list_type";
    /**
     * Error code sent with MSG_DATA_REQUEST_FAIL whenever a home bean to rebuild from is null or
     * has home id 0.
     */
    public static final String ERROR_CODE_PARSE_DATA = "11100123";
    /**
     * Values of the "state" extra that mStatusReceive reacts to; every other value falls through
     * and is ignored.
     */
    public static final int BLE_STATUS_OPEN = 12;
    public static final int BLE_STATUS_CLOSE = 10;
    /**
     * Item count above which the multi style is chosen by default: 11 or more items give
     * TYPE_MULTI, 10 or fewer give TYPE_FEW.
     */
    public static final int STYLE1_DEV_COUNTS_LIMIT = 10;
    public static final int UPDATE_TIME_SPACE_LIMIT = 1500;//数据更新刷新频率不可以小于1.5s，否则更新就延迟。

    public final CheckPermissionUtils mCheckPermission;
    public final AbsFamilyServiceDeviceBizPropListDecorator mFamilyServiceDecorator;
    public final AbsDeviceService mAbsDeviceService;
    public final Activity mActivity;
    /**
     * Per-item show settings for the home in mCurrentCacheFamilyId, mirrored as JSON in
     * preferences under "device_show_more_config_json" plus that id; as a copy-on-write list its
     * iterators see a snapshot, so edits during a loop do not throw.
     */
    public final List<ShowBean> mShownCache;
    /**
     * Ascending times in milliseconds of refreshes already sent or scheduled by requestUpdateView;
     * each appended time is larger than the one before, and costAUpdateRequest drops those already
     * past.
     */
    public final List<Long> mUpdateTimeList;
    /**
     * Room tabs: the synthetic all-devices room from addAllDevMockRoom first, when the role allows
     * it, then the home's rooms in the order the bean gives.
     */
    public final List<RoomUIBean> mRoomUIList;
    /**
     * Subscription to the sampled warning stream built by initWarnThrottleListener; disposed in
     * onDestroy.
     */
    public final Disposable disposable;

    public final String fAllDevString;

    /**
     * Null means not yet chosen; getCurrentStyle then reads the stored name or derives one, and
     * shiftFamily resets it to null for a new home.
     */
    public Style mCurrentStyle = null;
    public long reachedTheLimitNum = 65535;//最大支持的上限
    /**
     * Assigned only when the decorator service is found, which is also the only case in which
     * onDestroy unregisters it.
     */
    public DeviceBizPropListObtainObserver mObserver;

    /**
     * Receives home details from getHomeDetail: a cached result is shown at once, while a network
     * result first waits for the device-type request to finish, whether it succeeds or fails.
     */
    public final IFusionHomeResultCallback mITuyaHomeResultCallback = new IFusionHomeResultCallbackEx() {

        @Override
        public void onError(String s, String s1) {
            // Failures reach the view as MSG_DATA_REQUEST_FAIL with the code and message the SDK
            // passed in.
            resultError(MSG_DATA_REQUEST_FAIL, s, s1);
        }

        @Override
        public void onSuccess(FusionHomeBean homeBean, boolean isLoadFromLocalCache) {
            String test2 = String.format("mITuyaHomeResultCallback success.  homeBean.getDeviceList().size(): %s", homeBean.getDeviceList().size());
            // Cached data skips the device-type request, the re-save to the caches and the
            // statistics registration.
            if (isLoadFromLocalCache) {
                getHomeDetailSuccess(homeBean, true);
            } else {
                // Collects the fusion device id of every device so their types can be fetched in
                // one request.
                List<String> productIds = new ArrayList<>();
                for (FusionDeviceBean bean : homeBean.getDeviceList()
                ) {
                    productIds.add(bean.getFusionDevId());
                }
                NewHomeDeviceManager.getInstance().loadDeviceTypes(productIds, new NewHomeDeviceManager.RequestListener() {
                    @Override
                    public void onRequestSuccess() {
                        //  isLoadFromLocalCache 为TRUE 时 不再重复回调
                        getHomeDetailSuccess(homeBean, false);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // A failed type lookup still shows the home, the same way success does.
                        getHomeDetailSuccess(homeBean, false);
                    }
                });
                // Saved as soon as the type request starts, not after it ends; the constructor
                // reads the disk copy back under the same "home" key, and getCurrentFamilyRole
                // falls back to the memory copy.
                ZhCacheManager.getInstance().saveToDisk("home", homeBean);
                ZhCacheManager.getInstance().saveToMemory("home", homeBean);
                DpStatisticsManager.registerSuperProperties();
                DpStatisticsManager.registerDeviceListeners();
            }
        }
    };


    /**
     * Common end of both result paths: fires the devices-ready trigger, fetches warnings for the
     * home, rebuilds data through dataDeal, tells the view what to show and finally patches device
     * UI info.
     */
    private void getHomeDetailSuccess(FusionHomeBean homeBean, boolean isFromCache) {
        AbsHomepageTriggerService triggerService = (AbsHomepageTriggerService) MicroContext
                .findServiceByInterface(AbsHomepageTriggerService.class.getName());
        if (triggerService != null) {
            triggerService.fireDevicesTrigger(mActivity, homeBean, DeviceTriggerEnum.DEVICES_READY);
        }
        FamilyHomeDataManager.getInstance().requestWarnData(homeBean.getHomeId());
        dataDeal(homeBean);
        boolean isFamilyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, homeBean);
        // The dashboard flag and a BLE scan request are sent every time; the home-management entry
        // is only forced on when the home info is complete.
        mHandler.sendMessage(MessageBuilder.getMessage(MSG_SHOW_DASHBOARD, isFamilyInfoCompleted));
        mHandler.sendMessage(MessageBuilder.getMessage(MSG_START_BLE_SCAN, null));
        if (isFamilyInfoCompleted) {
            mHandler.sendMessage(MessageBuilder.getMessage(MSG_SHOW_HOME_FUNC_MANAGER, true));
            // The "home_change" broadcast is sent for network data, and for cached data only while
            // no network is available; cached data shown while online sends nothing.
            if (!isFromCache || !NetworkUtil.isNetworkAvailable(mActivity)) {
                Intent intent = new Intent();
                intent.setAction("home_change");
                mActivity.sendBroadcast(intent);
            }
        }
        getZHRNPanel(homeBean);
    }

    /**
     * 替换 UI info
     *
     * @param cacheBean
     */
    @SuppressLint("JavaChineseString")
    private void getZHRNPanel(FusionHomeBean cacheBean) {
        // Changes the device beans in place. For each device whose product already has UI info, a
        // non-empty UI info from the home manager replaces it, and one fixed product id is then
        // forced to the RN panel settings.
        if (cacheBean == null || cacheBean.getDeviceList() == null || cacheBean.getDeviceList().size() == 0) {
            return;
        }
        for (FusionDeviceBean bean : cacheBean.getDeviceList()) {
            if (bean.getProductBean() != null && bean.getProductBean().getFusionUiInfo() != null) {
                String tuyaUiInfo = "tuya uiInfo == uiInfo.getUi()" + bean.getProductBean().getFusionUiInfo().getUi();
                FusionUiInfo uiInfo = FusionSdk.getHomeManagerInstance().getUiInfoByDevId
                        (bean.getDevId());
                // A null result or an empty ui string keeps the product's existing UI info.
                if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getUi())) {
                    String bates = "acme uiInfo = " + uiInfo.getUi();
                    bean.getProductBean().setFusionUiInfo(uiInfo);
                } else {
                    String uiInfoErr = bean.getProductId() + "面板配置错误,返回uiinfo为null";
                }
                // 该产品强制使用 RN 面板
                if (bean.getProductId().equals("0cbgxtwtaivkoq6o") && bean.getProductBean().getFusionUiInfo() != null) {
                    bean.getProductBean().getFusionUiInfo().setType("RN");
                    bean.getProductBean().getFusionUiInfo().setRnFind(true);
                    bean.getProductBean().getFusionUiInfo().setAppRnVersion("5.34");
                }

            }
        }
    }

    private void saveShowType(Style style) {
        // Stores the enum constant name, which getCurrentStyle turns back into a Style with
        // Style.valueOf.
        KeyValueCache.putString(SP_HOME_STYPE_TYPE, style.name());
    }

    @Override
    public long getCurrentCacheFamilyId() {
        return mCurrentCacheFamilyId;
    }

    /**
     * Id of the home whose show settings are in mShownCache; 0 until the first valid home bean is
     * handled.
     */
    public long mCurrentCacheFamilyId = 0;

    private String getShowTypeNameInSP() {
        return KeyValueCache.getString(SP_HOME_STYPE_TYPE);
    }

    /**
     * Returns null when the SDK has no logged-in user.
     */
    private String getUid() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getUid();
        }
        return null;
    }

    private void initDefaultStyle(FusionHomeBean homeBeanCache) {
        // Runs only while no style name is stored, and sets mCurrentStyle without storing it, so
        // each rebuild can pick again. Example: 6 devices, 3 shared devices and 2 groups sum to
        // 11, above 10, so TYPE_MULTI; a sum of exactly 10 gives TYPE_FEW. Null lists count as 0.
        if (TextUtils.isEmpty(KeyValueCache.getString(SP_HOME_STYPE_TYPE))) {
            if (homeBeanCache == null) {
                return;
            }
            int sum = 0;
            sum += homeBeanCache.getDeviceList() != null ? homeBeanCache.getDeviceList().size() : 0;
            sum += homeBeanCache.getSharedDeviceList() != null ? homeBeanCache.getSharedDeviceList().size() : 0;
            sum += homeBeanCache.getGroupList() != null ? homeBeanCache.getGroupList().size() : 0;
            sum += homeBeanCache.getSharedGroupList() != null ? homeBeanCache.getSharedGroupList().size() : 0;
            if (sum > STYLE1_DEV_COUNTS_LIMIT) {
                mCurrentStyle = Style.TYPE_MULTI;
            } else {
                mCurrentStyle = Style.TYPE_FEW;
            }
        }
    }

    /**
     * Field initializers, including the listener objects registered below, run before this body,
     * so they are already non-null when handed to services.
     */
    public HomepageModel(Context context, Activity activity, SafeHandler handler, CheckPermissionUtils checkPermissionUtils) {
        super(context, handler);
        fAllDevString = context.getString(R.string.ty_all_device);
        mActivity = activity;
        mShownCache = new CopyOnWriteArrayList<>();
        // The data manager reads home, admin, BLE and show state back through mOnDataGetListener
        // and reports changes through it.
        FamilyHomeDataManager.getInstance().initListener();
        FamilyHomeDataManager.getInstance().setDataGetListener(mOnDataGetListener);

        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);

            mAbsDeviceService.getInfraredSubDevShownManager().registerInfraredSubDevDisplaySettingsListener(
                    mOnInfraredSubDevDisplaySettingsListener);
        }
        // Fusion device changes arrive on onFusionDeviceListener; unregistered in onDestroy.
        FusionSdk.getFusionDevStatusManager().registerDeviceListener(onFusionDeviceListener);

        mFamilyServiceDecorator = (AbsFamilyServiceDeviceBizPropListDecorator) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyServiceDeviceBizPropListDecorator.class.getName());
        if (mFamilyServiceDecorator != null) {
            mFamilyServiceDecorator.registerFamilyDetailPatchObserver(mObserver = new DeviceBizPropListObtainObserver());
        }
        mCheckPermission = checkPermissionUtils;
        mUpdateTimeList = new CopyOnWriteArrayList<>();

        mRoomUIList = new ArrayList<>();
        // Order matters here: fAllDevString, mRoomUIList and mFamilyServiceDecorator must all be
        // set first, because the role lookup needs the decorator; without it the role is -999 and
        // no all-devices room is added.
        addAllDevMockRoom();

        registerBLEBroadcast();
        // Registers onEvent for warning updates; the matching unregister is in onDestroy.
        TuyaSdk.getEventBus().register(this);
        // Subscribing here installs mOnWarningListener; until this line runs, onEvent has no
        // listener to call.
        disposable = initWarnThrottleListener();
        // Shows the last saved home from disk before any request returns; the bean is also put in
        // the memory cache, and dataDeal is posted to the activity's UI thread rather than run
        // inside the callback.
        ZhCacheManager.getInstance().loadFromDisk("home", FusionHomeBean.class, new ZhCacheManager.AsyncListen<FusionHomeBean>() {
            @Override
            public void onSuccess(FusionHomeBean bean) {
                if (bean != null) {
                    ZhCacheManager.getInstance().saveToMemory("home", bean);
                    mActivity.runOnUiThread(() -> dataDeal(bean));
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    private void addAllDevMockRoom() {
        RoomUIBean roomUIBean = new RoomUIBean();
        // Roles -2, 0, 1 and 2 give the room id -1, role -1 gives -2, and any other role,
        // including the -999 returned when there is no current home, adds no room at all.
        int role = getCurrentFamilyRole();
        switch (role) {
            case -2:
            case 0:
            case 1:
            case 2:
                roomUIBean.setId(-1L);
                break;
            case -1:
                roomUIBean.setId(-2L);
                break;
            default:
                return;
        }
        roomUIBean.setName(fAllDevString);
        mRoomUIList.add(roomUIBean);
    }

    public OnWarningListener mOnWarningListener;

    private void setWarnListener(OnWarningListener listener) {
        mOnWarningListener = listener;
    }

    @Override
    public void onDestroy() {
        // Releases what the constructor set up: the warning subscription, the BLE receiver, the
        // data manager, the device service listeners, the fusion listener, the patch observer and
        // the event bus.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        unregisterBLEBroadcast();
        FamilyHomeDataManager.getInstance().onDestroy();
        if (mAbsDeviceService != null) {
            mAbsDeviceService.getInfraredSubDevShownManager().unregisterInfraredSubDevDisplaySettingsListener(
                    mOnInfraredSubDevDisplaySettingsListener);
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            mAbsDeviceService.onDestroy();
        }
        FusionSdk.getFusionDevStatusManager().unregisterDeviceListener(onFusionDeviceListener);
        if (mFamilyServiceDecorator != null && mObserver != null) {
            mFamilyServiceDecorator.unregisterFamilyDetailPatchObserver(mObserver);
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void queryDeviceAllowMaxNum() {
        // On success the server's limit replaces the 65535 default; a failure or a null bean keeps
        // the value already held.
        new DeviceLimitBusiness().queryDeviceAllowMaxNum(new Business.ResultListener<ConfigLimitBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConfigLimitBean o, String error) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigLimitBean bean, String error) {
                if (bean == null) {
                    return;
                }
                reachedTheLimitNum = bean.getAllowMaxNum();
            }
        });
    }

    private Disposable initWarnThrottleListener() {
        // subscribe runs when the stream is subscribed below and stores a listener that pushes
        // "warn" into the emitter. sample then passes on only the latest item of each 5000 ms
        // window on the main thread: warnings at 100, 900 and 4200 ms give one emission at the
        // 5000 ms mark, and a window without warnings emits nothing.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                setWarnListener(() -> {
                    emitter.onNext("warn");
                });
            }
        }).sample(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());

        if (observable != null) {
            return observable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
                // With an empty item list nothing is re-analysed or refreshed; otherwise the
                // manager re-analyses and the refresh is scheduled on the UI thread.
                if (!FamilyHomeDataManager.getInstance().getUIBeanList().isEmpty()) {
                    FamilyHomeDataManager.getInstance().analysisData(() -> {
                        ThreadEnv.ui().execute(() -> requestUpdateView());
                    });
                }
            });
        } else {
            return null;
        }
    }

    @Override
    public void onEvent(WarnUpdateEventModel eventModel) {
        // Called through the event bus for each warning update; the sampled stream decides when a
        // refresh actually happens.
        if (mOnWarningListener != null) {
            mOnWarningListener.onWarnIncoming();
        }
    }

    public interface OnWarningListener {
        void onWarnIncoming();
    }

    /**
     * Listens for the bluetooth action string registered in registerBLEBroadcast.
     */
    public final BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReceiverTracer.traceOnReceive(this, context, intent);
            String stateChange = "bluetooth state change:" + intent.getIntExtra("state", 0);
            // A missing extra reads as 0, which matches neither constant, so nothing happens.
            int state = intent.getIntExtra("state", 0);
            // Acts only when the broadcast state agrees with isBLEEnable(), so a broadcast
            // already overtaken by another change causes no redraw.
            switch (state) {
                case BLE_STATUS_OPEN:
                    if (isBLEEnable()) {
                        updateBLEStatus(true, isBLEPermissionAllowed());
                    }
                    break;
                case BLE_STATUS_CLOSE:
                    if (!isBLEEnable()) {
                        updateBLEStatus(false, isBLEPermissionAllowed());
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Passes the config result to the view through the handler; a failure without a response
     * reports an empty code and message.
     */
    public final Business.ResultListener<ConfigBean> configListener = new Business.ResultListener<ConfigBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, ConfigBean configBean, String s) {
            if (bizResponse != null) {
                resultError(MSG_CONFIG_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            } else {
                resultError(MSG_CONFIG_FAILED, "", "");
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ConfigBean configBean, String s) {
            mHandler.sendMessage(MessageBuilder.getMessage(MSG_CONFIG_SUCCESS, configBean));
        }
    };

    @Override
    public List<RoomUIBean> getRoomUIBeanList() {
        return mRoomUIList;
    }


    private void registerBLEBroadcast() {
        IntentFilter statusFilter = new IntentFilter("com.tuya.smart.bluetooth.received");
        // Registered through BroadcastRegistry with the model's context, and released in onDestroy
        // through unregisterBLEBroadcast.
        BroadcastRegistry.from(mContext).register(mStatusReceive, statusFilter);
    }

    private void unregisterBLEBroadcast() {
        BroadcastRegistry.from(mContext).unregister(mStatusReceive);
    }


    /**
     * 是否已授予蓝牙所用的位置权限
     */
    @Override
    public boolean isBLEPermissionAllowed() {
        // Coarse location is the only permission checked here.
        return mCheckPermission.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean isBLEEnable() {
        // checkBLEEnabled is not called when hasSupportBLE returns false, because && stops at the
        // first false operand.
        return ConfigUtil.hasSupportBLE(mContext) && BLEUtil.checkBLEEnabled(mActivity);
    }

    @Override
    public void requestAvailableFamilies() {
        // Decides whether the home-management entry and the dashboard are shown, based on the full
        // home list.
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onError(String s, String s1) {
                // On error only the entry is updated: it is shown unless the current home name
                // counts as the default family.
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if (familyService != null) {
                    String currentHomeName = familyService.getCurrentHomeName();
                    boolean isDefaultFamily = FamilyHomeUtils.isDefaultFamily(mActivity, currentHomeName);
                    mHandler.sendMessage(MessageBuilder.getMessage(MSG_SHOW_HOME_FUNC_MANAGER, !isDefaultFamily));
                }
            }

            @Override
            public void onSuccess(List<FusionHomeBean> list) {
                List<FusionHomeBean> availableFamilies = new ArrayList<>();
                FusionHomeBean currentFamily = null;
                for (FusionHomeBean bean : list) {
                    // Homes with status 2, 4 or 5 count as available; the current home is picked
                    // by id whether or not it is available.
                    if (bean.getHomeStatus() == 2
                            || bean.getHomeStatus() == 4
                            || bean.getHomeStatus() == 5) {
                        availableFamilies.add(bean);
                    }
                    if (mFamilyServiceDecorator != null && mFamilyServiceDecorator.getCurrentHomeId() == bean.getHomeId()) {
                        currentFamily = bean;
                    }
                }
                // A current home without rooms is fetched again in full, and if that request fails
                // the partial bean is used. If no home matches the current id, null is passed on.
                boolean isRoomsUnCompleted = currentFamily != null && (currentFamily.getRooms() == null || currentFamily.getRooms().isEmpty());
                if (isRoomsUnCompleted) {
                    FusionHomeBean finalCurrentFamily = currentFamily;
                    FusionSdk.getHomeManagerInstance().queryHomeInfo(currentFamily.getHomeId(), new IFusionHomeResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            onGetCompleteHomeBean(availableFamilies, finalCurrentFamily);
                        }

                        @Override
                        public void onSuccess(FusionHomeBean tuyaHomeBean) {
                            onGetCompleteHomeBean(availableFamilies, tuyaHomeBean);
                        }
                    });
                } else {
                    onGetCompleteHomeBean(availableFamilies, currentFamily);
                }

            }
        });
    }

    private void onGetCompleteHomeBean(List<FusionHomeBean> availableFamilies, FusionHomeBean currentFamily) {
        boolean show = FamilyHomeUtils.showHomeFuncManager(mActivity, availableFamilies, currentFamily);
        // Two messages go to the view: the entry flag first, then the dashboard flag.
        mHandler.sendMessage(MessageBuilder.getMessage(MSG_SHOW_HOME_FUNC_MANAGER, show));

        boolean isFamilyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, currentFamily);
        mHandler.sendMessage(MessageBuilder.getMessage(MSG_SHOW_DASHBOARD, isFamilyInfoCompleted));
    }

    @Override
    public void requestDataFirstLoad() {
        // Waits for the current family through mOnCurrentFamilyGetter, which then loads details
        // with the flag true.
        if (mFamilyServiceDecorator != null) {
            mFamilyServiceDecorator.requestCurrentFamilyInfo(mOnCurrentFamilyGetter);
        }
    }

    @Override
    public void requestData() {
        // Passes false as the second argument, where the first load through mOnCurrentFamilyGetter
        // passes true.
        mFamilyServiceDecorator.getHomeDetail(mITuyaHomeResultCallback, false);
    }

    @Override
    public void requestConfig() {
        new ConfigBusiness().getConfig(configListener);
    }

    @Override
    public void requestWarnData() {
        if (mFamilyServiceDecorator != null) {
            FusionHomeBean currentFamily =
                    FusionSdk.getDataInstance().getHomeBean(mFamilyServiceDecorator.getCurrentHomeId());
            if (currentFamily != null) {
                String warn = "requestWarnData of " + currentFamily.getName();
                FamilyHomeDataManager.getInstance().requestWarnData(currentFamily.getHomeId());
                dataDeal(currentFamily);
            }

        }
    }

    @Override
    public void getLocalDeviceList() {
        // Home id 0 means no current home, so nothing is loaded; a null bean is also skipped
        // without an error message.
        if (mFamilyServiceDecorator != null &&
                mFamilyServiceDecorator.getCurrentHomeId() != 0) {
            FusionHomeBean homeBean = FusionSdk.newFusionHomeInstance(mFamilyServiceDecorator.getCurrentHomeId()).getHomeBean();
            if (homeBean != null) {
                dataDeal(homeBean);
            }
        }
    }

    @Override
    public void updateBLEStatus(boolean isSupport, boolean isPermissionAllow) {
        // Re-analyses the items and then schedules a throttled refresh on the UI thread.
        FamilyHomeDataManager.getInstance().analysisData(new Runnable() {
            @Override
            public void run() {
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestUpdateView();
                    }
                });
            }
        });
    }

    @Override
    public void updateCacheData() {
        if (mFamilyServiceDecorator != null) {
            FusionHomeBean homeBeanCache = FusionSdk.getDataInstance().getHomeBean(mFamilyServiceDecorator.getCurrentHomeId());
            dataDeal(homeBeanCache);
        }
    }

    public void updateFusionCacheData() {
        // Same lookup as updateCacheData, but rebuilt through dataFusionDeal.
        if (mFamilyServiceDecorator != null) {
            FusionHomeBean homeBeanCache = FusionSdk.getDataInstance().getHomeBean(mFamilyServiceDecorator.getCurrentHomeId());
            dataFusionDeal(homeBeanCache);
        }
    }

    /**
     * Same rebuild as dataDeal, but without the analysisData call before the manager cache is
     * cleared.
     */
    private void dataFusionDeal(FusionHomeBean homeBean) {
        StringBuilder haha = new StringBuilder("dataDeal, homeName: ").append(homeBean != null?homeBean.getName():"");

        if (homeBean != null && homeBean.getHomeId() != 0) {
            initDefaultStyle(homeBean);
            // Must run before mCurrentCacheFamilyId is updated: updateShowCacheData only reloads
            // when the id differs from the stored one, so show settings are read from preferences
            // only when the home changes.
            updateShowCacheData(homeBean.getHomeId());
            mCurrentCacheFamilyId = homeBean.getHomeId();

            // The room list is rebuilt from scratch, with the all-devices room first and then each
            // room of the home; getRooms() must not return null here.
            mRoomUIList.clear();
            addAllDevMockRoom();
            for (RoomBean item : homeBean.getRooms()
            ) {
                RoomUIBean itemBean = new RoomUIBean();
                itemBean.setId(item.getRoomId());
                itemBean.setName(item.getName());
                mRoomUIList.add(itemBean);
            }


            // Once the manager has cleared its cache, stale show entries are pruned and a refresh
            // is scheduled, both on the UI thread.
            FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                @Override
                public void run() {
                    ThreadEnv.ui().execute(new Runnable() {
                        @Override
                        public void run() {
                            updateShownCache();
                            requestUpdateView();
                        }
                    });
                }
            });
        } else {
            resultError(MSG_DATA_REQUEST_FAIL, ERROR_CODE_PARSE_DATA, "");
        }
    }

    /**
     * Main rebuild for a home bean: it picks a default style, loads the per-home show settings,
     * rebuilds the rooms, re-analyses items, and then prunes and refreshes. A null bean or home id
     * 0 is reported as a parse failure.
     */
    private void dataDeal(FusionHomeBean homeBeanCache) {
        StringBuilder stringBuilder = new StringBuilder("dataDeal, homeName: ").append(homeBeanCache != null ? homeBeanCache.getName() : "");
        if (homeBeanCache != null && homeBeanCache.getHomeId() != 0) {
            initDefaultStyle(homeBeanCache);
            // Example: with 0 stored and home id 42, the settings under the key ending in 42 are
            // loaded; a second call for 42 leaves mShownCache as it is.
            updateShowCacheData(homeBeanCache.getHomeId());
            mCurrentCacheFamilyId = homeBeanCache.getHomeId();
            mRoomUIList.clear();
            addAllDevMockRoom();
            for (RoomBean item : homeBeanCache.getRooms()
            ) {
                RoomUIBean itemBean = new RoomUIBean();
                itemBean.setId(item.getRoomId());
                itemBean.setName(item.getName());
                mRoomUIList.add(itemBean);
            }
            // Analysis is requested without a callback; the refresh is driven by the
            // clearCacheData callback that follows.
            FamilyHomeDataManager.getInstance().analysisData(null);
            FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                @Override
                public void run() {
                    ThreadEnv.ui().execute(new Runnable() {
                        @Override
                        public void run() {
                            updateShownCache();
                            requestUpdateView();
                        }
                    });
                }
            });

        } else {
            resultError(MSG_DATA_REQUEST_FAIL, ERROR_CODE_PARSE_DATA, "");
        }
    }

    @Override
    public int getCurrentFamilyRole() {
        // Returns -999 when there is no current home id, or when neither the SDK nor the
        // memory-cached "home" bean is found; the SDK bean is preferred.
        long currentHomeId = mFamilyServiceDecorator != null ? mFamilyServiceDecorator.getCurrentHomeId() : 0;
        if (currentHomeId == 0) {
            return -999;
        }
        FusionHomeBean homeBeanCache = FusionSdk.getDataInstance().getHomeBean(currentHomeId);
        if (homeBeanCache == null) {
            String HOME_MEMORY_KEY = "home";
            homeBeanCache = (FusionHomeBean) ZhCacheManager.getInstance().getFromMemory(HOME_MEMORY_KEY);
            if (homeBeanCache != null) {
                return homeBeanCache.getRole();
            }
            return -999;
        }
        return homeBeanCache.getRole();
    }

    @Override
    public boolean isInCurrentFamilyAdmin() {
        // Only an existing bean for a non-zero current home can give true.
        long familyId = (mFamilyServiceDecorator != null) ? mFamilyServiceDecorator.getCurrentHomeId() : 0;
        if (familyId == 0) {
            return false;
        }
        FusionHomeBean homeBean = FusionSdk.getDataInstance().getHomeBean(familyId);
        return homeBean != null && homeBean.isAdmin();
    }


    /**
     * 移除已到时的刷新时间点，返回下一个待刷新的时间点，没有则返回 -1
     */
    @Override
    public long costAUpdateRequest(long nowTime) {
        // Walks the ascending times once: every time at or before nowTime is dropped, and the
        // first later time is returned. Example: with [1000, 2500, 4000] and nowTime 2600, 1000
        // and 2500 are removed and 4000 is returned; with nowTime 5000 all three go and -1 is
        // returned.
        List<Long> needRemove = new ArrayList<>();
        long nextShowTime = -1;
        for (long time : mUpdateTimeList
        ) {
            if (nowTime >= time) {
                needRemove.add(time);
            } else if (nowTime < time) {
                nextShowTime = time;
                break;
            }
        }
        if (!needRemove.isEmpty()) {
            mUpdateTimeList.removeAll(needRemove);
        }
        return nextShowTime;
    }

    /**
     * Spaces refreshes at least UPDATE_TIME_SPACE_LIMIT apart. With no pending time, a refresh is
     * sent at once. Otherwise, when now is past the last time L, L + 1500 is appended and sent
     * after L + 1500 - now ms, unless a refresh message is already queued. Example: L = 10000 and
     * now = 10200 schedule 11500 after 1300 ms. When now is at or before L, nothing is added.
     */
    public void requestUpdateView() {
        long nowTime = System.currentTimeMillis();
        if (mUpdateTimeList.isEmpty()) {
            mUpdateTimeList.add(nowTime);
            mHandler.sendMessage(MessageBuilder.getMessage(MSG_DATA_UPDATE, nowTime));
        } else {
            long lastListTime = mUpdateTimeList.get(mUpdateTimeList.size() - 1);
            if (nowTime > lastListTime) {
                long countTime = lastListTime + UPDATE_TIME_SPACE_LIMIT;
                mUpdateTimeList.add(countTime);
                if (!mHandler.hasMessages(MSG_DATA_UPDATE)) {
                    // A negative delay, as when now is more than 1500 ms past L, is treated by
                    // Handler as zero, so the message is sent at once.
                    mHandler.sendMessageDelayed(MessageBuilder.getMessage(MSG_DATA_UPDATE, countTime), countTime - nowTime);
                }
            }
        }
    }

    @Override
    public void updateShownData(List<HomeItemUIBean> groupBeans, final HomeItemUIBean item, boolean isShow) {
        // The local setting is saved before the manager applies the change; only a true result
        // from the manager schedules a refresh on the UI thread.
        updateLocalConfig(groupBeans, item, isShow);
        boolean isForward = FamilyHomeDataManager.getInstance().updateShownData(groupBeans, item, isShow);
        if (isForward) {
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    requestUpdateView();
                }
            });
        }
    }

    private void updateLocalConfig(List<HomeItemUIBean> groupBeans, final HomeItemUIBean item, boolean isShow) {
        boolean isNeedUpdate = false;
        // Inside a group the chosen item gets isShow and every other member is set hidden, so at
        // most one member is shown. Example: group A, B, C with item B and isShow true gives A
        // false, B true, C false. Without a group only the item itself changes.
        if (groupBeans != null && !groupBeans.isEmpty()) {
            for (HomeItemUIBean uiBean : groupBeans) {
                if (uiBean.equals(item) && updateLocalConfig(uiBean.getId(), isShow)) {
                    isNeedUpdate = true;
                } else if (!uiBean.equals(item) && updateLocalConfig(uiBean.getId(), false)) {
                    isNeedUpdate = true;
                }
            }
        } else {
            if (updateLocalConfig(item.getId(), isShow)) {
                isNeedUpdate = true;
            }
        }

        // Preferences are written only when some entry was added or changed, under the key for the
        // current home id.
        if (isNeedUpdate) {
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId,
                    JSON.toJSONString(mShownCache));
        }
    }

    private boolean updateLocalConfig(String id, boolean isShow) {
        ShowBean showBean = foundData(id);
        boolean isNeedUpdate = false;
        // A missing entry is added even when isShow is false, so this returns true the first time
        // an id is seen.
        if (showBean == null) {
            showBean = new ShowBean();
            showBean.setHomeBeanId(id);
            showBean.setShown(isShow);
            mShownCache.add(showBean);
            isNeedUpdate = true;
        } else if (showBean.isShown() != isShow) {
            showBean.setShown(isShow);
            isNeedUpdate = true;
        }
        return isNeedUpdate;
    }

    private void updateShowCacheData(long familyId) {
        // Home id 0 or the home already loaded leaves the cache untouched. No stored JSON clears
        // it, while JSON that parses to null keeps the previous entries.
        if (familyId == 0 || familyId == mCurrentCacheFamilyId) {
            return;
        }
        String json = PreferencesUtil.getString("device_show_more_config_json" + familyId, "");
        if (!TextUtils.isEmpty(json)) {
            List<ShowBean> cacheConfig = JSON.parseArray(json, ShowBean.class);
            if (cacheConfig != null) {
                mShownCache.clear();
                mShownCache.addAll(cacheConfig);
            }
        } else {
            mShownCache.clear();
        }
    }

    private void updateShownCache() {
        // Nothing is pruned while the item list is empty, so stored settings survive until items
        // have been built.
        if (FamilyHomeDataManager.getInstance().getUIBeanList().isEmpty()) {
            return;
        }
        // Entries to drop are collected first and removed after the loop; preferences are
        // rewritten only when at least one entry was dropped.
        List<ShowBean> needRemove = new ArrayList<>();
        for (ShowBean bean : mShownCache
        ) {
            String id = bean.getHomeBeanId();
            boolean isFindID = false;
            for (HomeItemUIBean uiBean : FamilyHomeDataManager.getInstance().getUIBeanList()
            ) {
                if (uiBean.getId().equals(id)) {
                    isFindID = true;
                    break;
                }
            }
            if (!isFindID) {
                needRemove.add(bean);
            }
        }
        if (!needRemove.isEmpty()) {
            mShownCache.removeAll(needRemove);
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId,
                    JSON.toJSONString(mShownCache));
        }
    }


    private boolean isMoreShown(String id) {
        // An id with no entry counts as not shown.
        ShowBean showBean = foundData(id);
        return showBean != null && showBean.isShown();
    }

    /**
     * 按 id 查找缓存的显示配置，找不到返回 null
     */
    private ShowBean foundData(String id) {
        // Entries with an empty id never match, and the first match wins.
        for (ShowBean bean : mShownCache) {
            if (TextUtils.isEmpty(bean.getHomeBeanId())) {
                continue;
            }
            if (bean.getHomeBeanId().equals(id)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public List<HomeItemUIBean> getHomeUIBeanList() {
        return FamilyHomeDataManager.getInstance().getUIBeanList();
    }

    @Override
    public void shiftStyle() {
        // A null style is not TYPE_FEW, so the first shift after a reset selects TYPE_FEW.
        if (mCurrentStyle == Style.TYPE_FEW) {
            mCurrentStyle = Style.TYPE_MULTI;
        } else {
            mCurrentStyle = Style.TYPE_FEW;
        }
        // The choice is stored, so initDefaultStyle stops overriding it on later rebuilds.
        saveShowType(mCurrentStyle);
        requestUpdateView();
    }

    @Override
    public Style getCurrentStyle() {
        // The stored name must be a Style constant name, as written by saveShowType, since
        // Style.valueOf accepts nothing else. With no stored name the current item count decides,
        // and that choice is stored.
        if (mCurrentStyle == null) {
            String typeStr = getShowTypeNameInSP();
            if (!TextUtils.isEmpty(typeStr)) {
                mCurrentStyle = Style.valueOf(typeStr);
            } else {
                if (getHomeUIBeanList().size() > STYLE1_DEV_COUNTS_LIMIT) {
                    mCurrentStyle = Style.TYPE_MULTI;
                } else {
                    mCurrentStyle = Style.TYPE_FEW;
                }
                saveShowType(mCurrentStyle);
            }
        }
        return mCurrentStyle;
    }

    public final FamilyHomeDataManager.OnDataGetListener mOnDataGetListener = new FamilyHomeDataManager.OnDataGetListener() {
        @Override
        public ITuyaHome getCurrentTuyaHome() {
            return mFamilyServiceDecorator != null ? mFamilyServiceDecorator.getTuyaHome() : null;
        }

        @Override
        public List<HomeItemUIBean> getUIBeanList() {
            return FamilyHomeDataManager.getInstance().getUIBeanList();
        }

        @Override
        public boolean isAdmin() {
            return isInCurrentFamilyAdmin();
        }

        @Override
        public boolean isBLEOpen() {
            return isBLEEnable();
        }

        @Override
        public boolean isBLEPermissionAllowed() {
            return HomepageModel.this.isBLEPermissionAllowed();
        }

        @Override
        public boolean isSubItemShown(String id) {
            return isMoreShown(id);
        }

        @Override
        public void notifyDataChanged(boolean hasErrorDevice, boolean needClearCache) {
            // Refreshes are always scheduled on the UI thread; with needClearCache set, the
            // manager's cache is cleared first and the refresh runs from its callback.
            Runnable updateTask = new Runnable() {
                @Override
                public void run() {
                    requestUpdateView();
                }
            };
            if (needClearCache) {
                FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                    @Override
                    public void run() {
                        ThreadEnv.ui().execute(updateTask);
                    }
                });
            } else {
                ThreadEnv.ui().execute(updateTask);
            }
        }

        @Override
        public void requestBLEPermission() {
            // Asks the view, through the handler, to request the BLE permission.
            mHandler.sendEmptyMessage(MSG_REQUEST_BLE_PERMISSION);
        }
    };

    @Override
    public FamilyHomeDataManager.OnDataGetListener getListener() {
        return mOnDataGetListener;
    }

    @Override
    public Object getClickData(HomeItemUIBean item) {
        return FamilyHomeDataManager.getInstance().getClickData(item);
    }

    /**
     * Most device and group changes rebuild from the home bean the SDK already holds; an added
     * device triggers a full requestData instead.
     */
    public final OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDeviceNameChanged(String devId, String name) {
            updateCacheData();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            if (devId != null) {
                // When the device is found and is an infrared Wi-Fi device, its sub-device display
                // settings for the current home are removed; the rebuild below runs in every case.
                final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null && deviceBean.isInfraredWifi() && mAbsDeviceService != null) {
                    String deleted = "Infrared gw dev: " + deviceBean.getName() + " removed.";
                    mAbsDeviceService.getInfraredSubDevShownManager().removeInfraredSubDevDisplaySettings(
                            mCurrentCacheFamilyId, devId);
                }
            }
            updateCacheData();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            updateCacheData();
        }

        @Override
        public void onGroupAdd(long groupId) {
            updateCacheData();
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {
            updateCacheData();
        }

        @Override
        public void onDevicesAdd(List<String> list, boolean b) {
            requestData();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {
            updateCacheData();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {
            updateCacheData();
        }

        @Override
        public void onShareFamilyRemoved() {
            updateCacheData();
        }
    };

    /**
     * Info updates and removals rebuild through dataFusionDeal, an added device reloads from the
     * network, and data-point and online changes are not handled here.
     */
    public final IFusionDevListener onFusionDeviceListener = new IFusionDevListener() {
        @Override
        public void onDevInfoUpdate(String fDevId, String tDevId, String devName) {
            // The manager refreshes the single device named by tDevId before the whole home is
            // rebuilt.
            FamilyHomeDataManager.getInstance().updateInformation(tDevId);
            updateFusionCacheData( );
        }

        @Override
        public void onDpUpdate(String fDevId, String tDevId, String devName, String dps) {
        }

        @Override
        public void onDevAdded(String devId, String devName) {
            requestData();
        }

        @Override
        public void onDevRemoved(String fDevId, String tDevId, String devName) {
            updateFusionCacheData();
        }

        @Override
        public void onOnlineChanged(String fDevId, String tDevId, String devName, boolean isOnline) {
        }

    };


    /**
     * Reacts only to setting changes for the current home; removals of settings are not handled.
     */
    public final OnInfraredSubDevDisplaySettingsListener mOnInfraredSubDevDisplaySettingsListener = new OnInfraredSubDevDisplaySettingsListener() {
        @Override
        public void onDisplaySettingsChanged(Long aLong, String s, Boolean aBoolean) {
            if (aLong != null && mFamilyServiceDecorator != null && mFamilyServiceDecorator.getCurrentHomeId() == aLong) {
                // The home bean comes from the fusion SDK's data instance, and the changed flag is
                // passed on as aBoolean.
                refreshDevListDisplay(FusionSdk.getDataInstance().getHomeBean(mFamilyServiceDecorator.getCurrentHomeId()), aBoolean);
            }
        }

        @Override
        public void onDisplaySettingsRemoved(Long aLong, String s) {
        }

        // Same rebuild as dataDeal, except that when aBoolean is true the manager cache is kept
        // and no show entries are pruned; only a refresh is scheduled.
        private void refreshDevListDisplay(FusionHomeBean homeBean, boolean aBoolean) {
            StringBuilder stringBuilder = new StringBuilder("refreshDevListDisplay, homeName: ").append(homeBean!= null ? homeBean.getName() : "");
            if (homeBean == null || homeBean.getHomeId() == 0) {
                resultError(MSG_DATA_REQUEST_FAIL, ERROR_CODE_PARSE_DATA, "");
                return;
            }
            initDefaultStyle(homeBean);

            updateShowCacheData(homeBean.getHomeId());
            mCurrentCacheFamilyId = homeBean.getHomeId();

            mRoomUIList.clear();
            addAllDevMockRoom();
            for (RoomBean item : homeBean.getRooms()
            ) {
                RoomUIBean itemBean = new RoomUIBean();
                itemBean.setId(item.getRoomId());
                itemBean.setName(item.getName());
                mRoomUIList.add(itemBean);
            }

            FamilyHomeDataManager.getInstance().analysisData(null);

            if (!aBoolean) {
                FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                    @Override
                    public void run() {
                        ThreadEnv.ui().execute(new Runnable() {
                            @Override
                            public void run() {
                                updateShownCache();
                                requestUpdateView();
                            }
                        });
                    }
                });
            } else {
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        requestUpdateView();
                    }
                });
            }
        }
    };


    /**
     * Runs once: it cancels its own registration, then loads details with the flag true and
     * registers for upgrade status of the current home.
     */
    public final OnCurrentFamilyGetter mOnCurrentFamilyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long homeId, String homeName) {
            if (mFamilyServiceDecorator != null) {
                mFamilyServiceDecorator.cancelRequestCurrentFamilyInfo(this);
                mFamilyServiceDecorator.getHomeDetail(mITuyaHomeResultCallback, true);
                //获取升级状态信息
                FamilyHomeDataManager.getInstance().registUpgradeStatusListener(
                        mFamilyServiceDecorator.getCurrentHomeId());
            }
        }
    };

    @Override
    public void shiftFamily(long currentSwitchHomeId) {
        if (currentSwitchHomeId == 0) {
            return;
        }
        if (mFamilyServiceDecorator != null) {
            if (getHomeUIBeanList() != null) {
                getHomeUIBeanList().clear();
                mCurrentStyle = null;
            }
            if (mAbsDeviceService != null) {
                mAbsDeviceService.clearCache();
            }
            // Reloads through mITuyaHomeResultCallback with the flag false, like any other
            // requestData call.
            requestData();
            FamilyHomeDataManager.getInstance().registUpgradeStatusListener(currentSwitchHomeId);
        }
    }

    @Override
    public long getReachedTheLimitNum() {
        return reachedTheLimitNum;
    }

    /**
     * 设备业务属性列表变化时刷新当前家庭的缓存数据
     */
    public final class DeviceBizPropListObtainObserver implements OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> {

        /**
         * Sorting each incoming list with this comparator gives a fixed order, so two lists with
         * the same contents in a different order compare equal.
         */
        public final DeviceBizPropBeanComparator comparator = new DeviceBizPropBeanComparator();
        /**
         * Last list received, already sorted; it starts empty, so the first non-empty list always
         * counts as a change.
         */
        public List<DeviceBizPropBean> oldList = new ArrayList<>();

        private DeviceBizPropListObtainObserver() {
        }

        @Override
        public void onGetFamilyDetailPatch(List<DeviceBizPropBean> list) {
            final StringBuilder stringBuilder = new StringBuilder("patch obtained, size: ").append(list != null ? list.size() : 0);
            if (list != null) {
                // The incoming list itself is sorted in place and then kept as oldList.
                if (list.size() > 1) {
                    Collections.sort(list, comparator);
                }
                // A change in size, devId or OTA status calls updateCacheData, but only when the
                // home SDK holds a bean with a non-zero id for the current home. Example: old [A
                // status 1, B status 0] and new [B status 0, A status 1] sort alike and compare
                // equal, so nothing is rebuilt; if A's status becomes 2, an element differs and
                // data is rebuilt.
                if (oldList.size() != list.size() || !isListEquals(oldList, list)) {
                    HomeBean currentHomeBean =
                            TuyaHomeSdk.getDataInstance().getHomeBean(mFamilyServiceDecorator.getCurrentHomeId());
                    if (currentHomeBean != null && currentHomeBean.getHomeId() != 0) {
                        updateCacheData();
                    }
                }
                oldList = list;
            }
        }

        private boolean isListEquals(List<DeviceBizPropBean> list1, List<DeviceBizPropBean> list2) {
            // The same reference counts as equal. Otherwise both lists are walked in step, a null
            // element matches only null, and leftover elements in either list make them unequal.
            if (list2 == list1) {
                return true;
            }
            if (list2 == null) {
                return false;
            }
            ListIterator<DeviceBizPropBean> iterator1 = list1.listIterator();
            ListIterator<DeviceBizPropBean> iterator2 = list2.listIterator();
            while (iterator1.hasNext() && iterator2.hasNext()) {
                DeviceBizPropBean object1 = iterator1.next();
                DeviceBizPropBean object2 = iterator2.next();
                if (!(object1 == null ? object2 == null : isObjectEquals(object1, object2))) {
                    return false;
                }
            }
            return !(iterator1.hasNext() || iterator2.hasNext());
        }

        private boolean isObjectEquals(DeviceBizPropBean object1, DeviceBizPropBean object2) {
            // Beans match on devId and OTA upgrade status only; all other fields are ignored.
            return object1 == object2 || object2 != null && Objects.equals(object1.getDevId(), object2.getDevId())
                    && Objects.equals(object1.getOtaUpgradeStatus(), object2.getOtaUpgradeStatus());
        }
    }

    /**
     * Orders beans by the hash of devId and OTA status. The order means nothing beyond being fixed
     * for equal fields; different beans can share a hash and then keep their relative order, as
     * Collections.sort is stable.
     */
    public static final class DeviceBizPropBeanComparator implements Comparator<DeviceBizPropBean> {

        private DeviceBizPropBeanComparator() {
        }

        @Override
        public int compare(DeviceBizPropBean o1, DeviceBizPropBean o2) {
            // 按 devId 与 OTA 升级状态的哈希值排序
            return Integer.compare(Objects.hash(o1.getDevId(), o1.getOtaUpgradeStatus()), Objects
                    .hash(o2.getDevId(), o2.getOtaUpgradeStatus()));
        }
    }
}
