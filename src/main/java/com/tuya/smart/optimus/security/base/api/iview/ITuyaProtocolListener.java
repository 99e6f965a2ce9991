/*
 * Declares eleven callbacks, as many as ProtocolType has constants other than UNKNOWN. Three carry
 * an AlarmResult, three carry nothing, and each of the rest carries its own result type.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.optimus.security.base.api.bean.armed.AlarmResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.CountDownResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeOnlineResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.NormalResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.PreModeResult;
import com.tuya.smart.optimus.security.base.api.bean.armed.RealModeResult;

/**
 * Told each notice of the security protocol.
 */
public interface ITuyaProtocolListener {

    void onProcessNewAlarmNotice(AlarmResult result);

    void onProcessHomeOnlineNotice(HomeOnlineResult result);

    /**
     * Takes no payload, so only the fact of the notice reaches the listener.
     */
    void onProcessUpdateAlarmNotice();

    void onProcessAddGatewayNotice();

    void onProcessAlarmStateNotice(AlarmResult result);

    void onProcessAlarmCountDownNotice(CountDownResult result);

    void onProcessAlarmVoiceNotice(AlarmResult result);

    void onProcessBypassNotice(NormalResult result);

    void onProcessTamperAlarmNotice();

    /**
     * Real and pre mode switches have separate methods and separate result types.
     */
    void onProcessRealModeSwitchNotice(RealModeResult result);

    void onProcessPreModeSwitchNotice(PreModeResult result);
}
