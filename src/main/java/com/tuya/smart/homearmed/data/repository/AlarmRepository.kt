/*
 * Wraps each alarm service call in a one-off NetworkResource, so callers get LiveData that starts
 * at loading and later holds the service's Resource. One lazily created service is shared by every
 * request, and onDestroy forwards to it.
 */
package com.tuya.smart.homearmed.data.repository

import androidx.lifecycle.LiveData
import com.tuya.smart.homearmed.data.NetworkResource
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.AlarmService
import com.tuya.smart.homearmed.data.service.IAlarmService
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean

class AlarmRepository : IRepository {
    /**
     * Created on first use, which happens inside the first fetch coroutine rather than at
     * construction.
     */
    private val mAlarmService: IAlarmService by lazy {
        AlarmService()
    }

    /**
     * Each call starts a new request at once; two calls give two fetches and two separate LiveData
     * objects.
     */
    fun getAlarmEmergencyConnectWithHomeId(gid: Long): LiveData<Resource<ArrayList<AlarmContactBean>>> {
        return object : NetworkResource<ArrayList<AlarmContactBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<AlarmContactBean>> {
                return mAlarmService.getAlarmEmergencyConnectWithHomeId(gid)
            }
        }.asLiveData()
    }

    fun getAlarmMessageListWithHomeId(gid: Long): LiveData<Resource<ArrayList<AlarmMessageBean>>> {
        return object : NetworkResource<ArrayList<AlarmMessageBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<AlarmMessageBean>> {
                return mAlarmService.getAlarmMessageListWithHomeId(gid)
            }
        }.asLiveData()
    }

    fun getAlarmOperationTitleWithHomeId(gid: Long): LiveData<Resource<ArrayList<AlarmActionBean>>> {
        return object : NetworkResource<ArrayList<AlarmActionBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<AlarmActionBean>> {
                return mAlarmService.getAlarmOperationTitleWithHomeId(gid)
            }
        }.asLiveData()
    }

    /**
     * If the service throws, the LiveData gets the fixed error Resource instead of a Boolean
     * result.
     */
    fun makeCallEmergencyPhoneMarkWithHomeId(
        gid: Long,
        phoneNum: String
    ): LiveData<Resource<Boolean>> {
        return object : NetworkResource<Boolean>() {
            override suspend fun fetchNetwork(): Resource<Boolean> {
                return mAlarmService.makeCallEmergencyPhoneMarkWithHomeId(gid, phoneNum)
            }
        }.asLiveData()
    }


    /**
     * state goes to the service as given, with no range check here.
     */
    fun updateLocationAlarmStatusWithHomeId(
        gid:Long,
        state: Int
    ):LiveData<Resource<Boolean>>{
        return object : NetworkResource<Boolean>(){
            override suspend fun fetchNetwork(): Resource<Boolean> {
                return mAlarmService.updateLocationAlarmStatusWithHomeId(gid,state)
            }
        }.asLiveData()
    }

    /**
     * Only the service is released; the NetworkResource objects created above are not kept, so
     * this does not cancel them.
     */
    override fun onDestroy() {
        mAlarmService.onDestroy()
    }
}
