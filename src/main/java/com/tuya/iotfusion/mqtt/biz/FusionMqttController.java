/*
 * Bridges the MQTT server to the business protocol layer, tying the connection to login and
 * foreground state. A lazily created singleton connects the server and registers itself as its
 * message-parse listener. It then strips known topic prefixes from each received message before
 * handing it to BizProtocolParser. Key lookups and duplicate-push checks resolve device data from
 * the fusion device cache. onDestroy tears everything down and clears the singleton, so a later
 * getInstance builds a fresh controller.
 */
package com.tuya.iotfusion.mqtt.biz;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.mqtt.api.IFusionMqttController;
import com.tuya.iotfusion.mqtt.api.IMqttDeviceListener;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.IMqttRawMsgListener;
import com.tuya.iotfusion.mqtt.api.IMqttServer;
import com.tuya.iotfusion.mqtt.api.MqttMessageRespParseListener;
import com.tuya.iotfusion.mqtt.clientv3.IMqttDeliveryToken;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.event.ForeGroundStatusEvent;
import com.tuya.smart.android.device.event.ForeGroundStatusModel;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.TuyaBaseSdk;

public class FusionMqttController implements IFusionMqttController, MqttMessageRespParseListener, ForeGroundStatusEvent {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * controller; onDestroy resets it to null.
     */
    public static volatile FusionMqttController mController;
    /**
     * Captured once at construction; onDestroy sets it to null, which is why every method below
     * checks it before use.
     */
    public IMqttServer<IMqttDeliveryToken> mMqttServer=FusionMqttPlugin.getMqttServer();
    public static final String TAG="FusionMqttController";
    public FusionMqttController(){
        // Subscribes to the SDK event bus so onEvent receives foreground changes; onDestroy
        // unregisters it.
        TuyaBaseSdk.getEventBus().register(this);
    }


    public static IFusionMqttController getInstance() {
        if (mController == null) {
            synchronized (FusionMqttController.class) {
                if (mController == null) {
                    mController = new FusionMqttController();
                }
            }
        }
        return mController;
    }


    @Override
    public void startConnectMqttServer(){
        if (mMqttServer == null){
            return;
        }
        // When the user plugin is absent the login check is skipped and connection proceeds; when
        // present, a logged-out user blocks it.
        ITuyaUserPlugin iTuyaUserPlugin= PluginManager.service(ITuyaUserPlugin.class);
        if(iTuyaUserPlugin!=null){
            if(!iTuyaUserPlugin.getUserInstance().isLogin()){
                return;
            }
        }

        // The flag keeps repeated calls, such as one per foreground event, from connecting again
        // and registering this listener twice.
        if(mStartService){
            return;
        }
        mStartService=true;
        mMqttServer.connect();
        mMqttServer.registerMqttMessageParserListener(this);
    }

    @Override
    public void stopMqttServerService() {
        // Only undoes a real start; clearing the flag at the end lets startConnectMqttServer
        // connect again later.
        if(!mStartService){
            return;
        }
        if(mMqttServer !=null) {
            mMqttServer.close();
            mMqttServer.unRegisterMqttMessageParserListener(this);
        }
        mStartService=false;
    }

    @Override
    public void justCloseMqttServer() {
        // Closes the transport without unregistering the listener or clearing mStartService, so
        // justConnectMqttServer can reopen it.
        if(mMqttServer !=null) {
            mMqttServer.justClose();
        }
    }

    @Override
    public void justConnectMqttServer() {
        if(mMqttServer !=null) {
            mMqttServer.justConnect();
        }
    }

    @Override
    public boolean isMqttConnect() {

        return mMqttServer != null && mMqttServer.isRealConnect();
    }

    @Override
    public void onEvent(ForeGroundStatusModel eventModel) {
        String logMessage = "isForeground: " + eventModel.isForeground();
        // Going to the foreground first runs the full start, a no-op when already started or
        // logged out, then reconnects the transport in case it was only just-closed; background
        // events change nothing.
        if (eventModel.isForeground()) {
            startConnectMqttServer();
            justConnectMqttServer();
        }
    }


    @Override
    public void onMqttReceivedError(String topicId, String errorCode, String errorMsg) {
    }

