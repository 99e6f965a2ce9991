/*
 * Exposes a process-wide facade that forwards device, sharing, scanning, firmware and provisioning
 * calls to one ViotSDKImpl, and keeps the logged-in user through an IMimemexUserManager. init must
 * run first. It stores the application context and a main-looper Handler, writes the app key,
 * secret and third-party flag into ViotConstants, creates the user manager and then initializes
 * the implementation. Most methods are one-line delegations. The Bluetooth manager is built
 * lazily, and the provisioning overloads fill in defaults and add the saved user's id before
 * delegating.
 */
package com.mimemex.iot.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.VFirmware;
import com.mimemex.iot.bean.VShareHistory;
import com.mimemex.iot.bean.VShareRequest;
import com.mimemex.iot.bean.VShareUser;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.bean.WlanProperties;
import com.mimemex.iot.bean.WlanResponse;
import com.mimemex.iot.bluetooth.IVBluetoothManager;
import com.mimemex.iot.bluetooth.VBluetoothManagerImpl;
import com.mimemex.iot.inter.IGreyDebugCallBack;
import com.mimemex.iot.inter.ViotSDKListener;
import com.mimemex.iot.retrofit.MimemexHttpResponse;
import com.mimemex.iot.utils.VCallBack;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.utils.ViotConstants;
import com.mimemex.iot.wifi.inter.IVIotWifiManager;

import iot.espressif.esp32.model.device.ble.MeshBleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SsidConverter;

public class ViotSDK {
    public static final String TAG = "ViotSDK";
    /**
     * This field is final and built with the facade, so every call below reaches the same
     * implementation object, including calls made before init.
     */
    public final ViotSDKImpl mImpl = new ViotSDKImpl();
    /**
     * Stays null until init runs; it then holds the application context obtained from the
     * argument.
     */
    public Context mCtx;

    /**
     * volatile makes the constructed instance visible across threads for the double-checked
     * locking in getInstance.
     */
    public static volatile ViotSDK instance;

