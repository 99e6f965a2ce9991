/*
 * A process-wide hub that takes raw MQTT messages of the combined protocol, reads data.type, maps
 * it to a ProtocolType and parses the whole message into the matching result bean. It then calls
 * the matching method on every registered ITuyaProtocolListener. Gateway listeners live in a
 * separate set and only hear onIgnoreDeviceFromGateway. Listeners register and unregister through
 * the singleton from getInstance, both sets are TuyaConcurrentSet, and each dispatch iterates
 * getSet(). The error listener is a single slot that each registration replaces.
 */
package com.tuya.smart.optimus.security.base.sdk.proxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.optimus.security.base.api.bean.armed.AlarmResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.CountDownResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeOnlineResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.NormalResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.PreModeResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.ProtocolType;
import com.tuya.smart.optimus.security.base.api.bean.armed.RealModeResult;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaErrorListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener;
import com.tuya.smart.optimus.security.base.sdk.utils.TuyaConcurrentSet;

/**
 * 协议收集中心，分为11个小协议，和一个大协议 52协议
 */
public class TuyaSecurityProtocolProxy {

    public boolean mHasQuerySuccess = false;

    /**
     * 存放，mqtt协议解析后用于通知的集合体
     */
    public TuyaConcurrentSet<ITuyaProtocolListener> mProtocolSet = new TuyaConcurrentSet<>();

    /**
     * 存放，mqtt网关解析后集合。目前仅通知 忽略设备时的重新加载逻辑
     */
    public TuyaConcurrentSet<ITuyaGatewayListener> mGatewaySet = new TuyaConcurrentSet<>();

    /**
     * 错误处理listener
     */
    public ITuyaErrorListener mTuyaErrorListener;

    /**
     * Holder idiom: the instance is built when the holder class is first initialised, and the JVM
     * runs that initialisation once even across threads.
     */
    public static class TuyaSecurityProtocolProxyHolder {
        public static TuyaSecurityProtocolProxy instance = new TuyaSecurityProtocolProxy();
    }

    public static TuyaSecurityProtocolProxy getInstance() {
        return TuyaSecurityProtocolProxyHolder.instance;
    }


    public void registerProtocolListener(ITuyaProtocolListener protocolListener) {
        mProtocolSet.add(protocolListener);
    }

    public void unRegisterProtocolListener(ITuyaProtocolListener protocolListener) {
        mProtocolSet.remove(protocolListener);
    }

    public void registerGatewayListener(ITuyaGatewayListener gatewayListener) {
        mGatewaySet.add(gatewayListener);
    }

    public void unRegisterGatewayListener(ITuyaGatewayListener gatewayListener) {
        mGatewaySet.remove(gatewayListener);
    }

    public void registerHandleErrorListener(ITuyaErrorListener errorListener) {
        // Keeps only the latest listener. A second registration replaces the first, and null
        // clears it.
        mTuyaErrorListener = errorListener;
    }


