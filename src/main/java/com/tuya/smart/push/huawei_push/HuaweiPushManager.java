/*
 * Fetches a push token on a background thread and registers it with the home SDK's push service.
 * registerHuaweiPush only delegates to getToken. getToken reads the app id from ConfigStore, asks
 * HmsInstanceId for a token for that id, and passes any non-empty token to registerDevice.
 * Failures are reported through PushExceptionStatHelper rather than thrown.
 */
package com.tuya.smart.push.huawei_push;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ActivityStackUtil;

import unnamed.ConfigStore;

public class HuaweiPushManager {
    public static final String TAG = "HuaweiPushManager";

    public static void registerHuaweiPush() {
        getToken();
    }

    public static void unRegisterHuaweiPush() {

    }

    /**
     * Returns at once, because the work runs on a new thread started by each call. Repeated calls
     * therefore start lookups that run at the same time, and no token or result is ever handed
     * back to the caller.
     */
    public static void getToken() {
        new Thread() {
            @Override
            public void run() {
                String token = "";
                try {
                    //读取appId
                    String appId = ConfigStore.getInstance(MicroContext.getApplication()).getString("client/app_id");
                    //输入token标识"HCM"
                    String tokenScope = "HCM";
                    // Prefers the foreground activity as the context for HmsInstanceId, and falls
                    // back to the application context when getForeActivity returns null.
                    ContextWrapper foreActivity = ActivityStackUtil.getForeActivity();
                    if (foreActivity == null) {
                        token = HmsInstanceId.getInstance(MicroContext.getApplication()).getToken(appId, tokenScope);
                    } else {
                        token = HmsInstanceId.getInstance(foreActivity).getToken(appId, tokenScope);
                    }
                    // A null or empty token skips registration without recording any error.
                    if (!TextUtils.isEmpty(token)) {
                        TuyaHomeSdk.getPushInstance().registerDevice(token, "huawei", new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }

                } catch (Exception e) {
                    e.getMessage();
                    // Any exception from the config read, the token fetch or the registerDevice
                    // call lands here. It is recorded under ERROR_CODE_110007 with the exception
                    // message, and then the thread ends.
                    PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110007.getErrorCode(), e.getMessage(), null);
                }
            }
        }.start();
    }
}
