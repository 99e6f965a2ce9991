/*
 * Static entry point that hands out home, device, group, scene, user and utility objects by
 * looking up a plugin through FusionPluginManager on every call and delegating to it, returning
 * null when that plugin is not registered. Each lookup overwrites the matching static field, so
 * those fields hold the plugin from the most recent getter call, and onDestroy later tears down
 * the home and device plugins found there along with the MQTT controller. The three-argument init
 * stores the app key and, only in the main process, registers activity lifecycle tracking, touches
 * the device plugin, and installs an MQTT config provider backed by the current user. It then, on
 * an executor, syncs time when a user is logged in and starts the MQTT connection. The provider is
 * installed before that task is queued, so the connect call can read credentials from it.
 */
package com.tuya.iotfusion.sdk;

import android.app.Application;
import android.app.Notification;
import android.text.TextUtils;

import com.tuya.iotfusion.api.IFusionUser;
import com.tuya.iotfusion.api.home.IFusionHome;
import com.tuya.iotfusion.api.home.IFusionHomeManager;
import com.tuya.iotfusion.api.home.IFusionHomeMember;
import com.tuya.iotfusion.api.home.IFusionRoom;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.api.scene.IFusionSceneManager;
import com.tuya.iotfusion.api.user.MqttConfigBean;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.interior.api.IFusionScenePlugin;
import com.tuya.iotfusion.interior.api.IFusionUserPlugin;
import com.tuya.iotfusion.mqtt.api.FusionMqttConfigHolder;
import com.tuya.iotfusion.mqtt.api.IMqttConfigProvider;
import com.tuya.iotfusion.mqtt.biz.FusionMqttController;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevCacheManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevModel;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevStatusManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDeviceUtils;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDeviceUtilsPlugin;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroup;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupCacheManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupStatusManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupUtils;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupUtilsPlugin;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeDataManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeUtils;
import com.tuya.iotfusion.sdk.api.fusion.IFusionZigbeeGroup;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.model.TimeManager;
import com.tuya.smart.android.base.utils.ProcessUtils;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.device.utils.TuyaActivityLifecycleCallback;
import com.tuya.smart.android.network.IApiUrlProvider;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.constant.ServiceNotification;

public class FusionSdk {

    public static final String TAG = "FusionSdk";
    /**
     * Every getter below reassigns one of these fields before using it, so each holds the plugin
     * from its last lookup and stays null until such a getter has run; onDestroy reads only the
     * home and device fields.
     */
    public static IFusionUserPlugin mUserService;
    public static IFusionDevicePlugin mDeviceService;
    public static IFusionHomePlugin mHomeService;
    public static IFusionGroupPlugin mGroupService;
    public static IFusionDeviceUtilsPlugin mDeviceUtilsService;
    public static IFusionGroupUtilsPlugin mGroupUtilsService;
    public static IFusionScenePlugin mScenePlugin;

    /**
     * Written only by the three-argument init, before initialisation continues.
     */
    public static String appKey;


    public static void setDebugMode(boolean isDebug) {
    }

    public static void init(Application context) {
    }

    /**
     * Plain groups come from the home plugin, while Zigbee groups in the next method come from the
     * device plugin.
     */
    public static IFusionGroup newGroupInstance(long groupId){
        mHomeService = FusionPluginManager.service(IFusionHomePlugin.class);
        return mHomeService != null ? mHomeService.newGroupInstance(groupId) : null;
    }

    public static IFusionZigbeeGroup newFusionZigbeeGroupInstance(long groupId){
        mDeviceService = FusionPluginManager.service(IFusionDevicePlugin.class);
        return mDeviceService != null ? mDeviceService.newFusionZigbeeGroupInstance(groupId) : null;
    }

    /**
     * Returns null when no home plugin is registered; otherwise the plugin builds the device
     * object for the given id.
     */
    public static IFusionDevice newFusionDeviceInstance(String deviceId){
        mHomeService = FusionPluginManager.service(IFusionHomePlugin.class);
        if(mHomeService == null){
            return null;
        }
        return mHomeService != null ? mHomeService.newDeviceInstance(deviceId) : null;
    }

    public static IFusionRoom newFusionRoomInstance(long roomID){
        mHomeService = FusionPluginManager.service(IFusionHomePlugin.class);
        if(mHomeService == null){
            return null;
        }
        return mHomeService.newRoomInstance(roomID);
    }

    public static IFusionHome newFusionHomeInstance(long homeId){
        mHomeService = FusionPluginManager.service(IFusionHomePlugin.class);
        if(mHomeService == null){
            return null;
        }
        return mHomeService.newHomeInstance(homeId);
    }

    /**
     * Like the other getters, this resolves the plugin on every call rather than caching it, so a
     * plugin registered after startup is picked up on the next call.
     */
    public static IFusionHomeManager getHomeManagerInstance() {
        mHomeService = FusionPluginManager.service(IFusionHomePlugin.class);
        if(mHomeService == null){
            return null;
        }
        return mHomeService.getHomeManagerInstance();
    }