    /**
     * 处理52协议信息，按type分发
     */
    public void dealMQTT52Info(String msg) {
        // The message is parsed once here to read the type and again below into a typed bean from
        // the full text. The beans therefore map from the top-level message, not from "data"
        // alone.
        JSONObject sourceJson = JSON.parseObject(msg);
        JSONObject dataJson = sourceJson.getJSONObject("data");
        String type = dataJson.getString("type");

        // Types without a case below fall to default and are dropped with no listener called.
        ProtocolType protocolType = ProtocolType.valueOfType(type);
        switch (protocolType) {
            case ALARM_COUNTDOWN_NOTICE: //通知报警倒计时协议
                dealAlarmCountDownInfo(JSON.parseObject(msg, CountDownResult.class));
                break;
            case ALARM_STATE_NOTICE: //通知报警状态
                dealAlarmStateInfo(JSON.parseObject(msg, AlarmResult.class));
                break;
            case ALARM_UPDATE: //通知报警信息更新协议
                // Update, tamper and add-gateway notices carry no payload to listeners. Listeners
                // are only told that the event happened.
                dealUpdateAlarmInfo();
                break;
            case ALARM_VOICE_NOTICE: //通知报警声音类型
                // Alarm state, voice and new-alarm messages all parse into AlarmResult. Only the
                // listener method called tells them apart.
                dealAlarmVoiceInfo(JSON.parseObject(msg, AlarmResult.class));
                break;
            case HOME_ONLINE_NOTICE: //通知用户-home online情况
                dealHomeOnlineInfo(JSON.parseObject(msg, HomeOnlineResult.class));
                break;
            case BYPASS_NOTICE: //通知设备bypass状态更新
                dealBypassInfo(JSON.parseObject(msg, NormalResult.class));
                break;
            case NEW_ALARM: //通知新的报警信息协议
                dealNewAlarmInfo(JSON.parseObject(msg, AlarmResult.class));
                break;
            case PRE_MODE_SWITCH: //通知进入mode模式前，需要进行的设备的状态改变
                dealPreModeSwitchInfo(JSON.parseObject(msg, PreModeResult.class));
                break;
            case MODE_SWITCH://通知进入某种模式下，设备的开关状态
                dealRealModeSwitchInfo(JSON.parseObject(msg, RealModeResult.class));
                break;
            case TAMPER_ALARM: //通知设备发生防拆报警
                dealTamperAlarmInfo();
                break;
            case ADD_GATEWAY_DEVICE: //通知网关有添加报警传感器的操作
                dealAddGatewayInfo();
                break;
            default:
                break;

        }
    }



    /**
     * 通知报警信息更新协议
     */
    private void dealUpdateAlarmInfo() {
        // Each registered listener is called in turn on the thread that delivered the message. The
        // dispatch methods below all follow this loop.
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessUpdateAlarmNotice();
        }
    }

    /**
     * 通知新的报警信息协议
     */
    private void dealNewAlarmInfo(AlarmResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessNewAlarmNotice(bean);
        }
    }

    /**
     * 通知进入mode模式前，需要进行的设备的状态改变
     */
    private void dealPreModeSwitchInfo(PreModeResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessPreModeSwitchNotice(bean);
        }
    }

    /**
     * 通知进入某种模式下，设备的开关状态
     */
    private void dealRealModeSwitchInfo(RealModeResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessRealModeSwitchNotice(bean);
        }
    }

    /**
     * 通知报警倒计时协议
     */
    private void dealAlarmCountDownInfo(CountDownResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessAlarmCountDownNotice(bean);
        }
    }

    /**
     * 通知报警状态
     */
    private void dealAlarmStateInfo(AlarmResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessAlarmStateNotice(bean);
        }
    }

    /**
     * 通知报警声音类型
     */
    private void dealAlarmVoiceInfo(AlarmResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessAlarmVoiceNotice(bean);
        }
    }

    /**
     * 通知用户home online的情况
     */
    private void dealHomeOnlineInfo(HomeOnlineResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessHomeOnlineNotice(bean);
        }
    }

    /**
     * 通知设备bypass状态更新
     */
    private void dealBypassInfo(NormalResult bean) {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessBypassNotice(bean);
        }
    }

    /**
     * 通知设备发生防拆报警
     */
    private void dealTamperAlarmInfo() {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessTamperAlarmNotice();
        }
    }

    /**
     * 通知网关有添加报警传感器的操作
     */
    private void dealAddGatewayInfo() {
        for (ITuyaProtocolListener listener : mProtocolSet.getSet()) {
            listener.onProcessAddGatewayNotice();
        }
    }




    /**
     * 通知网关列表，忽略了一些设备，需要重新加载
     */
    public void onIgnoreDeviceFromGateway(JSONArray allGroupDevId) {
        // The same JSONArray is handed unchanged to every gateway listener. This is the only
        // method that notifies the gateway set.
        for (ITuyaGatewayListener listener : mGatewaySet.getSet()) {
            listener.onIgnoreDeviceFromGateway(allGroupDevId);
        }
    }


}