    /**
     * Stays null until init creates it, so the user methods below throw NullPointerException if
     * they are called earlier.
     */
    public IMimemexUserManager iMimemexUserManager;
    /**
     * init binds this handler to the main looper, so work posted to it runs on the UI thread.
     */
    public Handler mHandler;
    public IVBluetoothManager bluetoothManager;
    public IAppInfo mIAppInfo;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ViotSDK getInstance() {
        if (instance == null) {
            synchronized (ViotSDK.class) {
                if (instance == null) {
                    instance = new ViotSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Application基础的Context
     *
     * @return Application级别的Context
     */
    public Context getBaseContext() {
        return mCtx;
    }

    /**
     * 获取主线程的Handler
     *
     * @return 主线程的Handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 初始化SDK
     */
    public void init(Context application, String appKey, String appSecretKey) {
        // Delegates with isDebuggable false, and that overload in turn passes isThirdManufacturer
        // false.
        init(application, appKey, appSecretKey, false);
    }

    /**
     * 初始化SDK（非第三方厂商平台接入）
     *
     * @param isDebuggable 是否处于调试模式
     */
    public void init(Context application, String appKey, String appSecretKey, boolean isDebuggable) {
        init(application, appKey, appSecretKey, false, isDebuggable);
    }

    /**
     * 初始化SDK
     *
     * @param appSecretKey        secretKey
     * @param isThirdManufacturer 是否第三方厂商平台接入
     * @param isDebuggable        是否处于调试模式
     */
    public void init(Context application, String appKey, String appSecretKey, boolean isThirdManufacturer, boolean isDebuggable) {
        // getApplicationContext ties mCtx to the application rather than to whatever Context was
        // passed in. The user manager below receives the original argument instead.
        mCtx = application.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());

        // These are static fields, so a second init overwrites the values for all code that reads
        // ViotConstants.
        ViotConstants.APP_KEY = appKey;
        ViotConstants.APP_SECRET_KEY = appSecretKey;
        ViotConstants.IS_THIRD_MANUFACTURER = isThirdManufacturer;
        // Each init builds a new manager and drops any in-memory user. The stored copy is reread
        // lazily on the next getMimemexUser.
        this.iMimemexUserManager = new MimemexUserManagerImpl(application);

        // Runs after the constants and the user manager are set, so they are already in place when
        // the implementation initializes.
        mImpl.init(application, isDebuggable);
        VLog.d(TAG, "init isThirdManufacturer=" + ViotConstants.IS_THIRD_MANUFACTURER);
    }

    //=============================User========================================== //
    public IMimemexUserManager getUserManager() {
        return iMimemexUserManager;
    }

    /**
     * 删除用户实体
     */
    public void deleteMimemexUser() {
        iMimemexUserManager.deleteMimemexUser();
    }


    /**
     * 获取ViomiUser实体
     */
    public MimemexUser getMimemexUser() {
        return iMimemexUserManager.getMimemexUser();
    }

    /**
     * 保存用户
     */
    public void saveMimemexUser(MimemexUser mimemexUser) {
        // mimemexUser is dereferenced for the log before saving, so a null argument throws here
        // instead of being stored.
        VLog.d(TAG, "saveMimemexUser" + mimemexUser.getUserId());
        iMimemexUserManager.saveMimemexUser(mimemexUser);
    }

    //=============================蓝牙（配网 + 批量配网）========================================== //
    public IVBluetoothManager getBluetoothManager() {
        // The manager is created on first request under the same ViotSDK.class lock that
        // getInstance uses, and later calls return that same manager.
        if (bluetoothManager == null) {
            synchronized (ViotSDK.class) {
                if (bluetoothManager == null) {
                    bluetoothManager = new VBluetoothManagerImpl();
                }
            }
        }
        return bluetoothManager;
    }

    /**
     * 获取配网回调的接口
     *
     * @return Viotsdk的回调监听
     */
    public VCallBack<Integer> getConfigCallBack() {
        return mImpl.getConfigCallBack();
    }
    //=============================蓝牙（配网 + 批量配网）end========================================== //

    /**
     * 设置应用信息的回调
     */
    public void setAppInfoCallback(IAppInfo iAppInfo) {
        // Only stored here; it is handed back by getAppInfoCallback.
        this.mIAppInfo = iAppInfo;
    }


    /**
     * 获取应用的回调
     *
     * @return IAppInfo
     */
    public IAppInfo getAppInfoCallback() {
        return mIAppInfo;
    }

    /**
     * 设置扫描时长
     */
    public void setScanDuration(int scanDuration) {
        mImpl.setScanDuration(scanDuration);
    }

    /**
     * 开始设备扫描、发现
     * 注意：扫描结束的时候，记得调用 {@link #stopScan()} 结束扫描
     */
    public void startScan() {
        // Passing true asks the implementation to refresh the current list, while
        // startScanUnRefresh passes false to keep it.
        mImpl.startScan(true);
    }

    /**
     * 开始设备扫描、发现，不刷新当前列表
     * 注意：扫描结束的时候，记得调用 {@link #stopScan()} 结束扫描
     */
    public void startScanUnRefresh() {
        mImpl.startScan(false);
    }


    /**
     * 结束设备扫描
     */
    public void stopScan() {
        mImpl.stopScan();
    }

    /**
     * 获取设备更新信息
     */
    public void firmwareInfo(String did, VCallBack<VFirmware> cb) {
        mImpl.firmwareInfo(did, cb);
    }

    /**
     * 固件一键升级
     */
    public void firmwareUpgrade(String did, VCallBack<MimemexHttpResponse> cb) {
        mImpl.firmwareUpgrade(did, cb);
    }

    /**
     * 重写设备名称
     */
    public void rename(VDevice device, String name) {
        // The rename and unbind overloads without a callback pass null, and those taking a VDevice
        // use only its did.
        mImpl.rename(device.getDid(), name, null);
    }

    /**
     * 重写设备名称
     */
    public void rename(String did, String name) {
        mImpl.rename(did, name, null);
    }

    /**
     * 重写设备名称
     */
    public void rename(String did, String name, VCallBack<Object> cb) {
        mImpl.rename(did, name, cb);
    }

    /**
     * 撤销目前的配网的操作
     */
    public void stopConfigWifi() {
        mImpl.stopConfigWifi();
    }

    /**
     * 解绑设备
     */
    public void unbind(VDevice device) {
        mImpl.unbind(device.getDid(), null);
    }

    /**
     * 解绑设备
     */
    public void unbind(String did) {
        mImpl.unbind(did, null);
    }

    /**
     * 解绑设备
     */
    public void unbind(String did, VCallBack<Object> cb) {
        mImpl.unbind(did, cb);
    }

    /**
     * 获取设备属性
     */
    public void getProperties(String did, VCallBack<Map<String, Object>> cb) {
        mImpl.getProperties(did, cb);
    }

    /**
     * 通过局域网获取设备属性
     */
    public void getPropertiesByWlan(final String deviceBasicInfo,
                                    VCallBack<WlanResponse<List<WlanProperties>>> cb) {
        mImpl.getPropertiesByWlan(deviceBasicInfo, cb);
    }


    /**
     * 设置设备属性
     */
    public void setProperties(final Map<String, Object> property, VCallBack<Object> cb) {
        mImpl.setProperties(property, cb);
    }


    /**
     * 订阅设备属性
     */
    public void subscribeProperties(String... devices) {
        // Because the parameter is varargs, calling with no ids forwards an empty array.
        mImpl.subscribeProperties(devices);
    }

    /**
     * 获取蓝牙配网类型
     */
    public int getBleConfigType(int model) {
        return mImpl.getBleConfigType(model);
    }

    /**
     * 监听SDK事件
     */
    public void addListener(ViotSDKListener listener) {
        mImpl.addListener(listener);
    }

    /**
     * 移除监听
     */
    public void removeListener(ViotSDKListener listener) {
        mImpl.removeListener(listener);
    }

    /**
     * 刷新当前设备列表
     */
    public void refreshModels() {
        mImpl.refreshModels(false);
    }


    public void initGreyDebug(IGreyDebugCallBack iGreyDebug) {
        mImpl.initGreyDebug(iGreyDebug);
    }

    /**
     * 获取灰度云的接口
     *
     * @return IGreyDebugCallBack
     */
    public IGreyDebugCallBack getGreyDebug() {
        return mImpl.getGreyDebug();
    }

    public void acceptDeviceQrcode(String name, String did, String userId, final VCallBack<Object> callBack) {
        mImpl.acceptDeviceQrcode(name, did, userId, callBack);
    }


    /**
     * 取消分享
     *
     * @param cancelUserId 取消用户Id
     */
    public void cancelShare(String did, String cancelUserId, final VCallBack<Object> callBack) {
        mImpl.cancelShare(did, cancelUserId, callBack);
    }

    /**
     * 获取所有设备（包括分享设备）
     */
    public void getRemoteDeviceList() {
        mImpl.getRemoteDeviceList(null);
    }

    /**
     * 获取所有设备（包括分享设备）
     */
    public void getRemoteDeviceList(final VCallBack<List<VDevice>> cb) {
        mImpl.getRemoteDeviceList(cb);
    }

    /**
     * 分享设备
     */
    public void shareDevice(String did, String toUserId, String toUserName, final VCallBack<Object> callBack) {
        mImpl.shareDevice(did, toUserId, toUserName, callBack);
    }

    /**
     * 获取全部分享请求列表
     */
    public void querySharedRequests(final VCallBack<List<VShareRequest>> callBack) {
        mImpl.querySharedRequests(callBack);
    }

    /**
     * 执行动作
     */
    public void action(String method, final VCallBack<Object> callBack) {
        // Supplies a new empty parameter list, so the implementation gets a non-null list when the
        // caller has none.
        mImpl.action(method, new ArrayList<Object>(), callBack);
    }

    /**
     * 执行动作
     */
    public void action(String method, List<Object> params, final VCallBack<Object> callBack) {
        mImpl.action(method, params, callBack);
    }

    /**
     * 分享历史
     */
    public void getShareHistory(final VCallBack<List<VShareHistory>> callBack) {
        mImpl.getShareHistory(callBack);
    }


    /**
     * 查询设备的分享用户
     */
    public void querySharedUsers(String did, final VCallBack<List<VShareUser>> callBack) {
        mImpl.querySharedUsers(did, callBack);
    }


    /**
     * 同意或者拒绝设备分享
     */
    public void acceptSharedRequests(VShareRequest shareRequest, final VCallBack<Object> callBack) {
        mImpl.acceptSharedRequests(shareRequest, callBack);
    }


    /**
     * 开始配网
     *
     * @param peripherals meshbledevice
     * @param ssid        wifi名称
     * @param psw         wifi密码
     * @param productKey  产品key
     */
    public void startConfigure(List<MeshBleDevice> peripherals, String ssid, String psw, String productKey) {
        // Fills retryCount with 0, and the next overload then fills timeout with 3000, so the call
        // chain runs from four arguments to five to six.
        startConfigure(peripherals, ssid, psw, productKey, 0);
    }


    /**
     * 配网，默认超时时间 3000
     *
     * @param productKey 产品key
     * @param ssid       wifi名称
     * @param psw        wifi密码
     */
    public void startConfigure(List<MeshBleDevice> list, String ssid, String psw, String productKey, int retryCount) {
        // Logs only when a user is saved and does not stop the call, which continues to the
        // six-argument overload.
        if (getMimemexUser() != null) {
            VLog.d(TAG, "startConfigure" + getMimemexUser().getUserId());
        }
        startConfigure(list, ssid, psw, productKey, retryCount, 3000);
    }

    /**
     * 配网
     *
     * @param productKey 产品key
     * @param ssid       wifi名称
     * @param psw        wifi密码
     * @param timeout    配网的超时时间
     */
    public void startConfigure(List<MeshBleDevice> list, String ssid, String psw, String productKey, int retryCount, int timeout) {
        if (getMimemexUser() != null) {
            VLog.d(TAG, "startConfigure" + getMimemexUser().getUserId());
        }
        // Requires a saved user: if getMimemexUser() returns null, getUserId throws
        // NullPointerException here. The SSID passes through SsidConverter first, while the
        // password is forwarded unchanged.
        mImpl.startConfigureBlufi(list, SsidConverter.convert(ssid), psw, productKey, getMimemexUser().getUserId(), retryCount, timeout);
    }

    /**
     * 停止配网
     */
    public void stopConfigure() {
        mImpl.stopConfigureBlufi();
    }

    /**
     * WiFi配网
     *
     * @param did  WiFi设备的did
     * @param ssId WiFi名称
     * @param psd  密码
     */
    public void configWifiDevice(String did, String ssId, String psd, IVIotWifiManager.ConfigListener callBack) {
        // Like startConfigure, this needs a saved user, because the user id is read from
        // getMimemexUser() before delegating.
        mImpl.configWifiDevice(did, getMimemexUser().getUserId(), ssId, psd, callBack);
    }

    /**
     * WiFi配网
     *
     * @param device 传递的是 viotWifiDevice
     * @param ssId   WiFi名称
     * @param psd    密码
     */
    public void configWifiDevice(ViotWifiDevice device, String ssId, String psd, IVIotWifiManager.ConfigListener callBack) {
        mImpl.configWifiDevice(device, getMimemexUser().getUserId(), ssId, psd, callBack);
    }

    /**
     * WiFi配网
     */
    public void startConfigureWifi(ViotWifiDevice did, VCallBack<Integer> callBack) {
        mImpl.startConfigureWifi(did, callBack);
    }

    /**
     * 获取设备名称
     */
    public String getDeviceName(String did) {
        return mImpl.getDeviceName(did);
    }

    /**
     * 获取设备图标
     */
    public String getDeviceIcon(int pid) {
        // Converts the int to its decimal string and calls the same implementation method as the
        // did overload; for example, 12 becomes "12".
        return mImpl.getDeviceIcon(String.valueOf(pid));
    }


    /**
     * 获取设备图标
     */
    public String getDeviceIcon(String did) {
        return mImpl.getDeviceIcon(did);
    }

    /**
     * 获取设备元素个数
     */
    public int getElementCount(int model) {
        // Follows the same pattern: the int model is passed as its decimal string to the method
        // that the did overload uses.
        return mImpl.getElementCount(String.valueOf(model));
    }

    /**
     * 获取设备元素个数
     */
    public int getElementCount(String did) {
        return mImpl.getElementCount(did);
    }


}
