/*
 * Declares the alarm requests for one home as suspend functions. Each takes the home id and
 * answers with a Resource whose status tells success or error.
 */
package com.tuya.smart.homearmed.data.service

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean

/**
 * The home security alarm calls, one home (gid) at a time.
 */
interface IAlarmService : IService {
    /**
     * The list calls put an ArrayList in the Resource's data, which Resource.error leaves null.
     */
    suspend fun getAlarmEmergencyConnectWithHomeId(gid: Long): Resource<ArrayList<AlarmContactBean>>

    suspend fun getAlarmMessageListWithHomeId(gid: Long): Resource<ArrayList<AlarmMessageBean>>

    suspend fun getAlarmOperationTitleWithHomeId(gid: Long): Resource<ArrayList<AlarmActionBean>>

    /**
     * Both this call and the status update answer with a Resource of Boolean rather than data.
     */
    suspend fun makeCallEmergencyPhoneMarkWithHomeId(gid: Long, phoneNum: String,): Resource<Boolean>

    suspend fun updateLocationAlarmStatusWithHomeId(gid: Long, state: Int,): Resource<Boolean>

}
