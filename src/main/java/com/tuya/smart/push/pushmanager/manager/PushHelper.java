/*
 * Chooses which push channels to register when initPush runs, and tears all of them down in
 * unRegister. The push_factory string resource picks the strategy: "typush" gets one named channel
 * from selectChannelForTuyaPush, which is passed to ChannelRegister; any other value runs
 * selectChannelForOldVersion. That path registers channels directly through RegisterChannels,
 * based on the account region, the installed SDK packages and the configured keys. It also records
 * in KeyValueCache under push_chanel_select whether FCM was chosen, and unRegister clears that
 * entry along with the shared instance.
 */
package com.tuya.smart.push.pushmanager.manager;

import com.tuya.push.pushmanager.R;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.ChannelRegister;
import com.tuya.smart.push.api.CheckPackageExistUtils;
import com.tuya.smart.push.api.OppoService;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.push.api.VivoService;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.KeyValueCache;

/**
 *  通道选择
 */
public class PushHelper {
    public static final String TAG = "PUSH-PushHelper";
    /**
     * Shared instance from getInstance; unRegister resets it to null, so the next getInstance call
     * creates a fresh one.
     */
    public static PushHelper mPushHelper;

    private void choosePushChannel() {
        // Only an exact match with "typush" takes the aggregation path; any other resource value
        // goes to the older selection.
        boolean tuyaPushBranch = "typush".equals(MicroContext.getApplication().getString(R.string.push_factory));
        if (tuyaPushBranch) {
            boolean isForeign = isForeign();
            boolean fcmExist = CheckPackageExistUtils.fcmPackageExist();
            String channel = selectChannelForTuyaPush(isForeign, CheckPackageExistUtils.tuyaPushPackageExist(),
                    fcmExist);
            ChannelRegister.registChannel(channel);
        } else {
            selectChannelForOldVersion();
        }
    }

    public static synchronized PushHelper getInstance() {
        if (mPushHelper == null) {
            mPushHelper = new PushHelper();
        }
        return mPushHelper;
    }


