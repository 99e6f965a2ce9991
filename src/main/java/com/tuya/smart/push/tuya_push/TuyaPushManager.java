/*
 * Registers this device with the Tuya cloud push service under an alias built from the signed-in
 * user's uid and the device ID. Once registration succeeds, it attaches a shared listener. For
 * each received push bean, the listener first reports a stats event and then hands the bean to the
 * push center service for parsing. Either step is skipped when its service is not found or the
 * bean is null.
 */
package com.tuya.smart.push.tuya_push;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class TuyaPushManager {

    public static final String TAG = TuyaPushManager.class.getSimpleName();
    public static final String PREFIX_MB = "mb/";

    public static void registerTuyaPush() {
        // The token is computed once and captured, so the same value goes to both registerDevice
        // and registerTuyaPushListener even if the login state changes in between.
        final String pushToken = tuyaPushTokenGenetor();
        if (!TextUtils.isEmpty(pushToken)) {
            TuyaHomeSdk.getPushInstance().registerDevice(pushToken, "tuya", new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                    // The listener is attached only after the cloud accepts the token. The empty
                    // onError means a failed registration leaves no listener and is not retried.
                    TuyaHomeSdk.getPushInstance().registerTuyaPushListener(pushToken, callback);
                }
            });
        }
    }

    /**
     * A single static instance is shared by every registration, so all Tuya push tokens report
     * through the same handler.
     */
    public static ITuyaDataCallback callback = new ITuyaDataCallback<TuyaPushBean>() {
        @Override
        public void onSuccess(TuyaPushBean bean) {
            // The stats service is looked up through MicroContext's manager, while the push center
            // below uses MicroServiceManager. Each lookup is null-checked on its own, so one
            // missing service does not block the other.
            StatService statService = (StatService) MicroContext.getServiceManager()
                    .findServiceByInterface(StatService.class.getName());
            if (statService != null && bean != null) {
                final String eventId = "59380e480d54a067e1a164ea90f45d37";
                // The initial capacity of 2 matches the two keys put below.
                Map<String, String> eventValue = new HashMap<>(2);
                eventValue.put("msgId", bean.getMsgId());
                eventValue.put("t", bean.getT());
                statService.event(eventId, eventValue);
            }

            PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance()
                    .findServiceByInterface(PushCenterService.class.getName());
            if (pushCenterService != null && bean != null) {
                pushCenterService.parseTuyaPushBean(bean);
            }
        }

        @Override
        public void onError(String code, String error) {
        }
    };

    public static void unRegisterTuyaPush() {
        // Intentionally does nothing.
    }

    /**
     * Generate a alias ID according to devid and uid
     */
    public static String tuyaPushTokenGenetor() {
        // Example: uid "u1" and device ID "d9" give "mb/u1/d9". With no logged-in user the uid
        // stays empty, giving "mb//d9".
        String deviceId = PhoneUtil.getDeviceID(TuyaSmartNetWork.mAppContext);
        String uid = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            uid = user.getUid();
        }
        return PREFIX_MB + uid + "/" + deviceId;
    }


}
