/*
 * Bridges the SDK's MQTT and push channels to the security protocol proxy. Retained-channel MQTT
 * messages with protocol 702 pass only when their devId is in the current home's gateway list, and
 * IGNORE_DEVICE payloads are then parsed and forwarded. Push alarms with bizType securityAlertMsg
 * are forwarded as JSON text. Registering a gateway or protocol listener also subscribes this
 * singleton to the matching SDK channel, and setFamilyId must run first so gateway filtering uses
 * the right home.
 */
package com.tuya.smart.optimus.security.base.sdk.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaErrorListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener;
import com.tuya.smart.optimus.security.base.sdk.proxy.TuyaSecurityProtocolProxy;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

import java.util.List;
import java.util.Map;

public class TuyaSecurityMqtt802Helper implements ITuyaGetBeanCallback<PushAlarmBean>, ITuyaMqttRetainChannelListener {
    /**
     * Starts at 0 and is set by setFamilyId. Until then the gateway lookup uses home 0, and
     * protocol-702 messages are dropped unless that key has gateways.
     */
    public Long mHomeId = 0L;
    public static final String STATE_IGNORE_DEVICE = "IGNORE_DEVICE";
    public static final int SECURITY_MQTT_PROTOCOL_PORT = 702;

    public static TuyaSecurityMqtt802Helper getInstance() {
        return TuyaSecurityMqttHelperHolder.instance;
    }

    private TuyaSecurityMqtt802Helper() {
    }

    //接收网关上报的自定义透传文件 mqtt 702
    private void dealMqttProtocolStateQuery(JSONObject dataBean) {
        // May be null when the message has no data object; it is checked before use below.
        JSONObject resultBean = dataBean.getJSONObject("data");
        //仅判断有无返回，返回的信息只判断有效信息，如IGNORE_DEVICE的状态
        if(TuyaSecurityGatewayHelper.getInstance().getGatewayByHomeId(mHomeId) == null||
        TuyaSecurityGatewayHelper.getInstance().getGatewayByHomeId(mHomeId).isEmpty()){
            return ;
        }
        // Only gateways recorded for mHomeId in TuyaSecurityGatewayHelper pass, so a devId from
        // another home's gateway is ignored.
        boolean isLocationContainGateWay = resultBean != null && TuyaSecurityGatewayHelper.getInstance()
                .getGatewayByHomeId(mHomeId).contains(resultBean.getString("devId"));
        if (isLocationContainGateWay && resultBean != null) {
            String state = resultBean.getString("type");
            //IGNORE_DEVICE 状态需要特殊处理
            if (STATE_IGNORE_DEVICE.equals(state)) {
                // The value field is parsed as a JSON array string and handed to the proxy
                // unchanged; any other type is ignored.
                JSONArray array = JSON.parseArray(resultBean.getString("value"));
                TuyaSecurityProtocolProxy.getInstance()
                        .onIgnoreDeviceFromGateway(array);
            }
        }
    }


    //接收推送的安防告警消息 mqtt 52
    @Override
    public void onResult(PushAlarmBean pushAlarmBean) {
        // A null bean or null data map is dropped, and so is any other bizType. The whole map is
        // re-serialized so the proxy receives JSON text.
        Map<String, Object> dataMap = pushAlarmBean != null ? pushAlarmBean.getDatas() : null;
        if (dataMap != null && "securityAlertMsg".equals(dataMap.get("bizType"))) {
            TuyaSecurityProtocolProxy.getInstance().dealMQTT52Info(JSON.toJSONString(dataMap));
        }
    }

    @Override
    public void onMessageReceived(MqttMessageBean mqttMessageBean) {
        // Messages on any protocol other than 702 are ignored.
        if (mqttMessageBean.getProtocol() == SECURITY_MQTT_PROTOCOL_PORT) {
            dealMqttProtocolStateQuery(mqttMessageBean.getData());
        }

    }

    public void registerGatewayListener(ITuyaGatewayListener listener) {
        TuyaSecurityProtocolProxy.getInstance().registerGatewayListener(listener);
        // Each call registers this helper with the retain channel again; release() is the only
        // shown place that unregisters it.
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(this);
    }

    public void unRegisterGatewayListener(ITuyaGatewayListener listener) {
        // Removes only the proxy listener; the MQTT channel subscription made in
        // registerGatewayListener stays until release().
        TuyaSecurityProtocolProxy.getInstance().unRegisterGatewayListener(listener);
    }

    public void registerProtocolListener(ITuyaProtocolListener listener) {
        // Subscribes this helper to push alarms so onResult feeds the proxy;
        // unRegisterProtocolListener does not undo this subscription.
        TuyaHomeSdk.getPushInstance().registerPushAlarmListener(this);
        TuyaSecurityProtocolProxy.getInstance().registerProtocolListener(listener);
    }

    public void unRegisterProtocolListener(ITuyaProtocolListener listener) {
        TuyaSecurityProtocolProxy.getInstance().unRegisterProtocolListener(listener);
    }

    public void registerHandleErrorListener(ITuyaErrorListener listener) {
        TuyaSecurityProtocolProxy.getInstance().registerHandleErrorListener(listener);

    }

    public void release() {
        TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(this);
    }

    public void setFamilyId(Long homeId) {
        mHomeId = homeId;
    }

    /**
     * The holder creates the single instance lazily on first access, which the private constructor
     * leaves as the only way to obtain it.
     */
    public static class TuyaSecurityMqttHelperHolder {
        public static TuyaSecurityMqtt802Helper instance = new TuyaSecurityMqtt802Helper();
    }
}
