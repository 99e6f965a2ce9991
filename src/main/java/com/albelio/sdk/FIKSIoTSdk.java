/*
 * Static entry point for the SDK. init creates the SdkManager, keeps the Application, and forwards
 * the manager's authentication result to the caller's listener after setting isSdkInit.
 * addDeviceByWifi, stopAddDevice and destroy all check isSdkInit first, so they do nothing useful
 * until init has reported success. Device work goes through the shared subscribeProxy.
 * setUpSDKTestEnv, setSubDeviceTime and setDebugMode only write GlobalFlags, so the environment
 * flag has to be set before init resolves the URLs.
 */
package com.albelio.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.albelio.sdk.core.SdkManager;
import com.albelio.sdk.core.config.GlobalFlags;
import com.albelio.sdk.mini.api.FiksCommonListener;
import com.albelio.sdk.mini.api.ISubscribeProxy;
import com.albelio.sdk.mini.bean.SdkConfig;
import com.albelio.sdk.mini.subscribe.SubscribeProxyImpl;

public class FIKSIoTSdk {

    public static SdkManager albelioSdkManager;
    public static final ISubscribeProxy subscribeProxy = new SubscribeProxyImpl();
    public static Application application;
    public static boolean isSdkInit = false;

    public static void setUpSDKTestEnv(boolean flag) {
        GlobalFlags.testEnv = flag;
    }

    public static void init(final SdkConfig config) {
        // The manager is created even when config is null, so setDebugMode and a later init use
        // the same instance.
        if (albelioSdkManager == null) albelioSdkManager = new SdkManager();
        // A null config returns with no callback, because there is no listener to report to.
        if (config == null) return;
        if (config.application == null) {
            if (config.listener != null) {
                config.listener.onFailure(4001002, "params invalid");
            }
            return;
        }
        application = config.application;
        albelioSdkManager.initSdk(config, new FiksCommonListener() {

            @Override
            public void onSuccess(String content) {
                // isSdkInit only becomes true here, after authentication succeeds; a later failed
                // init sets it back to false.
                isSdkInit = true;
                if (config.listener != null) {
                    config.listener.onSuccess(content);
                }
            }

            @Override
            public void onFailure(int errCode, String des) {
                isSdkInit = false;
                if (config.listener != null) {
                    config.listener.onFailure(errCode, des);
                }
            }
        });

    }

    /**
     * 取消订阅，sdk 相关请求会被中断
     */
    public static void destroy() {
        // Clearing the session also stops any add-device flow; both steps are skipped before a
        // successful init.
        if (!isSdkInit) return;
        // 清理 sharedpre 中的个人信息 - 退出登录
        albelioSdkManager.clearSession();
        stopAddDevice();
    }

    /**
     * 停止添加设备
     */
    public static void stopAddDevice() {
        if (!isSdkInit) return;
        subscribeProxy.stop();
    }


    /**
     * @param deviceMac  设备 mac
     * @param vendorName 商户名称
     * @param ssid       路由器 ssid
     * @param pwd        路由器密码
     * @param listener   状态回调信息
     */
    public static void addDeviceByWifi(String deviceMac, String vendorName, String ssid, String pwd, FiksCommonListener listener) {
        // Without a listener no result can be reported, so the call is dropped. ssid and pwd are
        // not checked and may be empty.
        if (listener == null) return;
        if (!isSdkInit) {
            listener.onFailure(4001009, "request failed,please reinitialize");
            return;
        }
        if (TextUtils.isEmpty(deviceMac) || TextUtils.isEmpty(vendorName)) {
            listener.onFailure(4001001, "params error");
            return;
        }
        subscribeProxy.addDeviceByWifi(deviceMac, vendorName, ssid, pwd, listener);
    }


    /**
     * 添加子设备请求的超时时间，不设置默认设为60秒
     *
     * @param time 配网过程子设备流程时间 ，单位 秒
     */
    public static void setSubDeviceTime(int time) {
        GlobalFlags.subDeviceTimeout = time;
    }

    public static void setDebugMode(boolean open) {
        if (albelioSdkManager == null) albelioSdkManager = new SdkManager();
        albelioSdkManager.setDebugMode(open);
    }


}
