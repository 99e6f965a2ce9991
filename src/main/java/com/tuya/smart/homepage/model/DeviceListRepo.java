/*
 * Backs the home page's device list. It loads the current family's home data, rebuilds the room
 * list and per-item expand flags, and reports results to the page as handler messages.
 * Device-service callbacks, Bluetooth broadcasts, warning events and family switches all end in
 * the same reload path: `dataDeal`, then a throttled `requestUpdateView`. Item data is held by the
 * `FamilyHomeDataManager` singleton, which calls back through `mOnDataGetListener`. Expand flags
 * are kept per family in preferences under a key ending in the family id. `onDestroy` undoes the
 * registrations made in the constructor.
 */
package com.tuya.smart.homepage.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.android.base.utils.PreferencesUtil;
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
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.bean.ShowBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BroadcastHelper;
import unnamed.KeyValueCache;
import unnamed.MessageBuilder;
import unnamed.ReceiverHook;

public class DeviceListRepo extends BaseModel implements IDeviceListRepo, WarnEvent {
    public static final int BLE_STATUS_CLOSE = 10;
    public static final int BLE_STATUS_OPEN = 12;
    public static final String SP_HOME_STYPE_TYPE = "home_list_type";
    public static final String TAG = "FamilyHomeModel";
    /**
     * Home pages with more than this many devices and groups default to the multi-device style;
     * exactly 10 still gets the few-device style.
     */
    public static final int STYLE1_DEV_COUNTS_LIMIT = 10;

    /**
     * Error code reported with `MSG_DATA_REQUEST_FAIL` when `dataDeal` gets a null home bean or
     * one whose id is 0.
     */
    public static final String ERROR_CODE_PARSE_DATA = "11100123";

    /**
     * Localized name of the synthetic "all devices" room, read once in the constructor before
     * `addAllDevMockRoom` uses it.
     */
    public final String fAllDevString;

