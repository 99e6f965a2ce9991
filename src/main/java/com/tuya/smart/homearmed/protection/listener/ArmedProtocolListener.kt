/*
 * Implements every protocol notice callback with an empty body, so a subclass or anonymous object
 * extending this class overrides only the notices it needs while all others are dropped. The class
 * holds no state, so nothing carries over between notices.
 */
package com.tuya.smart.homearmed.protection.listener

import com.tuya.smart.optimus.security.base.api.bean.armed.AlarmResult
import com.tuya.smart.optimus.security.base.api.bean.armed.CountDownResult
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeOnlineResult
import com.tuya.smart.optimus.security.base.api.bean.armed.NormalResult
import com.tuya.smart.optimus.security.base.api.bean.armed.PreModeResult
import com.tuya.smart.optimus.security.base.api.bean.armed.RealModeResult
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener

open class ArmedProtocolListener: ITuyaProtocolListener {
    /**
     * Result arguments are nullable, so an override must handle null before reading any field of
     * the result.
     */
    override fun onProcessNewAlarmNotice(result: AlarmResult?) {

    }

    override fun onProcessHomeOnlineNotice(result: HomeOnlineResult?) {

    }

    /**
     * Notices like this one take no argument, so an override learns only that the notice arrived.
     */
    override fun onProcessUpdateAlarmNotice() {

    }

    override fun onProcessAddGatewayNotice() {

    }

    override fun onProcessAlarmStateNotice(result: AlarmResult?) {

    }

    override fun onProcessAlarmCountDownNotice(result: CountDownResult?) {

    }

    override fun onProcessAlarmVoiceNotice(result: AlarmResult?) {

    }

    override fun onProcessBypassNotice(result: NormalResult?) {

    }

    override fun onProcessTamperAlarmNotice() {

    }

    override fun onProcessRealModeSwitchNotice(result: RealModeResult?) {
    }

    override fun onProcessPreModeSwitchNotice(result: PreModeResult?) {
    }

}
