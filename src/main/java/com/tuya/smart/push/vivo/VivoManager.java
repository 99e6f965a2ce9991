/*
 * Registers the device for vivo push, binds the vivo registration ID as an alias, stores it in
 * preferences, and registers it with the Tuya cloud as the "vivo" channel. A nonzero turn-on state
 * or a Tuya registration error makes it fall back to the Umeng and XG channels. Each fallback
 * channel is used only when its package is present and its key is set. Unregistering unbinds the
 * stored alias, clears it once vivo confirms, and unregisters those fallback channels.
 */
package com.tuya.smart.push.vivo;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.sdk.api.IResultCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

/**
 * Vivo Push 推送管理类，用于注册推送服务
 */
public class VivoManager {
    public static final String TAG = "PUSH-VivoManager";
    public static VivoManager vivoManager;
    public static final String PUSH_VIVO_ALIAS_ID = "push_vivo_alias_id";

    /**
     * The instance is created lazily under the class lock. The public static field can still be
     * read or replaced directly, bypassing this method.
     */
    public static synchronized VivoManager getInstance() {
        if (vivoManager == null) {
            vivoManager = new VivoManager();
        }
        return vivoManager;
    }


    public void checkVivoChannelIsOk(final Context context) {
        // A VivoPushException from checkManifest or initialize is caught and nothing else runs, so
        // neither vivo nor the fallback channels get registered.
        try {
            PushClient.getInstance(context).checkManifest();
            PushClient.getInstance(context).initialize();

            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // State 0 is treated as success. Any other state skips vivo and registers the
                    // fallback channels instead.
                    if (state != 0) {
                        initChinaOtherChannel();
                    } else {
                        String regId = PushClient.getInstance(context).getRegId();
                        // The vivo registration ID itself becomes the alias that is bound and sent
                        // to Tuya.
                        registerDevice(context, regId);
                    }
                }
            });

        } catch (VivoPushException e) {
            e.getMessage();
        }
    }

    public void registerDevice(Context context, final String aliasId) {
        PushClient.getInstance(context).bindAlias(aliasId, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0) {
                    // The alias is saved before Tuya registration, so unRegister can unbind it
                    // later even if the Tuya call fails.
                    saveVivoAliasId(aliasId);
                    registerAilasToTuya(aliasId);
                }
            }
        });
    }

    public void unRegister(Context context) {
        // The alias is read from preferences, so unbinding depends on an earlier successful bind
        // having stored it.
        PushClient.getInstance(context).unBindAlias(getVivoAliasId(), new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0) {
                    saveVivoAliasId("");
                }
            }
        });

        // The fallback channels are unregistered right away, without waiting for the asynchronous
        // unbind result. Their exceptions are printed rather than propagated.
        try {
            unRegisterChinaOtherChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerAilasToTuya(String aliasId) {
        TuyaHomeSdk.getPushInstance().registerDevice(aliasId, "vivo", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                initChinaOtherChannel();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void saveVivoAliasId(String aliasId){
        PreferencesUtil.set(PUSH_VIVO_ALIAS_ID, aliasId);
    }

    private String getVivoAliasId(){
        return PreferencesUtil.getString(PUSH_VIVO_ALIAS_ID);
    }

    private void initChinaOtherChannel() {
         boolean umengExist = CheckPackageExistUtils.umengPackageExist();
         boolean xgExist = CheckPackageExistUtils.xgPackageExist();
        // The two checks are independent, so Umeng and XG may both be registered.
        if (!CheckPackageExistUtils.umengKeyEmpty() && umengExist) {
            RegisterChannels.registUmeng();
        }

        if (!CheckPackageExistUtils.xgKeyEmpty() && xgExist) {
            RegisterChannels.registXG();
        }
    }

    private void unRegisterChinaOtherChannel() {
          boolean umengExist = CheckPackageExistUtils.umengPackageExist();
           boolean xgExist = CheckPackageExistUtils.xgPackageExist();
        if (!CheckPackageExistUtils.umengKeyEmpty() && umengExist) {
            RegisterChannels.unRegistUmeng();
        }
        if (!CheckPackageExistUtils.xgKeyEmpty() && xgExist) {
            RegisterChannels.unRegistXG();
        }
    }
}