    // 当前首页样式
    public Style mCurrentStyle = null;
    public Activity mActivity;
    public List<RoomUIBean> mRoomUIList;
    /**
     * Per-item expand flags for the current family. It is a `CopyOnWriteArrayList`, so the loops
     * in `foundData` and `updateShownCache` cannot throw `ConcurrentModificationException` if it
     * changes during iteration.
     */
    public List<ShowBean> mShownCache;
    /**
     * Family whose expand flags are in `mShownCache`; 0 until the first successful `dataDeal`.
     */
    public long mCurrentCacheFamilyId = 0L;
    public AbsDeviceService mAbsDeviceService;
    public AbsFamilyService mAbsFamilyService;
    public CheckPermissionUtils mCheckPermission;
    /**
     * Receives the current home's detail from the family service, both on first load and from
     * `requestData`.
     */
    public IFusionHomeResultCallback mITuyaHomeResultCallback = new IFusionHomeResultCallback() {
        @Override
        public void onError(String s, String s1) {
            resultError(IHomepageModel.MSG_DATA_REQUEST_FAIL, s, s1);
        }

        @Override
        public void onSuccess(FusionHomeBean currentHomeBean) {
            // The trigger service is optional; when present it is told the devices are ready
            // before the list is rebuilt.
            AbsHomepageTriggerService homepageTriggerService = MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
            if (homepageTriggerService != null) {
                homepageTriggerService.fireDevicesTrigger(mActivity, currentHomeBean, DeviceTriggerEnum.DEVICES_READY);
            }
            FamilyHomeDataManager.getInstance().requestWarnData(currentHomeBean.getHomeId());
            dataDeal(currentHomeBean);
            boolean familyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, currentHomeBean);
            // The dashboard and BLE-scan messages are always sent. The home-function-manager
            // message is sent only when the family info is complete, and then always with `true`.
            mHandler.sendMessage(MessageBuilder.getMessage(
                    IHomepageModel.MSG_SHOW_DASHBOARD,
                    familyInfoCompleted));
            mHandler.sendMessage(MessageBuilder.getMessage(
                    IHomepageModel.MSG_START_BLE_SCAN,
                    null));
            if (familyInfoCompleted) {
                mHandler.sendMessage(MessageBuilder.getMessage(
                        IHomepageModel.MSG_SHOW_HOME_FUNC_MANAGER,
                        true));
            }
        }
    };
    // 更新ui的时间节点
    public List<Long> mUpdateTimeList;
    /**
     * Minimum gap in milliseconds between queued UI refreshes.
     */
    public static final int UPDATE_TIME_SPACE_LIMIT = 800;

    public BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReceiverHook.onReceive(this, context, intent);
            // A missing extra reads as 0 and matches no case. Each case acts only when
            // isBLEEnable() agrees with the broadcast state.
            switch (intent.getIntExtra("state", 0)) {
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
     * Result of a config request, forwarded to the page as `MSG_CONFIG_SUCCESS` or
     * `MSG_CONFIG_FAILED`.
     */
    public Business.ResultListener<ConfigBean> configListener = new Business.ResultListener<ConfigBean>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, ConfigBean serverBean, String errorMsg) {
            if (businessResponse != null) {
                resultError(IHomepageModel.MSG_CONFIG_FAILED,
                        businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            } else {
                // With no response object, the failure is still reported, with empty code and
                // message.
                resultError(IHomepageModel.MSG_CONFIG_FAILED,
                        "", "");
            }
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ConfigBean serverBean, String relatedId) {
            mHandler.sendMessage(MessageBuilder.getMessage(IHomepageModel.MSG_CONFIG_SUCCESS,
                    serverBean));
        }
    };

    /**
     * Every change except a successful device configuration rebuilds the list from the locally
     * held home bean via `updateCacheData`.
     */
    public OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDeviceRemoved(String devId) {
            updateCacheData();
        }

        @Override
        public void onGroupAdd(long groupId) {
            updateCacheData();
        }

        @Override
        public void onGroupNameChanged(long groupId, String newName) {
            updateCacheData();
        }

        @Override
        public void onDevicesAdd(List<String> devIds, boolean bConfigSucess) {
            // A successful configuration asks the family service for full home detail instead, so
            // the new devices come from a fresh fetch.
            if (bConfigSucess) {
                requestData();
            } else{
                updateCacheData();
            }
        }

        @Override
        public void onDeviceNameChanged(String devId, String newName) {
            updateCacheData();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            updateCacheData();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
            updateCacheData();
        }

        @Override
        public void onShareFamilyRemoved() {
            updateCacheData();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {
            updateCacheData();
        }

    };
    /**
     * Bridge that lets `FamilyHomeDataManager` query this repo's state and ask for refreshes.
     */
    public FamilyHomeDataManager.OnDataGetListener mOnDataGetListener = new FamilyHomeDataManager.OnDataGetListener() {
        @Override
        public ITuyaHome getCurrentTuyaHome() {
            if (mAbsFamilyService != null) {
                return mAbsFamilyService.getTuyaHome();
            } else {
                return null;
            }
        }

        @Override
        public void notifyDataChanged(boolean isGroupChanged, boolean isAll) {
            // Every refresh is posted to the UI thread, because `requestUpdateView` reads and
            // writes the throttle list and handler state.
            Runnable updateUi = new Runnable() {
                @Override
                public void run() {
                    requestUpdateView();
                }
            };
            // For a full change, the manager's cache is cleared first, and the refresh runs only
            // from the clear-completion callback.
            if (isAll) {
                FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                    @Override
                    public void run() {
                        ThreadEnv.ui().execute(updateUi);
                    }
                });
            } else {
                ThreadEnv.ui().execute(updateUi);
            }
        }

        @Override
        public void requestBLEPermission() {
            mHandler.sendEmptyMessage(IHomepageModel.MSG_REQUEST_BLE_PERMISSION);
        }

        @Override
        public boolean isBLEOpen() {
            return isBLEEnable();
        }

        @Override
        public List<HomeItemUIBean> getUIBeanList() {
            return FamilyHomeDataManager.getInstance().getUIBeanList();
        }

        @Override
        public boolean isSubItemShown(String id) {
            return isMoreShown(id);
        }

        @Override
        public boolean isAdmin() {
            return isInCurrentFamilyAdmin();
        }

        @Override
        public boolean isBLEPermissionAllowed() {
            return DeviceListRepo.this.isBLEPermissionAllowed();
        }
    };

    /**
     * Returns false when the item has no stored flag, so items start collapsed.
     */
    private boolean isMoreShown(String homeBeanId) {
        ShowBean showBean = foundData(homeBeanId);
        return showBean != null && showBean.isShown();

    }

    /**
     * Linear search returning the first entry whose non-empty id equals the given one, or null. A
     * null id never matches, because `equals` is called on the stored id.
     */
    private ShowBean foundData(String homeBeanId) {
        ShowBean showBean = null;
        for (ShowBean show : mShownCache) {
            if (!TextUtils.isEmpty(show.getHomeBeanId()) && show.getHomeBeanId().equals(homeBeanId)) {
                showBean = show;
                break;
            }
        }
        return showBean;
    }

    /**
     * One-shot listener: it unregisters itself on the first callback, then fetches home detail and
     * watches firmware upgrades for the current home.
     */
    public OnCurrentFamilyGetter mOnCurrentFamilyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long homeId, String homeName) {
            if (mAbsFamilyService == null) {
                return;
            }
            // 收到回调后取消监听
            mAbsFamilyService.cancelRequestCurrentFamilyInfo(mOnCurrentFamilyGetter);
            // 获取首页数据
            mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, true);
            // 注册固件状态监听
            FamilyHomeDataManager.getInstance().registUpgradeStatusListener(mAbsFamilyService.getCurrentHomeId());
        }
    };

    /**
     * The order of setup matters. `fAllDevString` and `mRoomUIList` must exist before
     * `addAllDevMockRoom`, and the manager listener is set before any device callback can reach
     * `updateCacheData`.
     */
    public DeviceListRepo(Context context, Activity activity, SafeHandler handler, CheckPermissionUtils checkPermission) {
        super(context, handler);
        fAllDevString = context.getString(R.string.ty_all_device);
        mActivity = activity;
        mShownCache = new CopyOnWriteArrayList<>();
        FamilyHomeDataManager.getInstance().initListener();
        FamilyHomeDataManager.getInstance().setDataGetListener(mOnDataGetListener);
        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }

        mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        mCheckPermission = checkPermission;
        mUpdateTimeList = new CopyOnWriteArrayList<>();
        mRoomUIList = new ArrayList<>();
        addAllDevMockRoom();
        registerBLEBroadcast();

        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Adds the synthetic all-devices room, whose id depends on the role. Roles 0, 1 or 2 give id
     * -1, role -1 gives id -2, and any other role adds no room. That includes the -999 returned
     * when no home is known.
     */
    private void addAllDevMockRoom() {
        RoomUIBean mockRoomUIBean = new RoomUIBean();
        int role = getCurrentFamilyRole();
        switch (role) {
            case 0:
            case 1:
            case 2:
                mockRoomUIBean.setId(-1L);
                break;
            case -1:
                mockRoomUIBean.setId(-2L);
                break;
            default:
                return;
        }
        mockRoomUIBean.setName(fAllDevString);
        mRoomUIList.add(mockRoomUIBean);
    }


    /**
     * Rebuilds state from a home bean and then refreshes the UI.
     */
    private void dataDeal(FusionHomeBean fusionHomeBean) {
        if (fusionHomeBean == null || fusionHomeBean.getHomeId() == 0L) {
            resultError(IHomepageModel.MSG_DATA_REQUEST_FAIL
                    , ERROR_CODE_PARSE_DATA, "");
            return;
        }

        // `updateShowCacheData` must run before `mCurrentCacheFamilyId` is overwritten, because it
        // compares the new id with the previous family to decide whether to reload the flags.
        initDefaultStyle(fusionHomeBean);
        updateShowCacheData(fusionHomeBean.getHomeId());
        mCurrentCacheFamilyId = fusionHomeBean.getHomeId();
        // The room list is rebuilt from scratch with the all-devices room first, followed by the
        // home's rooms in their given order.
        mRoomUIList.clear();
        addAllDevMockRoom();
        for (RoomBean roomBean : fusionHomeBean.getRooms()) {
            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(roomBean.getRoomId());
            roomUIBean.setName(roomBean.getName());
            mRoomUIList.add(roomUIBean);
        }
        FamilyHomeDataManager.getInstance().analysisData(null);
        // Stale flags are pruned and the view refreshed only after the manager's cache clear
        // completes, on the UI thread.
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

    }

    /**
     * Drops expand flags for items no longer in the list and saves the rest only if something was
     * removed.
     */
    private void updateShownCache() {
        List<HomeItemUIBean> homeUIBeanList = FamilyHomeDataManager.getInstance().getUIBeanList();
        // With no items loaded yet, every flag would look stale, so pruning is skipped rather than
        // wiping the stored config.
        if (homeUIBeanList.isEmpty()) {
            return;
        }
        List<ShowBean> toRemoveList = new ArrayList<>();
        for (ShowBean showData : mShownCache) {
            String homeId = showData.getHomeBeanId();
            boolean isFound = false;
            for (HomeItemUIBean homeItemUIBean: homeUIBeanList) {
                if (homeItemUIBean.getId().equals(homeId)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                toRemoveList.add(showData);
            }
        }
        if (!toRemoveList.isEmpty()) {
            mShownCache.removeAll(toRemoveList);
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId, JSON.toJSONString(mShownCache));
        }
    }


    /**
     * Only when no style has been saved is a default picked from the total of own devices, shared
     * devices, groups and shared groups. For example, 8 devices and 3 groups make 11, which is
     * over 10, so the style is `TYPE_MULTI`. Null lists count as 0.
     */
    private void initDefaultStyle(FusionHomeBean fusionHomeBean) {
        // 第一次启动没有样式配置，根据设备数量生成默认首页
        if (TextUtils.isEmpty(getShowTypeNameInSP())) {
            if (fusionHomeBean == null) return;
            int deviceSize = fusionHomeBean.getDeviceList() != null ? fusionHomeBean.getDeviceList().size() : 0;
            // 分享设备
            deviceSize += fusionHomeBean.getSharedDeviceList() != null ? fusionHomeBean.getSharedDeviceList().size() : 0;
            deviceSize += fusionHomeBean.getGroupList() != null ? fusionHomeBean.getGroupList().size() : 0;
            deviceSize += fusionHomeBean.getSharedGroupList() != null ? fusionHomeBean.getSharedGroupList().size() : 0;
            // 超过10个使用多设备样式
            if (deviceSize > STYLE1_DEV_COUNTS_LIMIT) {
                mCurrentStyle = Style.TYPE_MULTI;
            } else {
                mCurrentStyle = Style.TYPE_FEW;
            }
        }
    }

    private String getUid() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getUid();
        }
        return null;
    }

    /**
     * 获取当前选中的首页样式
     */
    @Override
    public Style getCurrentStyle() {
        // Resolved lazily: a saved style name wins and must match a `Style` constant for
        // `valueOf`. Otherwise the choice is made from the current item count and saved.
        if (mCurrentStyle == null) {
            String styleName = getShowTypeNameInSP();
            if (!TextUtils.isEmpty(styleName)) {
                mCurrentStyle = Style.valueOf(styleName);
            } else {
                // 超过10个使用多设备样式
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

    private String getShowTypeNameInSP() {
        return KeyValueCache.getString(SP_HOME_STYPE_TYPE);
    }

    private void saveShowType(Style style) {
        KeyValueCache.putString(SP_HOME_STYPE_TYPE, style.name());
    }

    @Override
    public List<HomeItemUIBean> getHomeUIBeanList() {
        return FamilyHomeDataManager.getInstance().getUIBeanList();
    }

    @Override
    public void requestAvailableFamilies() {
        // Works out whether to show the home function manager and the dashboard, from the user's
        // homes and the current home.
        FusionSdk
                .getHomeManagerInstance()
                .queryHomeList(new IFusionGetHomeListCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // On failure the function manager is shown unless the current home name
                        // counts as the default family. The dashboard state is left unchanged.
                        AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                        if (absFamilyService != null) {
                            String homeName = absFamilyService.getCurrentHomeName();
                            boolean isDefault = FamilyHomeUtils.isDefaultFamily(mActivity, homeName);
                            mHandler.sendMessage(MessageBuilder.getMessage(IHomepageModel.MSG_SHOW_HOME_FUNC_MANAGER, !isDefault));
                        }
                    }

                    @Override
                    public void onSuccess(List<FusionHomeBean> list) {
                        final List<FusionHomeBean> availableFamilies = new ArrayList<>();
                        FusionHomeBean currentFamily = null;
                        for (FusionHomeBean fusionHomeBean : list) {
                            // Only homes with status 2, 4 or 5 count as available. The current
                            // home is matched separately by id, whatever its status.
                            if (fusionHomeBean.getHomeStatus() == 2
                                    || fusionHomeBean.getHomeStatus() == 4
                                    || fusionHomeBean.getHomeStatus() == 5) {
                                availableFamilies.add(fusionHomeBean);
                            }
                            if (mAbsFamilyService != null && fusionHomeBean.getHomeId() == mAbsFamilyService.getCurrentHomeId()) {
                                currentFamily = fusionHomeBean;
                            }
                        }
                        // The listed bean may lack rooms; the complete info is fetched first. If
                        // that fetch fails, the partial bean is used.
                        if (currentFamily != null && currentFamily.getRooms() == null) {
                            final FusionHomeBean finalCurrentFamily = currentFamily;
                            FusionSdk
                                    .getHomeManagerInstance()
                                    .queryHomeInfo(currentFamily.getHomeId(),
                                            new IFusionHomeResultCallback() {
                                                @Override
                                                public void onError(String s, String s1) {
                                                    onGetCompleteHomeBean(availableFamilies, finalCurrentFamily);
                                                }

                                                @Override
                                                public void onSuccess(FusionHomeBean fusionHomeBean) {
                                                    onGetCompleteHomeBean(availableFamilies, fusionHomeBean);
                                                }
                                            });
                        } else {
                            onGetCompleteHomeBean(availableFamilies, currentFamily);
                        }

                    }
                });
    }

    /**
     * `currentFamily` may be null when no listed home matches the current id.
     */
    private void onGetCompleteHomeBean(List<FusionHomeBean> availableFamilies, FusionHomeBean currentFamily) {
        boolean isShowFuncManger = FamilyHomeUtils.showHomeFuncManager(mActivity, availableFamilies, currentFamily);
        mHandler.sendMessage(MessageBuilder.getMessage(IHomepageModel.MSG_SHOW_HOME_FUNC_MANAGER,
                isShowFuncManger));
        boolean isInfoComplete = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, currentFamily);
        mHandler.sendMessage(MessageBuilder.getMessage(IHomepageModel.MSG_SHOW_DASHBOARD,
                isInfoComplete));
    }

    @Override
    public boolean isInCurrentFamilyAdmin() {
        // No family service or a current id of 0 means not admin. So does a home bean the data
        // instance cannot supply.
        long currentHomeId = 0;
        if (mAbsFamilyService != null) {
            currentHomeId = mAbsFamilyService.getCurrentHomeId();
        }
        if (currentHomeId == 0) {
            return false;
        }

        if (TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId) != null) {
            return TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId).isAdmin();
        }
        return false;
    }

    @Override
    public void requestData() {
        mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
    }

    /**
     * 通知UI更新
     */
    public void requestUpdateView() {
        // Throttle example: a call at t=1000 with an empty list queues 1000 and sends at once. A
        // call at 1200 queues 1800 and, if no update is pending, sends one delayed by 600 ms. A
        // call at 1300 is absorbed, because 1300 is not after 1800.
        long currentTime = System.currentTimeMillis();
        if (mUpdateTimeList.isEmpty()) {
            mUpdateTimeList.add(currentTime);
            mHandler.sendMessage(MessageBuilder.getMessage(
                    IHomepageModel.MSG_DATA_UPDATE,
                    currentTime
            ));
        } else {
            long lastTime = mUpdateTimeList.get(mUpdateTimeList.size() - 1);
            if (currentTime > lastTime) {
                long nextTime = lastTime + UPDATE_TIME_SPACE_LIMIT;
                mUpdateTimeList.add(nextTime);
                // While an update message is pending, the new time is only queued. If `nextTime`
                // is already past, the delay is negative, and the handler delivers the message
                // without waiting.
                if (! mHandler.hasMessages(IHomepageModel.MSG_DATA_UPDATE)) {
                    mHandler.sendMessageDelayed(MessageBuilder.getMessage(
                            IHomepageModel.MSG_DATA_UPDATE,
                            nextTime
                    ), nextTime - currentTime);
                }


            }
        }
    }

    @Override
    public long costAUpdateRequest(long currentTime) {
        List<Long> costOutTimeList = new ArrayList<>();
        long nextTime = -1;
        for (Long time : mUpdateTimeList) {
            if (currentTime >= time) {
                costOutTimeList.add(time);
            } else if (currentTime < time) {
                nextTime = time;
                break;
            }
        }
        if (! costOutTimeList.isEmpty()) {
            mUpdateTimeList.removeAll(costOutTimeList);
        }
        return nextTime;
    }

    @Override
    public List<RoomUIBean> getRoomUIBeanList() {
        return mRoomUIList;
    }

    @Override
    public void requestDataFirstLoad() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.requestCurrentFamilyInfo(mOnCurrentFamilyGetter);
        }
    }

    @Override
    public void shiftFamily(long nowFamilyId) {
        // A zero id is ignored. Clearing the items and `mCurrentStyle` makes `getCurrentStyle`
        // choose again for the new family before fresh data is requested.
        if (nowFamilyId != 0 && mAbsFamilyService != null) {
            if (getHomeUIBeanList() != null) {
                getHomeUIBeanList().clear();
                mCurrentStyle = null;
            }
            if (mAbsDeviceService != null) mAbsDeviceService.clearCache();
            requestData();
            FamilyHomeDataManager.getInstance().registUpgradeStatusListener(nowFamilyId);
        }
    }


    @Override
    public void getLocalDeviceList() {
        if (mAbsFamilyService != null && mAbsFamilyService.getCurrentHomeId() != 0) {
            FusionHomeBean fusionHomeBean = FusionSdk.newFusionHomeInstance(mAbsFamilyService.getCurrentHomeId())
                    .getHomeBean();
            if (fusionHomeBean != null) dataDeal(fusionHomeBean);
        }
    }

    @Override
    public void shiftStyle() {
        // Toggles between the two styles, and a null style becomes `TYPE_FEW`. The choice is saved
        // and the view refreshed.
        if (mCurrentStyle == Style.TYPE_FEW) {
            mCurrentStyle = Style.TYPE_MULTI;
        } else {
            mCurrentStyle = Style.TYPE_FEW;
        }
        saveShowType(mCurrentStyle);
        requestUpdateView();
    }

    @Override
    public void requestWarnData() {
        if (mAbsFamilyService != null) {
            FusionHomeBean fusionHomeBean = FusionSdk
                    .getDataInstance()
                    .getHomeBean(
                            mAbsFamilyService.getCurrentHomeId());
            if (fusionHomeBean != null) {
                FamilyHomeDataManager.getInstance().requestWarnData(fusionHomeBean.getHomeId());
                dataDeal(fusionHomeBean);
            }
        }
    }

    @Override
    public void onEvent(WarnUpdateEventModel warnUpdateEventModel) {
        // Warning updates are ignored until items exist; otherwise the manager re-analyses and the
        // view is refreshed on the UI thread.
        if (!FamilyHomeDataManager.getInstance().getUIBeanList().isEmpty()) {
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
    }

    @Override
    public Object getClickData(HomeItemUIBean uiBean) {
        return FamilyHomeDataManager.getInstance().getClickData(uiBean);

    }

    @Override
    public long getCurrentCacheFamilyId() {
        return mCurrentCacheFamilyId;
    }

    @Override
    public void updateShownData(List<HomeItemUIBean> childDataList, HomeItemUIBean parentData, boolean isShow) {
        updateLocalConfig(childDataList, parentData, isShow);
        boolean isCheckAll = FamilyHomeDataManager.getInstance().updateShownData(childDataList, parentData, isShow);
        if (isCheckAll) {
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    requestUpdateView();
                }
            });

        }
    }

    /**
     * In a child list only the chosen item takes `isShow`, and every sibling is forced to
     * collapsed. For example, with children A, B and C, parent B and `isShow` true, B is saved
     * expanded and A and C collapsed. Without children, only the parent is updated. The result is
     * written to preferences only when a flag changed.
     */
    private void updateLocalConfig(List<HomeItemUIBean> childDataList, HomeItemUIBean parentData, boolean isShow) {
        boolean isChanged = false;
        if (childDataList != null && !childDataList.isEmpty()) {
            for (HomeItemUIBean dataList : childDataList) {
                if (dataList.equals(parentData)) {
                    if (updateLocalConfig(dataList.getId(), isShow)) {
                        isChanged = true;
                    }
                } else {
                    if (updateLocalConfig(dataList.getId(), false)) {
                        isChanged = true;
                    }
                }
            }

        } else {
            if (updateLocalConfig(parentData.getId(), isShow)) {
                isChanged = true;
            }
        }

        if (isChanged) {
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId, JSON.toJSONString(mShownCache));
        }
    }

    /**
     * Adds a flag for an unknown id, which always counts as a change, or flips an existing one.
     * Returns whether anything changed.
     */
    private boolean updateLocalConfig(String id, boolean isChecked) {
        ShowBean data = foundData(id);
        boolean isChanged = false;
        if (data == null) {
            data = new ShowBean();
            data.setHomeBeanId(id);
            data.setShown(isChecked);
            mShownCache.add(data);
            isChanged = true;
        } else {
            if (data.isShown() != isChecked) {
                isChanged = true;
                data.setShown(isChecked);
            }
        }
        return isChanged;
    }

    private void updateShowCacheData(long newHomeId) {
        // Reloads flags only when switching to a different non-zero family. Nothing stored clears
        // the flags, while a stored string that parses to null leaves the old list in place.
        if (newHomeId != 0 && newHomeId != mCurrentCacheFamilyId) {
            String jsonData = PreferencesUtil.getString("device_show_more_config_json" + newHomeId, "");
            if (!TextUtils.isEmpty(jsonData)) {
                List<ShowBean> cacheList = JSON.parseArray(jsonData, ShowBean.class);
                if (cacheList != null) {
                    mShownCache.clear();
                    mShownCache.addAll(cacheList);
                }
            } else {
                mShownCache.clear();
            }
        }
    }


    @Override
    public void updateBLEStatus(boolean isOpen, boolean hasPermission) {
        // Re-analyses the item data and then refreshes the view on the UI thread.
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
        // A null home bean here reaches `dataDeal`, which reports `ERROR_CODE_PARSE_DATA`.
        if (mAbsFamilyService != null) {
            FusionHomeBean fusionHomeBean = FusionSdk
                    .getDataInstance()
                    .getHomeBean(mAbsFamilyService.getCurrentHomeId());
            dataDeal(fusionHomeBean);
        }
    }


    @Override
    public boolean isBLEPermissionAllowed() {
        return mCheckPermission.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public boolean isBLEEnable() {
        // True only if the app config supports BLE and the adapter check reports it enabled.
        return ConfigUtil.hasSupportBLE(mContext) && BLEUtil.checkBLEEnabled(mActivity);
    }

    @Override
    public int getCurrentFamilyRole() {
        long currentHomeId = 0;
        if (mAbsFamilyService != null) {
            currentHomeId = mAbsFamilyService.getCurrentHomeId();
        }
        if (currentHomeId == 0) {
            // -999 is returned when there is no current home or no bean for it.
            return -999;
        }

        if (TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId) != null) {
            return TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId).getRole();
        }
        return -999;
    }


    private void registerBLEBroadcast() {
        // Listens for this custom action on the helper's receiver; `mStatusReceive` reads its
        // "state" extra.
        IntentFilter intentFilter = new IntentFilter("com.tuya.smart.bluetooth.received");
        BroadcastHelper.getInstance(mContext).registerReceiver(mStatusReceive, intentFilter);
    }

    private void unregisterBLEBroadcast() {
        if (mStatusReceive != null) {
            BroadcastHelper.getInstance(mContext).unregisterReceiver(mStatusReceive);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's registrations: receiver, manager, device listener, both
        // services and the event bus.
        unregisterBLEBroadcast();
        FamilyHomeDataManager.getInstance().onDestroy();
        if (mAbsDeviceService != null) {
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            mAbsDeviceService.onDestroy();
        }

        if (mAbsFamilyService != null) {
            mAbsFamilyService.onDestroy();
        }

        TuyaSdk.getEventBus().unregister(this);
    }

}
