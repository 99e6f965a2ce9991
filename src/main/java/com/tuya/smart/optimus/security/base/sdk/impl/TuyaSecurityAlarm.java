/*
 * Exposes alarm queries and actions for one home by forwarding each call to TuyaSecurityAlarmModel
 * with the stored home id. The holder keeps one shared instance, and newInstance rewrites its home
 * id and returns it. Every caller holding the instance therefore works against the most recently
 * passed home. Results arrive only through the supplied callbacks, which the model drives.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.CountDownBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityAlarm;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityAlarmModel;

import java.util.ArrayList;

/**
 * 处理警报的实现，如获取紧急联系人列表
 */
public class TuyaSecurityAlarm  implements ITuyaSecurityAlarm {

    /**
     * A primitive long, so newInstance with a null Long throws NullPointerException when setHomeId
     * unboxes it. It holds 0 until a home is set.
     */
    public long mHomeId = 0;
    /**
     * Created once in the private constructor and shared by all callers, since the holder keeps
     * the only instance.
     */
    public TuyaSecurityAlarmModel securityAlarmModel;

    /**
     * Example: newInstance(5L) then newInstance(7L) returns the same object twice, and calls
     * through the first reference now use home 7.
     */
    public static TuyaSecurityAlarm newInstance(Long homeId){
        TuyaSecurityAlarmHolder.protectHelp.setHomeId(homeId);
        return TuyaSecurityAlarmHolder.protectHelp;
    }

    private TuyaSecurityAlarm(){
        securityAlarmModel = new TuyaSecurityAlarmModel();
    }

    private void setHomeId(Long homeId){
        this.mHomeId = homeId;
    }

    //获取家庭的当前监控服务状态
    @Override
    public void getHomeMonitorStateWithHomeId(ITuyaResultCallback<MonitorServiceStateBean> callback) {
        // Each forwarding method reads mHomeId at call time. A newInstance call for another home
        // between two requests changes the home that later requests target.
        securityAlarmModel.getHomeMonitorStateWithHomeId(mHomeId, callback);
    }

    //获取报警信息
    @Override
    public void getAlarmMessageListWithHomeId(ITuyaResultCallback<ArrayList<AlarmMessageBean>> callback) {
        securityAlarmModel.getAlarmMessageListWithHomeId(mHomeId, callback);
    }

    //获取接收报警的联系人手机列表
    @Override
    public void getAlarmEmergencyConnectWithHomeId(ITuyaResultCallback<ArrayList<AlarmContactBean>> callback) {
        securityAlarmModel.getAlarmEmergencyConnectWithHomeId(mHomeId, callback);
    }

    //标记报警之后拨打的紧急联系人电话
    @Override
    public void makeCallEmergencyPhoneMarkWithHomeId(String homeMobileMark, ITuyaResultCallback<Boolean> callback) {
        // homeMobileMark goes to the model unchanged, alongside the home id.
        securityAlarmModel.makeCallEmergencyPhoneMarkWithHomeId(mHomeId, homeMobileMark, callback);
    }

    //获取自动呼叫报警服务商的倒计时
    @Override
    public void getAlarmAutoSendMCCountDownTimeWithHomeId(ITuyaResultCallback<CountDownBean> callback) {
        securityAlarmModel.getAlarmAutoSendMCCountDownTimeWithHomeId(mHomeId, callback);
    }

    //判断当前家庭是否包含报警服务
    @Override
    public void checkLocationServiceContainMCWithHomeId(ITuyaResultCallback<ContainsMcBean> callback) {
        securityAlarmModel.checkLocationServiceContainMCWithHomeId(mHomeId, callback);
    }

    //发送报警信息给服务商
    @Override
    public void sendAlarmToMonitorCenterWithHomeId(String strMark, ITuyaResultCallback<Boolean> callback) {
        // strMark goes to the model unchanged, and the Boolean result comes back from the model
        // through the callback.
        securityAlarmModel.sendAlarmToMonitorCenterWithHomeId(mHomeId, strMark, callback);
    }

    //更新家庭的报警状态
    @Override
    public void updateLocationAlarmStatusWithHomeId(Integer status, ITuyaResultCallback<Boolean> callback) {
        // status is a boxed Integer forwarded without any range check here.
        securityAlarmModel.updateLocationAlarmStatusWithHomeId(mHomeId, status, callback);
    }

    //获取告警时可执行的操作
    @Override
    public void getAlarmOperationTitleWithHomeId(ITuyaResultCallback<ArrayList<AlarmActionBean>> callback) {
        securityAlarmModel.getAlarmOperationTitleWithHomeId(mHomeId, callback);
    }
    //获取家庭的报警声音状态
    @Override
    public void getLocationAlarmVoiceStateWithHomeId(ITuyaResultCallback<HomeInfoBean> callback) {
        securityAlarmModel.getLocationAlarmVoiceStateWithHomeId(mHomeId, callback);
    }

    /**
     * The holder class is initialized on first use, creating the single instance lazily and only
     * once.
     */
    public static class TuyaSecurityAlarmHolder{
        public static TuyaSecurityAlarm protectHelp = new
                TuyaSecurityAlarm();
    }
}
