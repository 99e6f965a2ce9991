/*
 * Declares the per-mode settings requests for one home as suspend functions returning Resource.
 * They cover delay rules and times, and the devices of each mode.
 */
package com.tuya.smart.homearmed.data.service

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean

/**
 * The home security modesetting calls, one home (gid) at a time.
 */
interface IModeSettingService : IService {
    /**
     * Answers with the same DelayDateBean list type as IArmedService.getAllModeDelayRule.
     */
    suspend fun getAllModeDelayRuleWithHomeId(gid: Long): Resource<ArrayList<DelayDateBean>>

    suspend fun getDelayTimeWithMode(gid: Long, mode: String): Resource<DelayTimeBean>

    suspend fun getDeviceListWithMode(gid: Long, mode: String): Resource<ArrayList<ModeSettingDeviceBean>>

    /**
     * Both delays are passed as plain Ints next to the mode.
     */
    suspend fun saveDelayTimeWithDelayRule(gid: Long, mode: String, enableDelayTime: Int, alarmDelayTime: Int): Resource<Boolean>

    /**
     * Like the delay save, this answers with a Resource of Boolean, not the saved data.
     */
    suspend fun saveDeviceListWithMode(gid: Long, mode: String, data: ArrayList<SaveModeSettingBean>): Resource<Boolean>

}
