/*
 * Registers the device with the Heytap (OPPO) push service and, once a register ID comes back,
 * passes it to the Tuya push backend under the type "oppo". A failure at either step starts the
 * fallback path in initChinaOtherChannel, which brings up Umeng and/or XG when their packages and
 * keys are present; the failures are a non-zero code in mPushCallback.onRegister or an error from
 * registerDevice. checkOppoChannelIsOk starts this flow, and getInstance hands out the shared
 * instance. A static helper also builds a high-alert notification channel on Android O and later.
 */
package com.tuya.smart.push.oppo;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.test.service.oppo_push.R;

/**
 * Registers the app with OPPO push and falls back to other channels on failure.
 */
public class OppoManager {
    public static final String TAG = "PUSH-OppoManager";
    public static final String PUSH_OPPO_ALIAS_ID = "push_oppo_alias_id";

    /**
     * Filled lazily by getInstance; being public and static, it can also be read or replaced
     * directly.
     */
    public static OppoManager oppoManager;

    /**
     * Returns without effect for a null or empty id. medialFile must not be null, because
     * Uri.parse rejects null.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(String id, String name,
                                                 int importance, String medialFile) {

        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The runtime check guards the API 26 calls on older devices, since @TargetApi only quiets
        // lint and does not block execution.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    id, name, importance);
            channel.setSound(Uri.parse(medialFile), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Android reads the pattern as alternating off and on durations in milliseconds,
            // starting with off: wait 300 ms, vibrate 1 s, wait 300 ms, vibrate 1 s.
            channel.setVibrationPattern(new long[]{300, 1000, 300, 1000});
            channel.canBypassDnd();
            channel.setBypassDnd(true);
            // VISIBILITY_SECRET keeps this channel's notifications off the secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // If a channel with this id already exists, its sound and vibration stay as first
            // created; calling again does not replace them.
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized OppoManager getInstance() {
        if (oppoManager == null) {
            oppoManager = new OppoManager();
        }

        return oppoManager;
    }

    /**
     * This listener is passed to HeytapPushManager.register, and only onRegister here has any
     * effect.
     */
    public ICallBackResultService mPushCallback = new ICallBackResultService() {
        @Override
        public void onRegister(int code, String s) {
            // Code 0 means success, and s is then the register ID sent to Tuya; any other code
            // switches straight to the fallback channels.
            if (code == 0) {
                registerAilasToTuya(s);
            } else {
                initChinaOtherChannel();
            }
        }

        @Override
        public void onUnRegister(int code) {
            if (code == 0) {
            } else {
            }
        }

        @Override
        public void onSetPushTime(int code, String s) {
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            if (code == 0 && (status == 0)) {
            } else {
            }
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            if (code == 0 && status == 0) {
            } else {
            }
        }
    };

    /**
     * Read and write the stored alias under the PUSH_OPPO_ALIAS_ID preference key.
     */
    private String getVivoAliasId() {
        return PreferencesUtil.getString(PUSH_OPPO_ALIAS_ID);
    }

    private void saveVivoAliasId(String aliasId) {
        PreferencesUtil.set(PUSH_OPPO_ALIAS_ID, aliasId);
    }

    /**
     * Binds the Heytap register ID to the current account on the Tuya push backend with type
     * "oppo"; an error from that call starts the fallback channels.
     */
    private void registerAilasToTuya(String registerId) {
        IResultCallback registerPushCallback = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                initChinaOtherChannel();

            }
        };
        TuyaHomeSdk.getPushInstance().registerDevice(registerId, "oppo", registerPushCallback);
    }

    /**
     * Registration is asynchronous, and its result arrives later in mPushCallback; the key and
     * secret come from string resources.
     */
    public void checkOppoChannelIsOk(Context context) {
        String mAppKey = context.getString(R.string.oppo_app_id);
        HeytapPushManager.register(context, context.getString(R.string.oppo_app_key), context.getString(R.string.oppo_app_secret), mPushCallback);
    }

    /**
     * Unregisters from Heytap only, so Umeng or XG channels started by the fallback path stay
     * registered.
     */
    public void unRegister(Context context) {
        HeytapPushManager.unRegister();
    }


    /**
     * Umeng and XG are checked separately, so both can be registered; each one needs its SDK
     * package present and a non-empty key.
     */
    private void initChinaOtherChannel() {
        boolean umengExit = CheckPackageExistUtils.umengPackageExist();
        boolean xgExit = CheckPackageExistUtils.xgPackageExist();
        if (!CheckPackageExistUtils.umengKeyEmpty() && umengExit) {
            RegisterChannels.registUmeng();
        }
        if (!CheckPackageExistUtils.xgKeyEmpty() && xgExit) {
            RegisterChannels.registXG();
        }
    }


    /**
     * Uses the same conditions as initChinaOtherChannel, so it only unregisters channels that
     * those conditions would have started.
     */
    private void unRegisterChinaOtherChannel() {
        boolean umengExit = CheckPackageExistUtils.umengPackageExist();
        boolean xgExit = CheckPackageExistUtils.xgPackageExist();
        if (!CheckPackageExistUtils.umengKeyEmpty() && umengExit) {
            RegisterChannels.unRegistUmeng();
        }
        if (!CheckPackageExistUtils.xgKeyEmpty() && xgExit) {
            RegisterChannels.unRegistXG();
        }
    }
}