    /**
     * 获取分组设备的状态管理器
     */
    public static IFusionGroupStatusManager getFusionGroupStatusManager(){
        // Both group managers come from the group plugin; null means that plugin is not
        // registered.
        mGroupService = FusionPluginManager.service(IFusionGroupPlugin.class);
        return mGroupService != null ? mGroupService.getFusionGroupStatusManager() : null;
    }

    /**
     * 获取分组设备的缓存管理器
     */
    public static IFusionGroupCacheManager getFusionGroupCacheManager(){
        mGroupService = FusionPluginManager.service(IFusionGroupPlugin.class);
        return mGroupService != null ? mGroupService.getFusionGroupCacheManager() : null;
    }

    /**
     * 获取设备的状态管理器
     */
    public static IFusionDevStatusManager getFusionDevStatusManager(){
        mDeviceService = FusionPluginManager.service(IFusionDevicePlugin.class);
        if(mDeviceService == null){
            return null;
        }
        return mDeviceService.getFusionDevStatusManager();
    }

    /**
     * 获取设备的缓存管理器
     */
    public static IFusionDevCacheManager getFusionDevCacheManager(){
        mDeviceService = FusionPluginManager.service(IFusionDevicePlugin.class);
        if(mDeviceService == null){
            return null;
        }
        return mDeviceService.getFusionDevCacheManager();
    }

    public static IFusionSceneManager getSceneManagerInstance(){
        mScenePlugin = FusionPluginManager.service(IFusionScenePlugin.class);
        return mScenePlugin != null ? mScenePlugin.getSceneManagerInstance() : null;
    }

    /**
     * 获取设备的工具类
     */
    public static IFusionDeviceUtils getDevUtilsManager(){
        // Delegates to newFusionDeviceUtils, so whether each call yields a fresh utility object is
        // decided by the plugin.
        mDeviceUtilsService = FusionPluginManager.service(IFusionDeviceUtilsPlugin.class);
        if(mDeviceUtilsService == null){
            return null;
        }
        return mDeviceUtilsService.newFusionDeviceUtils();
    }

    /**
     * 获取分组的工具类
     */
    public static IFusionGroupUtils getGroupUtilsManager(){
        mGroupUtilsService = FusionPluginManager.service(IFusionGroupUtilsPlugin.class);
        if(mGroupUtilsService == null){
            return null;
        }
        return mGroupUtilsService.newFusionGroupUtils();
    }

    /**
     * 获取IFusionHomeUtils的实例
     */
    public static IFusionHomeUtils getHomeUtilsInstance(){
        mHomeService = FusionPluginManager.service(IFusionHomePlugin.class);
        if(mHomeService == null){
            return null;
        }
        return mHomeService.getFusionHomeUtils();
    }

    /**
     * The home data manager is obtained from the device plugin, not from the home plugin.
     */
    public static IFusionHomeDataManager getDataInstance(){
        mDeviceService = FusionPluginManager.service(IFusionDevicePlugin.class);
        if(mDeviceService == null){
            return null;
        }
        return mDeviceService.getDataInstance();
    }

    public static IFusionUser getUserInstance(){
        mUserService = FusionPluginManager.service(IFusionUserPlugin.class);
        if(mUserService == null){
            return null;
        }
        return mUserService.getUserInstance();
    }

    public static IFusionHomeMember getMemberInstance(){
        mHomeService = FusionPluginManager.service(IFusionHomePlugin.class);
        if(mHomeService == null){
            return null;
        }
        return mHomeService.getMemberInstance();
    }

    public static IFusionDevModel newFusionModel(){
        mDeviceService = FusionPluginManager.service(IFusionDevicePlugin.class);
        if(mDeviceService == null){
            return null;
        }
        return mDeviceService.newFusionModel();
    }

    /**
     * Only plugins that a getter stored earlier are torn down; if no home or device getter ran,
     * that field is null and its plugin's onDestroy is not called. The MQTT controller is
     * destroyed in every case.
     */
    public static void onDestroy(){

        if(mHomeService != null){
            mHomeService.onDestroy();
        }

        if(mDeviceService != null){
            mDeviceService.onDestroy();
        }

        FusionMqttController.getInstance().onDestroy();


    }

    /**
     * Fixes the platform to "android" and the ttid to "sdk", and passes no service URL or API URL
     * provider.
     */
    public static void init(Application application, String appKey, String appSecret) {
        FusionSdk.appKey = appKey;
        initFusionData(application, appKey, appSecret, "android", "sdk", null, null);
    }

