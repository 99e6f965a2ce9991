/*
 * Represents one home by its id and routes each home operation to one of three places. Most data
 * and group calls go to a FusionHomeKitModel built for the same id. Device status, upgrade and
 * warning listeners and mesh creation go straight to a Tuya SDK home instance. Home status
 * listeners go to the shared FusionReleationListenerManager under this home's id. The constructor
 * creates both helpers and rejects id 0. unSubscribeTopics removes home-level and device-level
 * MQTT subscriptions through the fusion MQTT plugin and the Tuya MQTT plugin, and onDestroy
 * releases both helpers.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

import com.tuya.iotfusion.api.home.DeviceAndGroupSortBean;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.IFusionHome;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.List;
import java.util.Map;

public class FusionHome implements IFusionHome {

    public static final String TAB = "FusionHome";

    /**
     * Home this instance is bound to. It is fixed at construction, never 0, and used for listener
     * registration and MQTT topic names.
     */
    public final long mHomeId;
    public FusionHomeKitModel homeKitModel;
    public ITuyaHome iTuyaHome;

    /**
     * Prepended to a device's third-party id to form the topic dropped for devices on the "tuya"
     * channel, e.g. "smart/mb/in/" plus that id.
     */
    public static final String UP_TRANSFER_TOPIC_SUFFIX = "smart/mb/in/";

    //broad msg >> home topic >>receive
    public static final String HOME_TOPIC_SUFFIX = "m/ug/";

    public FusionHome(long homeId) {
        mHomeId = homeId;
        // The check runs before any SDK or kit-model instance is created, so a zero id fails with
        // RuntimeException without building either helper.
        if (mHomeId == 0){
            throw new RuntimeException("homeId can't be 0");
        }
        // Obtained independently of the SDK home that FusionHomeKitModel creates for itself. This
        // one serves listener registration and mesh creation.
        iTuyaHome = TuyaHomeSdk.newHomeInstance(mHomeId);
        homeKitModel = new FusionHomeKitModel(mHomeId);
    }


    @Override
    public FusionHomeBean getHomeBean() {
        return homeKitModel.getHomeBean();
    }

    @Override
    public void getHomeDetail(IFusionHomeResultCallback callback) {
        homeKitModel.getHomeDetail(callback);
    }

    @Override
    public void getHomeLocalCache(IFusionHomeResultCallback callback) {
        homeKitModel.getHomeLocalCached(callback);
    }

    @Override
    public void queryRoomList(ITuyaGetRoomListCallback callback) {
        homeKitModel.queryRoomList(callback);
    }

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<FusionDeviceBean> deviceBeans) {
        return homeKitModel.queryRoomInfoByDevice(deviceBeans);
    }

    @Override
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupBeans) {
        return homeKitModel.queryRoomInfoByGroup(groupBeans);
    }

    @Override
    public void sortHome(List<Long> homeIds, IResultCallback callback) {
        homeKitModel.sortHome(homeIds, callback);
    }

    @Override
    public void sortRoom(List<Long> gids, IResultCallback callback) {
        homeKitModel.sortRoom(gids, callback);

    }

    @Override
    public void updateHome(String name, double latitude, double longitude, String address, List<String> rooms, boolean overwrite, IResultCallback callback) {
        homeKitModel.updateHome(name, latitude, longitude, address, rooms, overwrite, callback);
    }

    @Override
    public void updateHome(String name, double latitude, double longitude, String address, IResultCallback callback) {
        homeKitModel.updateHome(name, latitude, longitude, address, callback);
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        homeKitModel.dismissHome(callback);
    }

    @Override
    public void addRoom(String roomName, ITuyaRoomResultCallback callback) {
        homeKitModel.addRoom(roomName, callback);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        homeKitModel.removeRoom(roomId, callback);
    }

    @Override
    public void sortDevInHome(String ownerId, List<DeviceAndGroupSortBean> sortBeans, IResultCallback callback) {
        homeKitModel.sortDevInHome(ownerId, sortBeans, callback);
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        // On success the kit model refreshes this home's device cache before reporting, so the
        // callback reflects that refresh.
        homeKitModel.bindNewConfigDevs(devIds, callback);
    }

    @Override
    public void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        // Device status, upgrade and warning listeners go straight to the SDK home. Home status
        // listeners below go through FusionReleationListenerManager with mHomeId instead.
        iTuyaHome.registerHomeDeviceStatusListener(listener);
    }

    @Override
    public void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        iTuyaHome.unRegisterHomeDeviceStatusListener(listener);
    }

    @Override
    public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        FusionReleationListenerManager.getInstance().registerHomeStatusListener(mHomeId, listener);
    }

    @Override
    public void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        FusionReleationListenerManager.getInstance().unRegisterHomeStatusListener(mHomeId, listener);
    }

    @Override
    public void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback upgradeStatusListener) {
        iTuyaHome.registerUpgradeStatusListener(upgradeStatusListener);
    }

    @Override
    public void registerProductWarnListener(IWarningMsgListener warningMsgListener) {
        iTuyaHome.registerProductWarnListener(warningMsgListener);
    }

    @Override
    public void unRegisterProductWarnListener(IWarningMsgListener warningMsgListener) {
        iTuyaHome.unRegisterProductWarnListener(warningMsgListener);
    }


    @Override
    public void queryDeviceListToAddGroup(long meshId, String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        homeKitModel.getGroupDeviceList(meshId, productId, callback);
    }

    @Override
    public void queryZigbeeDeviceListToAddGroup(long groupId, String productId, String meshId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        homeKitModel.getZigbeeGroupDeviceList(groupId, productId, meshId, callback);
    }

    @Override
    public void createZigbeeGroup(String subGId, String groupName, String productId, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        // This overload fixes mode at 3 and passes subGId in the slot that the other overload
        // fills with meshId.
        homeKitModel.createZigbeeEmptyGroup(subGId, groupName, 3, productId, callback);

    }

    @Override
    public void createZigbeeGroup(String groupName, String productId, int mode, String meshId, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        homeKitModel.createZigbeeEmptyGroup(meshId, groupName, mode, productId, callback);

    }

    @Override
    public void createGroup(String groupName, String productId, List<String> devIdList, ITuyaResultCallback<Long> callback) {
        homeKitModel.createNewGroup(groupName, productId, devIdList, callback);

    }

    @Override
    public void createSigMesh(ITuyaResultCallback<SigMeshBean> callback) {
        iTuyaHome.createSigMesh(callback);
    }

    @Override
    public void createBlueMesh(String bluetoothName, ITuyaResultCallback<BlueMeshBean> callback) {
        iTuyaHome.createBlueMesh(bluetoothName, callback);
    }


    /**
     * 取消订阅topic
     *
     */
    @Override
    public void unSubscribeTopics(List<String> thirdPartyIds) {

        //家庭维度订阅
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(mHomeId);
        // The fusion home topic, e.g. iotHomeId 42 giving "smart/iot/home/in/42", is dropped only
        // for a positive id. This step runs even when the device list is empty.
        if (iotHomeId > 0) {
            String homeTopic = "smart/iot/home/in/" +iotHomeId;
            FusionMqttPlugin.getMqttServer().unSubscribe(homeTopic,null);
        }

        // With no third-party ids the method returns here, so the "m/ug/" home topic on the Tuya
        // MQTT plugin stays subscribed in that case.
        if (null==thirdPartyIds||thirdPartyIds.isEmpty()) {
            return;
        }

        // Either plugin lookup can return null. Without the MQTT plugin nothing further is
        // unsubscribed, and without the device plugin only the home topic is.
        IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        ITuyaMqttPlugin mqPlugin = PluginManager.service(ITuyaMqttPlugin.class);


        if (mqPlugin != null) {
            //家庭维度订阅
            String homeTopic = HOME_TOPIC_SUFFIX + mHomeId;
            // The home topic is the prefix plus the Tuya home id, e.g. mHomeId 123 gives
            // "m/ug/123".
            mqPlugin.getMqttServerInstance().unSubscribe(homeTopic, null);

            //设备维度订阅
            if (null!=devicePlugin){
                for (String thirdPartyId : thirdPartyIds) {
                    // Ids missing from the fusion device cache are skipped. For the rest, the
                    // cached bean's channel decides which topic to drop.
                    FusionDevRespBean devRespBean = devicePlugin.getFusionDevCacheManager().getFusionDevByThirdDevId(thirdPartyId);
                    if (null==devRespBean){
                        continue;
                    }

                    //如果是tuya设备，取消tuya通道topic订阅
                    if ("tuya".equals(devRespBean.getChannel())) {
                        // Devices on the "tuya" channel use the Tuya MQTT plugin and a topic built
                        // from the third-party id.
                        String topic = UP_TRANSFER_TOPIC_SUFFIX + devRespBean.getThirdDevId();
                        mqPlugin.getMqttServerInstance().unSubscribe(topic, null);
                    } else { //如果是iot设备，取消订阅iot-core通道topic
                        // Every other channel, including a null one, is treated as iot-core: the
                        // topic uses the fusion device id on the fusion MQTT server.
                        FusionMqttPlugin.getMqttServer().unSubscribe("smart/iot/device/in/" + devRespBean.getDevId(), null);
                    }
                }
            }
        }

    }


    @Override
    public void getHomeWeatherSketch(double lat, double lon, IIGetHomeWetherSketchCallBack callBack) {
        homeKitModel.getHomeWeatherSketch(lat, lon, callBack);
    }

    @Override
    public void getHomeWeatherDetail(int dataType, Map<String, Object> extra, IGetHomeWetherCallBack getHomeWetherCallBack) {
        // Routes to the kit model's getHomeDeviceDetails, which requests weather detail from its
        // SDK home.
        homeKitModel.getHomeDeviceDetails(dataType, extra, getHomeWetherCallBack);
    }


    @Override
    public void onDestroy() {
        // The kit model is released first, which destroys its own SDK home, and then this
        // instance's SDK home is destroyed.
        homeKitModel.onDestroy();
        iTuyaHome.onDestroy();
    }
}
