/*
 * Keeps the signed-in user for the fusion layer and ties it to the home SDK session and an MQTT
 * connection. The user is cached in a static field, loaded lazily from FusionUserStorage and
 * shared by every instance through the singleton. loginSuccess caches and stores the user, hands a
 * converted User to the home SDK and starts MQTT, while logout clears the cache and storage, stops
 * MQTT and logs out of the home SDK. The MQTT config provider is installed once and reads the
 * current user on every call, so it follows later logins without being replaced.
 */
package com.tuya.iotfusion.sdk.user;

import android.app.Notification;

import com.tuya.iotfusion.api.IFusionUser;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.api.user.MqttConfigBean;
import com.tuya.iotfusion.mqtt.api.FusionMqttConfigHolder;
import com.tuya.iotfusion.mqtt.api.IMqttConfigProvider;
import com.tuya.iotfusion.mqtt.biz.FusionMqttController;
import com.tuya.iotfusion.sdk.user.model.AvatarUploadModel;
import com.tuya.iotfusion.sdk.user.storage.FusionUserStorage;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.constant.ServiceNotification;

import java.io.File;
import java.security.SecureRandom;

public class FusionSmartUserManager implements IFusionUser {
    public static final String TAG = "FusionSmartUserManager";
    /**
     * Shared cache of the current user; null means not yet loaded or logged out, and getUser keeps
     * retrying storage while it stays null.
     */
    public static FusionUser mFusionUser;
    /**
     * Created by the first constructor call and reused by every later instance.
     */
    public static FusionUserStorage fusionUserStorage;
    public static FusionSmartUserManager mFusionSmartUserManager;
    public final AvatarUploadModel mAvatarUploadModel;


    public FusionSmartUserManager() {
        mAvatarUploadModel = new AvatarUploadModel(TuyaSmartSdk.getApplication(), null);
        if (fusionUserStorage == null) {
            fusionUserStorage = new FusionUserStorage();
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized FusionSmartUserManager getInstance() {
        if (mFusionSmartUserManager == null) {
            mFusionSmartUserManager = new FusionSmartUserManager();
        }
        return mFusionSmartUserManager;
    }

    @Override
    public FusionUser getUser() {
        // Storage is read only while the cache is null; if storage holds nothing, load returns
        // null and the next call reads storage again.
        if (mFusionUser == null) {
            mFusionUser = fusionUserStorage.load();
        }
        return mFusionUser;
    }

    @Override
    public boolean isLogin() {
        FusionUser fusionUser = getUser();
        if (fusionUser == null) {
            return false;
        } else {
            // Checking login also restarts MQTT when a user exists but the connection is down; the
            // result still comes from the home SDK's own login state, so a cached user alone does
            // not count as logged in.
            if (!FusionMqttController.getInstance().isMqttConnect()) {
                connectFusionMqtt();
            }
            return TuyaHomeSdk.getUserInstance().isLogin();
        }

    }


    @Override
    public void loginSuccess(FusionUser user) {
        mFusionUser = user;
        fusionUserStorage.store(user);
        // The home SDK gets its own User built from the fusion user's fields.
        TuyaHomeSdk.getUserInstance().loginSuccess(transferUser(user));
        connectFusionMqtt();
    }

    private void connectFusionMqtt() {
        if (mFusionUser != null) {
            // The provider is installed only once, since the holder is static and nothing in this
            // class clears it.
            if (FusionMqttConfigHolder.getMqttConfigProvider() == null) {
                //初始化配置
                initFusionMqttConfig();
            }
           FusionMqttController.getInstance().startConnectMqttServer();
        }
    }

    private void initFusionMqttConfig() {
        FusionMqttConfigHolder.setMqttConfigProvider(new IMqttConfigProvider() {
            @Override
            public String getServerUrl() {
                if (getUser() == null || getUser().getMqttConfig() == null) {
                    return "";
                }
                MqttConfigBean mqttConfig = getUser().getMqttConfig();
                return "tcp://" + mqttConfig.getMqttUrl() + ":" + mqttConfig.getPort();
            }

            @Override
            public String getServerHost() {
                if (getUser() == null || getUser().getMqttConfig() == null) {
                    return "";
                }
                return getUser().getMqttConfig().getMqttUrl();
            }

            @Override
            public int getServerPort() {
                if (getUser() == null || getUser().getMqttConfig() == null) {
                    return 0;
                }
                return getUser().getMqttConfig().getPort();
            }

            @Override
            public String getMqttSecret() {
                if (getUser() == null || getUser().getMqttConfig() == null) {
                    return "";
                }
                return getUser().getMqttConfig().getLoginKey();
            }

            @Override
            public String getUid() {
                if (getUser() == null) {
                    return "";
                }
                return getUser().getCopUid();
            }

            @Override
            public String getSid() {
                if (getUser() == null) {
                    return "";
                }
                return getUser().getSid();
            }

            @Override
            public int getCommonMqttNotificationId() {
                return ServiceNotification.getInstance().getNotificationId();
            }

            @Override
            public Notification getCommonMqttNotification() {
                return ServiceNotification.getInstance().getNotification();
            }
        });
    }

    /**
     * Copies the profile fields one by one into the home SDK's User, so a field added to
     * FusionUser must also be added here to reach the SDK.
     */
    private User transferUser(FusionUser fuser) {
        User user = new User();
        user.setRegFrom(fuser.getRegFrom());
        user.setUsername(fuser.getUsername());
        user.setSid(fuser.getSid());
        user.setUid(fuser.getUid());
        user.setService(fuser.getService());
        user.setEcode(fuser.getEcode());
        user.setNickName(fuser.getNickName());
        user.setPhoneCode(fuser.getPhoneCode());
        user.setPartnerIdentity(fuser.getPartnerIdentity());
        user.setMobile(fuser.getMobile());
        user.setUserType(fuser.getUserType());
        user.setProductCount(fuser.getProductCount());
        user.setEmail(fuser.getEmail());
        user.setDomain(fuser.getDomain());
        user.setHeadPic(fuser.getHeadPic());
        user.setTimezoneId(fuser.getTimezoneId());
        user.setDataVersion(fuser.getDataVersion());
        user.setTempUnit(fuser.getTempUnit());
        user.setSnsNickname(fuser.getSnsNickname());
        user.setExtras(fuser.getExtras());
        return user;
    }

    @Override
    public void logout(ILogoutCallback callback) {
        // The cache and the stored copy are cleared before MQTT is torn down and the home SDK
        // logout runs, so getUser finds no user once logout has started.
        mFusionUser = null;
        fusionUserStorage.remove();
        //mqtt 退出
        FusionMqttController.getInstance().onDestroy();
        TuyaHomeSdk.getUserInstance().logout(callback);
    }


    @Override
    public boolean saveUser(FusionUser user) {
        // Only storage is written; the cached mFusionUser stays as it was, and the result is
        // whether the storage commit succeeded.
        return fusionUserStorage.store(user);
    }


    @Override
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        FusionUser user = getUser();
        if (user != null) {
            // The name joins uid, current millis and a random number below 100 with no separators,
            // then ".png"; uid u1, millis 1000 and 42 give "u1100042.png".
            String imagePath = user.getUid() + System.currentTimeMillis() + new SecureRandom().nextInt(100) + ".png";
            mAvatarUploadModel.upload(imagePath, file, callback);
        } else if (callback != null) {
            callback.onError("2309", "user==null");
        }
    }

}
