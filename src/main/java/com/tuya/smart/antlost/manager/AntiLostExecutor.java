/*
 * Watches Bluetooth anti-lost devices in the user's current home and raises alerts on the phone
 * for them. After login, either the family observer or a cached home bean leads to
 * registerListenerWithHome. That attaches a home listener, plus a device listener and a BLE scan
 * filter for each device whose category is in antiLostCategorySet. The filters live in
 * scanFilterMap, and one background scan is restarted with all of them through scanCallbackIntent.
 * A call data point set to true starts a looping find alarm and notification, and a device going
 * BLE-offline raises a disconnect alert and a reconnect. Each status change also records the
 * device in mLocationReqDevice and asks for a location, which onEvent reports for devices still
 * within LOCATION_TIMEOUT.
 */
package com.tuya.smart.antlost.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.antlost.R;
import com.tuya.smart.antlost.broadcast.BeaconBroadCastReceiver;
import com.tuya.smart.antlost.broadcast.NotificationBroadcastReceiver;
import com.tuya.smart.antlost.business.AntiLostBusiness;
import com.tuya.smart.antlost.utils.ScanFilterUtil;
import com.tuya.smart.antlost.utils.StringUtils;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.LocationUpdateEvent;
import com.syteno.stencil.location.LocationService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.LocationBeanEvent;
import unnamed.NotificationHelper;

/**
 * Single-instance enum whose constructor runs once, when INSTANCE is first touched. It reads the
 * SDK's application object to set up the timer, storage and notifications.
 */
public enum AntiLostExecutor implements LocationUpdateEvent {

    INSTANCE, ;

    public static final String TAG = "AntiLostManager";

    public static final String MMKV_NAME = "ANTI_LOST_DATA";

    public static final int NOTIFICATION_FIND_ID = 11012;

    public static final String NOTIFICATION_CHANNEL_ID = "tuya_common";

    /**
     * Two minutes in milliseconds (1000 * 60 * 2 = 120000). A device's location request is
     * reported only if the location arrives within this span after its status change.
     */
    public static final long LOCATION_TIMEOUT = 1000 * 60 * 2;

    /**
     * Guards the start of the find alert in operDeviceDp. Callers use tryLock, so a concurrent
     * caller skips instead of waiting.
     */
    public final Lock lock = new ReentrantLock();

    /**
     * Player for the short disconnect alarm. It is reused while the weak reference still yields it
     * and rebuilt otherwise.
     */
    public WeakReference<MediaPlayer> wrfMediaPlayer;

    /**
     * Player for the looping find alarm. Its isPlaying state is checked so that a repeated call
     * request does not start a second alert.
     */
    public WeakReference<MediaPlayer> findMediaPlayer;
    // Holds the looping find player strongly, so it is not collected while it sounds.
    private MediaPlayer findPlayer;

    /**
     * Set by assembleNotification on every API level, and both alert methods post through it.
     */
    public NotificationManager notificationManager;

    /**
     * Built only on API 26 and up, which are the same levels on which the scan methods are
     * reached.
     */
    public ScanSettings scanSettings;

    public static final String ANTI_LOST_CATEGORY_CODE = "fdq";

    public static final String ANTI_LOST_CATEGORY_DOOR_LOCK = "jtmspro";

    public static final String ANTI_LOST_CATEGORY_SOS = "sos";

    /**
     * Categories treated as anti-lost devices. The set is filled once in the constructor and read
     * by antiLostCategoryFilter.
     */
    public Set<String> antiLostCategorySet;

    public static final String ANTI_LOST_DP_CODE_CALL_KEY = "callphone";

    public static final String ANTI_LOST_DP_CODE_MOBILE_NOTIFY_SWITCH_KEY = "alarm_switch";

