/*
 * Declares the armed requests for one home as suspend functions returning Resource. They cover
 * mode info and switching, delay rules, bypass and abnormal devices, gateways, alarm state and
 * SOS.
 */
package com.tuya.smart.homearmed.data.service

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.SosAlarmType
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean

/**
 * The home security armed calls, one home (gid) at a time.
 */
interface IArmedService : IService {
    /**
     * Takes the mode as a String, the same type switchHomeMode takes, and answers with
     * mode-setting devices.
     */
    suspend fun checkGatewaySelected(gid: Long, mode: String): Resource<ArrayList<ModeSettingDeviceBean>>

    suspend fun getAllModeDelayRule(gid: Long): Resource<ArrayList<DelayDateBean>>

    suspend fun getBypassDevices(gid: Long): Resource<ArrayList<BypassDetailBean>>

    suspend fun getDpAbnormalDevices(gid: Long): Resource<ArrayList<DpAbnormalBean>>

    suspend fun getHomeAlarmState(gid: Long): Resource<HomeInfoBean>

    /**
     * Answers with plain strings, not device beans.
     */
    suspend fun getHomeGatewayDevices(gid: Long): Resource<ArrayList<String>>

    suspend fun getHomeModeInfo(gid: Long): Resource<HomeModeGetBean>

    /**
     * The SOS kind comes as a SosAlarmType, not a string.
     */
    suspend fun startSOSAlarmWithHomeId(gid: Long, type: SosAlarmType): Resource<Boolean>

    /**
     * Answers with a String as its data, unlike startSOSAlarmWithHomeId, which answers with a
     * Boolean.
     */
    suspend fun switchHomeMode(gid: Long, mode: String): Resource<String>

}