    @Override
    public void onMqttReceivedSuccess(String topicId, int protocol, JSONObject message) {
        // Strips the known prefix so parsers see the bare id, e.g. smart/iot/user/in/u1 becomes
        // u1.
        topicId = getSpecialTopicEnd(topicId);
        BizProtocolParser.getInstance().dealWithTopic(protocol,topicId,message,true);
    }

    /**
     * Checks the device, user and home prefixes in order and returns the topic unchanged if none
     * matches; replace removes every occurrence of the prefix, not only the leading one.
     */
    private String getSpecialTopicEnd(String topicId){
        if(topicId.startsWith("smart/iot/device/in/"))
        {
            return topicId.replace("smart/iot/device/in/","");
        }else if(topicId.startsWith("smart/iot/user/in/")){
            return topicId.replace("smart/iot/user/in/","");
        }else if(topicId.startsWith("smart/iot/home/in/")){
            return topicId.replace("smart/iot/home/in/","");
        }
        return topicId;
    }

    @Override
    public void onDestroy() {
        stopMqttServerService();
        TuyaBaseSdk.getEventBus().unregister(this);
        mMqttServer = null;
        mController = null;
    }

    @Override
    public void unregisterMqttDeviceListener(IMqttDeviceListener listener) {
        BizProtocolParser.getInstance().unregisterMqttDeviceListener(listener);
    }

    @Override
    public <T> void unregisterMqttModelMsgListener(Class<T> cls, IMqttModelMsgListener<T> listener) {
        BizProtocolParser.getInstance().unregisterMqttModelMsgListener(cls,listener);
    }

    @Override
    public void unregisterMqttRawMsgListener(IMqttRawMsgListener listener) {
        BizProtocolParser.getInstance().unregisterMqttRawMsgListener(listener);
    }

    @Override
    public void registerMqttDeviceListener(IMqttDeviceListener listener) {
        BizProtocolParser.getInstance().registerMqttDeviceListener(listener);
    }

    @Override
    public <T> void registerMqttModelMsgListener(Class<T> cls, IMqttModelMsgListener<T> listener) {
        BizProtocolParser.getInstance().registerMqttModelMsgListener(cls,listener);
    }

    @Override
    public void registerMqttRawMsgListener(IMqttRawMsgListener listener) {

        BizProtocolParser.getInstance().registerMqttRawMsgListener(listener);
    }

    @Override
    public String getLocalKey(String devId) {
        // Only device topics carry a key: smart/iot/device/in/d1 looks up cached device d1, while
        // user topics, a missing device plugin or an unknown id all give null.
        if(devId.startsWith("smart/iot/device/in/")){
            devId=  devId.replace("smart/iot/device/in/","");
            IFusionDevicePlugin plugin= FusionPluginManager.service(IFusionDevicePlugin.class);
            FusionDevRespBean fusionDevRespBean= null;
            if(plugin!=null){
                fusionDevRespBean= plugin.getFusionDevCacheManager().getFusionDevByFusionDevId(devId);
            }
            if(fusionDevRespBean!=null){
                return fusionDevRespBean.getLocalKey();
            }
        }
        return null;
    }

    @Override
    public String[] getTopicSuffix() {

        return new String[]{"smart/iot/device/in/","smart/iot/user/in/"};
    }

    @Override
    public String getSecretKeys(String devId) {
        // Mirrors getLocalKey but returns the cached device's secret key, with null in the same
        // cases.
        if(devId.startsWith("smart/iot/device/in/")){
            devId=  devId.replace("smart/iot/device/in/","");
            IFusionDevicePlugin plugin= FusionPluginManager.service(IFusionDevicePlugin.class);
            FusionDevRespBean fusionDevRespBean= null;
            if(plugin!=null){
                fusionDevRespBean= plugin.getFusionDevCacheManager().getFusionDevByFusionDevId(devId);
            }
            if(fusionDevRespBean!=null){
                return fusionDevRespBean.getSecretKey();
            }
        }
        return null;
    }

    /**
     * 检测防重推
     */
    @Override
    public boolean isDataUpdated(String topicId, long id, String message) {
        // Normalised the same way as onMqttReceivedSuccess, so the cache compares bare ids on both
        // paths.
        topicId= getSpecialTopicEnd(topicId);
        return MqttMessageCache.getInstance().isDataDated(topicId,id,message);
    }

    public volatile boolean mStartService;
}