    /**
     * 按账号区域和已有的推送包选择注册方案
     */
    private void selectChannelForOldVersion() {
        // Foreign accounts try FCM first, then Vivo, then OPPO, and only if none of these qualify
        // do they fall back to Umeng plus MQTT compensation, and XG. Example: a foreign account
        // with the FCM package but an empty sender ID skips FCM and moves on to the Vivo check.
        boolean isForeign = isForeign();
        boolean umengExit = CheckPackageExistUtils.umengPackageExist();
        boolean fcmExit = CheckPackageExistUtils.fcmPackageExist();
        boolean xgExit = CheckPackageExistUtils.xgPackageExist();
        boolean vivoExit = CheckPackageExistUtils.vivoPackageExist();
        boolean oppoExit = CheckPackageExistUtils.oppoPackageExist();
        // Either service may be missing; a null here rules out that vendor's channel in the checks
        // below.
        VivoService vivoService = (VivoService) (MicroContext.getServiceManager().findServiceByInterface(VivoService.class.getName()));
        OppoService oppoService = (OppoService) (MicroContext.getServiceManager().findServiceByInterface(OppoService.class.getName()));
        boolean useFcm = false;//是否是用FCM
        if (isForeign) {
            if (!CheckPackageExistUtils.senderIdEmpty() && fcmExit) {
                useFcm = true;
                RegisterChannels.registFCM();
            } else if (!CheckPackageExistUtils.vivoKeyEmpty() && vivoExit && vivoService != null && vivoService.isSupportVivoPush()) {
                RegisterChannels.registVivo();
            } else if (!CheckPackageExistUtils.oppoKeyEmpty() && oppoExit && oppoService != null && oppoService.isSupportOppoPush()) {
                RegisterChannels.registOppo();
            } else {
                if (!CheckPackageExistUtils.umengKeyEmpty() && umengExit) {
                    RegisterChannels.registUmeng();
                    RegisterChannels.registMqttCompensation();
                }
                if (!CheckPackageExistUtils.xgKeyEmpty() && xgExit) {
                    RegisterChannels.registXG();
                }
            }
        } else {
            // Domestic accounts use FCM outright only when none of the Umeng, Vivo and XG packages
            // is present; OPPO is not part of this test and the sender ID is not checked. Example:
            // FCM and OPPO installed with no Umeng, Vivo or XG registers FCM here.
            if (fcmExit && !umengExit && !vivoExit && !xgExit) {
                useFcm = true;
                RegisterChannels.registFCM();
            } else if (CheckPackageExistUtils.umengKeyEmpty() && CheckPackageExistUtils.xgKeyEmpty() && CheckPackageExistUtils.vivoKeyEmpty() && CheckPackageExistUtils.oppoKeyEmpty()) {
                if (!CheckPackageExistUtils.senderIdEmpty() && fcmExit) {
                    useFcm = true;
                    RegisterChannels.registFCM();
                }
            } else {
                // With at least one domestic key set, the order is Vivo, then OPPO, then Umeng
                // with MQTT compensation and XG together.
                if (!CheckPackageExistUtils.vivoKeyEmpty() && vivoExit && vivoService != null && vivoService.isSupportVivoPush()) {
                    RegisterChannels.registVivo();
                } else if (!CheckPackageExistUtils.oppoKeyEmpty() && oppoExit && oppoService != null && oppoService.isSupportOppoPush()) {
                    RegisterChannels.registOppo();
                } else {
                    if (!CheckPackageExistUtils.umengKeyEmpty() && umengExit) {
                        RegisterChannels.registUmeng();
                        RegisterChannels.registMqttCompensation();
                    }
                    if (!CheckPackageExistUtils.xgKeyEmpty() && xgExit) {
                        RegisterChannels.registXG();
                    }
                }
            }
        }

        //选择FCM渠道的标记
        KeyValueCache.put("push_chanel_select", useFcm);
    }

    private boolean isForeign() {
        return TuyaSdk.isForeginAccount();
    }

    //返回要注册的推送通道名称
    private String selectChannelForTuyaPush(boolean isForeign, boolean tuyaPushExist, boolean fcmExist) {
        // Foreign accounts prefer FCM and domestic accounts prefer the aggregation package.
        // Example: a foreign account with both present gives "fcm", a domestic account with both
        // present gives "TuyaPushAggregation", and with neither present either region gives
        // "NONE".
        if (isForeign) {//国外
            //1. priority fcm
            if (fcmExist) {
                return "fcm";
            } else if (tuyaPushExist) {
                //2. priority TuyaPush
                return "TuyaPushAggregation";
            } else {
                return "NONE";
            }
        } else {//不是在国外
            //1. priority TuyaPush
            if (tuyaPushExist) {
                return "TuyaPushAggregation";
            } else if (fcmExist) {//2. priority fcm
                return "fcm";
            } else {
                return "NONE";
            }
        }
    }

    /**
     * Each call runs the channel selection again from scratch.
     */
    public void initPush() {
        choosePushChannel();
    }

    public void unRegister() {
        boolean isFcm = KeyValueCache.get("push_chanel_select");

        // Every channel is unregistered no matter which one was selected; if any call throws,
        // every call after it in this block is skipped.
        try {
            RegisterChannels.unRegistFCM();
            RegisterChannels.unRegistUmeng();
            RegisterChannels.unRegistXG();
            RegisterChannels.unRegistVivo();
            RegisterChannels.unRegistMqttCompensation();
            RegisterChannels.unRegistOppo();
            KeyValueCache.remove("push_chanel_select");
            RegisterChannels.unRegistHuaweiPush();
            RegisterChannels.unRegistMiPush();
            RegisterChannels.unRegistTuyaPush();
        } catch (Exception e ) {
            e.getMessage();
        }
        // Runs even when an unregister call threw, so the next getInstance always builds a new
        // helper.
        mPushHelper = null;
    }
}