    /**
     * Broadcast PendingIntent that delivers scan results to BeaconBroadCastReceiver. The same
     * instance is passed to every start and stop call, and it stays null below API 26.
     */
    public PendingIntent scanCallbackIntent;

    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Called when the current family's details arrive, covering the cases where
     * registerFamilyDetailObserver could not register at once.
     */
    public final OnFamilyDetailObserver onFamilyDetailObserver = new OnFamilyDetailObserver() {
        @Override
        public void onGetCurrentFamilyDetail(HomeBean homeBean) {
            registerListenerWithHome(homeBean);
        }
    };

    /**
     * Keeps listeners and scan filters in step as devices join or leave the home after the first
     * registration.
     */
    public final ITuyaHomeStatusListener tuyaHomeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // The data cache may return null, but antiLostCategoryFilter rejects null, so getDevId
            // below is only reached with a bean.
            if (antiLostCategoryFilter(deviceBean)) {
                registerDevListener(deviceBean.getDevId(), iDevListener);
                registerBeaconMonitor(devId);
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            // Scan filters exist only on API 26 and up. Devices without a filter are left alone,
            // so the scan is not restarted needlessly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (scanFilterMap.containsKey(devId)) {
                    removeScanFilterLogic(devId);
                }
            }
        }

        @Override
        public void onGroupAdded(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onMeshAdded(String meshId) {

        }
    };

    /**
     * One shared listener registered on every anti-lost device. Callbacks carry the devId, so a
     * single instance serves them all.
     */
    public final IDevListener iDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
             operDeviceDp(devId, dpStr);
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A device seen for the first time defaults to false, so the alert only fires when a
            // recorded BLE-online state turns BLE-offline.
            Boolean wasOnline = deviceStatusMap.get(devId);
            if (null == wasOnline) {
                wasOnline = false;
            }
            // Example: the map holds true and the bean now reports BLE offline. The entry becomes
            // false, the alert may show and a reconnect starts. A second offline callback then
            // finds false and skips this block.
            if (deviceBean != null && !deviceBean.getCommunicationOnline(CommunicationEnum.BLE) && wasOnline) {
                deviceStatusMap.put(devId, false);

                // 查询当前 dp 告警开关
                String dpId = getDpIdByDpCode(ANTI_LOST_DP_CODE_MOBILE_NOTIFY_SWITCH_KEY, deviceBean);
                // Without an alarm_switch point in the schema no notification is shown, but the
                // reconnect below still runs.
                if (!StringUtils.isBlank(dpId)) {
                    Object dpValueStr = deviceBean.getDps().get(dpId);
                    // Only a value whose text parses as true (case-insensitive) enables the alert;
                    // null or any other text counts as off.
                    boolean dpValue = null != dpValueStr && Boolean.parseBoolean(dpValueStr.toString());
                    if (dpValue) {
                        // The id is the hash of devId, so each device keeps its own disconnect
                        // notification and a repeat replaces that device's previous one.
                        showDisconnectedNotify(Objects.hashCode(devId), deviceBean.getName());
                    }
                }

                reconnectAntiDevice(devId);
            }

            // 更新设备状态 Map
            if (deviceBean != null) deviceStatusMap.put(devId, deviceBean.getCommunicationOnline(CommunicationEnum.BLE));

            // 上报经纬度
            mLocationReqDevice.put(devId, new Date().getTime());
            // The requested location comes back later through onEvent. The time stored just above
            // decides, in reportLocation, whether it is still reported for this device.
            updateLocation();
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    // ScanFilter Map
    public Map<String, ScanFilter> scanFilterMap = new ConcurrentHashMap<>();

    // 防丢设备连接状态 Map
    public Map<String, Boolean> deviceStatusMap = new ConcurrentHashMap<>();

    public AntiLostBusiness antiLostBusiness = new AntiLostBusiness();

    public Map<String, ITuyaDevice> tuyaDeviceMap = new ConcurrentHashMap<>();

    // 定位请求设备 Map
    public Map<String, Long> mLocationReqDevice = new ConcurrentHashMap<>();

    public Timer timer;

    // AntiLostMmkv
    public MMKVManager mmkv;

    /**
     * The timer and storage are set up first, then the notification channel and scan settings,
     * then the category set that later listener callbacks read.
     */
    AntiLostExecutor() {
        timer = new Timer();
        mmkv = new MMKVManager(TuyaSdk.getApplication(), MMKV_NAME, false);
        notifyInit();
        antiLostCategorySetInit();
    }

    /**
     * Registers at once when a current home id exists and its bean is cached. Otherwise it waits
     * for onFamilyDetailObserver, and without a family service nothing is registered.
     */
    public void registerFamilyDetailObserver() {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            if (familyService.getCurrentHomeId() <= 0) {
                familyService.registerFamilyDetailObserver(onFamilyDetailObserver);
                return;
            }

            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
            if (homeBean != null) {
                registerListenerWithHome(homeBean);
            } else {
                familyService.registerFamilyDetailObserver(onFamilyDetailObserver);
            }
        }
    }

    private void unregisterFamilyDetailObserver() {

    }

    /**
     * Only asks the location service to refresh. The result arrives later as a LocationBeanEvent,
     * not here.
     */
    private void updateLocation() {

        LocationService mLocationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
        if (null != mLocationService) {
            mLocationService.updateLocation();
        }
    }

    private void antiLostCategorySetInit() {
        antiLostCategorySet = new HashSet<>();
        antiLostCategorySet.add(ANTI_LOST_CATEGORY_CODE);
        antiLostCategorySet.add(ANTI_LOST_CATEGORY_DOOR_LOCK);
        antiLostCategorySet.add(ANTI_LOST_CATEGORY_SOS);
    }

    /**
     * Returns false for a null bean, a null product or a blank category, so callers may pass beans
     * straight from the cache.
     */
    private boolean antiLostCategoryFilter(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getProductBean() == null ||
                StringUtils.isBlank(deviceBean.getProductBean().getCategory())) {
            return false;
        }

        return antiLostCategorySet.contains(deviceBean.getProductBean().getCategory());
    }

    /**
     * Keeps one device instance per devId in tuyaDeviceMap and reuses it. The listener is
     * registered on every call, including repeat calls for the same device.
     */
    private void registerDevListener(String devId, IDevListener iDevListener) {
        ITuyaDevice iTuyaDevice = tuyaDeviceMap.get(devId);
        if (iTuyaDevice == null) {
            iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            tuyaDeviceMap.put(devId, iTuyaDevice);
        }
        iTuyaDevice.registerDevListener(iDevListener);
    }

    private void registerHomeStatusListener(HomeBean homeBean) {
        // A home id of 0 is treated as no home and skipped.
        if (null == homeBean || homeBean.getHomeId() == 0) {
            return;
        }

        TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).registerHomeStatusListener(tuyaHomeStatusListener);
    }

    private void registerBleConnectStatus(HomeBean homeBean) {
        // A null or empty device list leaves everything unchanged. If the list has devices but
        // none pass the filter, the running scan is stopped on API 26 and up.
        if (null != homeBean && null != homeBean.getDeviceList() && homeBean.getDeviceList().size() != 0) {
            boolean hasAntiLostDevice = false;
            for (DeviceBean deviceBean : homeBean.getDeviceList()) {
                if (antiLostCategoryFilter(deviceBean)) {
                    hasAntiLostDevice = true;
                    // 注册设备监听
                    registerDevListener(deviceBean.devId, iDevListener);

                    // 注册Beacon监听
                    registerBeaconMonitor(deviceBean.devId);
                }
            }

            if (!hasAntiLostDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TuyaHomeSdk.getBleOperator().stopScan(scanCallbackIntent);
            }
        }
    }

    /**
     * Registers the home status listener first, then the per-device listeners and scan filters.
     */
    private void registerListenerWithHome(HomeBean homeBean) {
        if (homeBean == null) {
            return;
        }

        // 注册家庭状态监听
        registerHomeStatusListener(homeBean);

        // 注册蓝牙连接状态
        registerBleConnectStatus(homeBean);
    }

    /**
     * On API 26 and up this builds the scan callback PendingIntent (request code 1) and the scan
     * settings. The notification channel is set up on every level.
     */
    private void notifyInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(TuyaSdk.getApplication().getApplicationContext(), BeaconBroadCastReceiver.class));
            intent.setAction("antilost_find_show");
            intent.setPackage(TuyaSdk.getApplication().getPackageName());

            Context applicationContext = TuyaSdk.getApplication().getApplicationContext();
            int flags;
            // Android 12 (API 31) requires a PendingIntent mutability flag, so FLAG_IMMUTABLE is
            // added there. FLAG_UPDATE_CURRENT refreshes an existing intent with the same request
            // code and action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            NotificationHelper.beforeGetBroadcast(applicationContext, 1, intent, flags);
            PendingIntent broadcast = PendingIntent.getBroadcast(applicationContext, 1, intent, flags);
            NotificationHelper.afterGetBroadcast(broadcast, applicationContext, 1, intent, flags);
            scanCallbackIntent = broadcast;

            // Balanced scan mode, aggressive matching and a callback for every match.
            // setLegacy(true) limits results to legacy advertisements.
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setLegacy(true).build();
        }

        assembleNotification();
    }

    /**
     * dpStr is a JSON object keyed by data-point id. Each id is mapped through the product schema
     * to its code, and only the callphone code triggers any action.
     */
    private void operDeviceDp(String devId, String dpStr) {
        if (StringUtils.isBlank(dpStr)) return;

        try {
            Map<String, Object> dpMap = JSON.parseObject(dpStr);
            if (dpMap == null || dpMap.size() == 0) {
                return;
            }

            // 查询设备信息
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                return;
            }

            // 查询 dp 属性信息
            Map<String, SchemaBean> schemaBeanMap = null;
            // A missing product, schema info or schema map makes this chain throw or yield null,
            // and either way processing of this update ends.
            try {
                schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
            } catch (Exception e) {
                // schema 获取异常时按空处理
            }

            if (schemaBeanMap == null) {
                return;
            }

            for (String dpKey : dpMap.keySet()) {
                Object dpValueObject = dpMap.get(dpKey);

                SchemaBean schemaBean = schemaBeanMap.get(dpKey);
                if (schemaBean == null || dpValueObject == null) {
                    continue;
                }

                // A value of true starts the find alert; any other value closes it.
                if (ANTI_LOST_DP_CODE_CALL_KEY.equals(schemaBean.getCode())) {
                    boolean dpValue = Boolean.parseBoolean(dpValueObject.toString());
                    if (dpValue) {
                        // Cheap check before locking. An alert that is already sounding ends the
                        // whole update, including any later keys.
                        if (findMediaPlayer != null && findMediaPlayer.get() != null && findMediaPlayer.get().isPlaying()) {
                            return;
                        }
                        // tryLock returns at once if another thread holds the lock, so a
                        // simultaneous call request is dropped. The re-check inside catches a
                        // player started by the thread that held the lock.
                        if (lock.tryLock()) {
                            try {
                                if (findMediaPlayer != null && findMediaPlayer.get() != null && findMediaPlayer.get().isPlaying()) {
                                    return;
                                }
                                // 校验品类
                                if (!antiLostCategoryFilter(deviceBean)) {
                                    return;
                                }
                                showFindNotify(deviceBean.getName());
                            } finally {
                                lock.unlock();
                            }
                        }
                    } else {
                        // Cancels the notification and pauses the looping player, keeping the
                        // player for reuse.
                        closeFindNotify();
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors and the IOException from showFindNotify are only printed.
            e.printStackTrace();
        }

    }

    /**
     * Searches the schema for the first data-point id whose code equals dpCode, in map iteration
     * order. It returns null if the schema is missing, empty or has no match, and the caller uses
     * the id to read getDps.
     */
    private String getDpIdByDpCode(String dpCode, DeviceBean deviceBean) {
        Map<String, SchemaBean> schemaBeanMap = null;
        try {
            schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
        } catch (Exception e) {
            schemaBeanMap = null;
        }

        if (schemaBeanMap == null || schemaBeanMap.size() == 0) {
            return null;
        }

        Set<String> dpIdSet = schemaBeanMap.keySet();
        for (String dpId : dpIdSet) {
            SchemaBean schemaBean = schemaBeanMap.get(dpId);
            if (schemaBean == null) {
                continue;
            }
            if (dpCode.equals(schemaBean.getCode())) {
                return dpId;
            }
        }

        return null;
    }

    /**
     * Posts the find notification under the fixed NOTIFICATION_FIND_ID, so a second call replaces
     * it, and then starts the looping alarm.
     */
    private void showFindNotify(String name) throws IOException {
        Intent intent = new Intent();
        intent.setAction("antilost_notification_clicked");
        intent.setPackage(TuyaSdk.getApplication().getPackageName());
        intent.setComponent(new ComponentName(TuyaSdk.getApplication().getApplicationContext().getPackageName(), NotificationBroadcastReceiver.class.getName()));

        Context context = TuyaSdk.getApplication();

        // FLAG_ONE_SHOT lets each PendingIntent fire once, and FLAG_IMMUTABLE is required from API
        // 31.
        int IMMUTABLE_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            IMMUTABLE_FLAG = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            IMMUTABLE_FLAG = PendingIntent.FLAG_ONE_SHOT;
        }
        NotificationHelper.beforeGetBroadcast(context, NOTIFICATION_FIND_ID, intent, IMMUTABLE_FLAG);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_FIND_ID, intent, IMMUTABLE_FLAG);
        NotificationHelper.afterGetBroadcast(pendingIntent, context, NOTIFICATION_FIND_ID, intent, IMMUTABLE_FLAG);

        // Uses the same request code as the tap intent, but its different action makes it a
        // separate PendingIntent. Tap and dismiss therefore reach NotificationBroadcastReceiver as
        // distinct broadcasts.
        Intent cancelIntent = new Intent();
        cancelIntent.setAction("antilost_notification_cancelled");
        cancelIntent.setPackage(TuyaSdk.getApplication().getPackageName());
        cancelIntent.setComponent(new ComponentName(TuyaSdk.getApplication().getApplicationContext().getPackageName(), NotificationBroadcastReceiver.class.getName()));

        NotificationHelper.beforeGetBroadcast(context, NOTIFICATION_FIND_ID, cancelIntent, IMMUTABLE_FLAG);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_FIND_ID, cancelIntent, IMMUTABLE_FLAG);
        NotificationHelper.afterGetBroadcast(cancelPendingIntent, context, NOTIFICATION_FIND_ID, cancelIntent, IMMUTABLE_FLAG);

        // Must use the channel created in assembleNotification, or the notification is not shown
        // on API 26 and up.
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(TuyaSdk.getApplication().getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        notifyBuilder.setAutoCancel(true);

        notifyBuilder.setSmallIcon(R.drawable.ic_launcher_48);
        notifyBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notifyBuilder.setCategory(NotificationCompat.CATEGORY_CALL);
        notifyBuilder.setContentIntent(pendingIntent);
        notifyBuilder.setDeleteIntent(cancelPendingIntent);
        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setContentText(TuyaSdk.getApplication().getApplicationContext().getString(R.string.ty_fdq_call_phone, name));
        notifyBuilder.setWhen(System.currentTimeMillis());

        // 发布通知
        Notification notification = notifyBuilder.build();
        notificationManager.notify(NOTIFICATION_FIND_ID, notification);
        NotificationHelper.afterNotify(notificationManager, NOTIFICATION_FIND_ID, notification);
        // Starts the looping alarm after posting. It keeps sounding until closeFindNotify pauses
        // it.
        findAlarmPlay();
    }

    /**
     * Unlike the find alert, this carries no tap or delete intents, and its alarm stops by itself
     * after three seconds. If the sound cannot be prepared, the error is printed and the
     * notification still stands.
     */
    private void showDisconnectedNotify(int notificationId, String deviceName) {
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(TuyaSdk.getApplication().getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        notifyBuilder.setAutoCancel(true);

        notifyBuilder.setSmallIcon(R.drawable.ic_launcher_48);
        notifyBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notifyBuilder.setCategory(NotificationCompat.CATEGORY_CALL);
        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setContentText(TuyaSdk.getApplication().getApplicationContext().getString(R.string.ty_fqd_disconnect_tip, deviceName));
        notifyBuilder.setWhen(System.currentTimeMillis());

        // 发布通知
        Notification notification = notifyBuilder.build();
        notificationManager.notify(notificationId, notification);
        NotificationHelper.afterNotify(notificationManager, notificationId, notification);
        try {
            alarmPlay();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating a channel whose id already exists does not recreate it, so calling this more than
     * once is harmless.
     */
    private void assembleNotification() {
        notificationManager = (NotificationManager) TuyaSdk.getApplication().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建channel
            NotificationChannel commonChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, TuyaSdk.getApplication().getString(R.string.push_channel_common), NotificationManager.IMPORTANCE_HIGH);
            commonChannel.enableLights(true);
            commonChannel.setLightColor(Color.WHITE);
            commonChannel.enableVibration(true);
            notificationManager.createNotificationChannel(commonChannel);
        }

    }

    /**
     * Receives location events from the bus registered in onUserLogin. Longitude and latitude
     * become strings by concatenation before reporting.
     */
    public void onEvent(LocationBeanEvent event) {
        reportLocation(event.getLocationBean().getLon() + "", event.getLocationBean().getLat() + "");
    }

    /**
     * The event bus registration here is what lets onEvent receive locations.
     */
    public void onUserLogin() {
        TuyaSmartSdk.getEventBus().register(this);
        registerFamilyDetailObserver();
    }

    public void onUserLogout() {
        TuyaSmartSdk.getEventBus().unregister(this);
        unregisterFamilyDetailObserver();
    }

    /**
     * Synchronized so two location events do not report and clear the map at the same time.
     * Example: a device recorded at t is reported for a location at t+90 s (90000 <= 120000) but
     * skipped at t+150 s. The map is cleared either way, so each recorded request is used once.
     */
    private synchronized void reportLocation(String lon, String lat) {
        try {
            if (mLocationReqDevice.size() > 0) {
                for (String devId : mLocationReqDevice.keySet()) {
                    if (mLocationReqDevice.get(devId) != null && (new Date().getTime() - mLocationReqDevice.get(devId)) <= LOCATION_TIMEOUT) {
                        antiLostBusiness.addDeviceTrackAdd(devId, lon, lat);
                    }
                }
                mLocationReqDevice.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setDataSource and setAudioStreamType come before prepare, as MediaPlayer requires. prepare
     * is synchronous and throws IOException if the default alarm sound cannot be loaded, and
     * looping keeps the sound going until it is paused.
     */
    private void buildMediaPlayer(MediaPlayer mp) throws IOException {
        mp.setDataSource(TuyaSdk.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        mp.setAudioStreamType(AudioManager.STREAM_ALARM);
        mp.setVolume(1.0f, 1.0f);
        mp.prepare();
        mp.setLooping(true);
    }

    /**
     * Starts the disconnect alarm and schedules a pause 3000 ms later on the shared Timer thread.
     * Repeated calls reuse the player, and each adds its own pause task.
     */
    private void alarmPlay() throws IOException {
        if (wrfMediaPlayer == null || wrfMediaPlayer.get() == null) {
            MediaPlayer mp = new MediaPlayer();
            buildMediaPlayer(mp);
            wrfMediaPlayer = new WeakReference<>(mp);
        }
        wrfMediaPlayer.get().start();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (wrfMediaPlayer != null && wrfMediaPlayer.get() != null) {
                    wrfMediaPlayer.get().pause();
                }
            }
        }, 3000);
    }

    /**
     * Builds the find player only when none is held, then starts it with no timed stop.
     */
    private void findAlarmPlay() throws IOException {
        if (findMediaPlayer == null || findMediaPlayer.get() == null) {
            MediaPlayer mp = new MediaPlayer();
            buildMediaPlayer(mp);
            findPlayer = mp;
            findMediaPlayer = new WeakReference<>(mp);
        }
        findMediaPlayer.get().start();
    }

    public void closeFindNotify() {
        notificationManager.cancel(NOTIFICATION_FIND_ID);
        if (findMediaPlayer != null && findMediaPlayer.get() != null) {
            findMediaPlayer.get().pause();
        }
    }

    /**
     * Public entry that checks the category before adding a filter, unlike registerBeaconMonitor,
     * whose callers have already filtered.
     */
    public void openBeaconMonitor(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && antiLostCategoryFilter(deviceBean)) {
            addScanFilterLogic(devId, deviceBean);
        }
    }

    /**
     * Removing a devId that has no filter still restarts the scan with the remaining filters.
     */
    public void closeBeaconMonitor(String devId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            removeScanFilterLogic(devId);
        }
    }

    private void registerBeaconMonitor(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && deviceBean != null) {
            addScanFilterLogic(devId, deviceBean);
        }
    }

    /**
     * Each call stores the device name under its uuid in MMKV. An existing filter is only replaced
     * and the running scan is left as is, while a new one stops the scan and restarts it with
     * every filter.
     */
    private void addScanFilterLogic(String devId, DeviceBean deviceBean) {
        mmkv.putString(deviceBean.getUuid(), deviceBean.getName());

        if (scanFilterMap.containsKey(devId)) {
            assembleScanFilter(devId, deviceBean.getUuid());
            return;
        }

        assembleScanFilter(devId, deviceBean.getUuid());

        TuyaHomeSdk.getBleOperator().stopScan(scanCallbackIntent);

        registerBeaconListener();
    }

    /**
     * An empty map starts no scan, so removing the last filter leaves scanning stopped.
     */
    private void registerBeaconListener() {
        if (scanFilterMap.isEmpty()) {
            return;
        }
        List<ScanFilter> scanFilters = new ArrayList<>(scanFilterMap.values());

        TuyaHomeSdk.getBleOperator().startScan(scanFilters, scanSettings, scanCallbackIntent);
    }

    /**
     * A single builder for this device: not a direct connect, with a scan timeout of 180000 ms
     * (three minutes).
     */
    private void reconnectAntiDevice(String devId) {
        List<BleConnectBuilder> builderList = new ArrayList<>();
        builderList.add(new BleConnectBuilder().setDevId(devId).setDirectConnect(false).setScanTimeout(180000));
        TuyaHomeSdk.getBleManager().connectBleDevice(builderList);
    }

    private void removeScanFilterLogic(String devId) {
        scanFilterMap.remove(devId);
        TuyaHomeSdk.getBleOperator().stopScan(scanCallbackIntent);
        registerBeaconListener();
    }

    /**
     * Puts or replaces the filter for devId, so each device keeps exactly one filter.
     */
    private void assembleScanFilter(String devId, String uuid) {
        ScanFilter scanFilter = ScanFilterUtil.getScanFilter(uuid);
        scanFilterMap.put(devId, scanFilter);
    }
}