    public static void initFusionData(final Application app, final String appKey, final String appSecret, final String platform, final String ttid, final String serviceUrl, final IApiUrlProvider apiProvider) {
        // The process name is compared with the package name to decide whether this is the app's
        // main process.
        final String processName = ProcessUtils.getProcessName(app);
        final String packageName = app.getPackageName();
        // only initialise in the main process
        if (TextUtils.isEmpty(processName) || TextUtils.equals(processName, packageName)) {
            TuyaActivityLifecycleCallback.getInstance(app);

            // This lookup goes through the core PluginManager rather than FusionPluginManager; the
            // returned instance is discarded, so the call is made only for its effect.
            ITuyaDevicePlugin loader = PluginManager.service(ITuyaDevicePlugin.class);
            if (loader != null) {
                loader.getSyteNoDeviceInstance();
            }

            // Must run before the executor task below, because startConnectMqttServer reads its
            // credentials through the provider registered here.
            initFusionMqttConfig();
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    // Re-checked because the outer condition also admits an empty process name; in
                    // that case the time sync is skipped but the MQTT connection is still started.
                    if (TextUtils.equals(processName, packageName)){
                        ITuyaUserPlugin userService = PluginManager.service(ITuyaUserPlugin.class);
                        // Time is initialised only for a logged-in user; getUserInstance() is
                        // dereferenced without a null check.
                        if (userService!=null && userService.getUserInstance().isLogin()){
                            TimeManager.initTime();
                        }
                    }
                    // Runs whether or not a user is logged in; with no user, the provider's
                    // getters return empty strings and a port of 0.
                    FusionMqttController.getInstance().startConnectMqttServer();
                }
            });
        }
    }

    /**
     * Each provider method resolves the user plugin again on every call, so the values follow the
     * current login state rather than the state at init time; missing plugin, user or MQTT config
     * yields "" or 0.
     */
    public static void initFusionMqttConfig() {
        FusionMqttConfigHolder.setMqttConfigProvider(new IMqttConfigProvider() {
            @Override
            public String getSid() {
                // Stays "" when there is no user plugin or no user; getUserInstance() itself is
                // assumed non-null.
                String sid = "";
                IFusionUserPlugin userService = FusionPluginManager.service(IFusionUserPlugin.class);
                if (userService!=null){
                    IFusionUser userInstance = userService.getUserInstance();
                    if (userInstance.getUser()!=null){
                        sid = userInstance.getUser().getSid();
                    }
                }
                return sid;
            }

            @Override
            public String getUid() {
                // The uid handed to MQTT is the user's copUid.
                String uid = "";
                IFusionUserPlugin userService = FusionPluginManager.service(IFusionUserPlugin.class);
                if (userService!=null){
                    IFusionUser userInstance = userService.getUserInstance();
                    if (userInstance.getUser()!=null){
                        uid = userInstance.getUser().getCopUid();
                    }
                }
                return uid;
            }

            @Override
            public String getServerUrl() {
                String serverUrl = "";
                IFusionUserPlugin userService = FusionPluginManager.service(IFusionUserPlugin.class);
                if (userService!=null){
                    IFusionUser userInstance = userService.getUserInstance();
                    // Both the user and its MQTT config must be present; otherwise the empty URL
                    // is returned.
                    if (userInstance.getUser()!=null && userInstance.getUser().getMqttConfig()!=null){
                        MqttConfigBean mqttConfig = userInstance.getUser().getMqttConfig();
                        serverUrl = "tcp://" + mqttConfig.getMqttUrl() + ":" +mqttConfig.getPort();
                    }
                }
                return serverUrl;
            }

            @Override
            public String getServerHost() {
                String serverHost = "";
                IFusionUserPlugin userService = FusionPluginManager.service(IFusionUserPlugin.class);
                if (userService!=null){
                    IFusionUser userInstance = userService.getUserInstance();
                    if (userInstance.getUser()!=null && userInstance.getUser().getMqttConfig()!=null){
                        // Returns the host alone, the same value that getServerUrl places between
                        // the scheme and the port.
                        serverHost = userInstance.getUser().getMqttConfig().getMqttUrl();
                    }
                }
                return serverHost;
            }

            @Override
            public int getServerPort() {
                // Defaults to 0 when there is no user or MQTT config.
                int port = 0;
                IFusionUserPlugin userService = FusionPluginManager.service(IFusionUserPlugin.class);
                if (userService!=null){
                    IFusionUser userInstance = userService.getUserInstance();
                    if (userInstance.getUser()!=null && userInstance.getUser().getMqttConfig()!=null){
                        port = userInstance.getUser().getMqttConfig().getPort();
                    }
                }
                return port;
            }

            @Override
            public String getMqttSecret() {
                // The MQTT secret is the login key taken from the user's MQTT config.
                String loginKey = "";
                IFusionUserPlugin userService = FusionPluginManager.service(IFusionUserPlugin.class);
                if (userService!=null){
                    IFusionUser userInstance = userService.getUserInstance();
                    if (userInstance.getUser()!=null && userInstance.getUser().getMqttConfig()!=null){
                        loginKey = userInstance.getUser().getMqttConfig().getLoginKey();
                    }
                }
                return loginKey;
            }

            @Override
            public Notification getCommonMqttNotification() {
                // Both notification values come from the ServiceNotification singleton and do not
                // depend on the logged-in user.
                return ServiceNotification.getInstance().getNotification();
            }

            @Override
            public int getCommonMqttNotificationId() {
                return ServiceNotification.getInstance().getNotificationId();
            }
        });
    }
}
