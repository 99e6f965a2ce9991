/*
 * Exposes the armed-home service as LiveData. Each method builds an anonymous NetworkResource
 * whose fetchNetwork forwards its arguments to one shared, lazily built service. The request
 * starts as soon as the method is called, and the returned LiveData moves from loading to the
 * service's Resource, or to the fixed error Resource on a throw. onDestroy releases the service
 * but keeps no handle on the resources it has started.
 */
package com.tuya.smart.homearmed.data.repository

import androidx.lifecycle.LiveData
import com.tuya.smart.homearmed.data.NetworkResource
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.ArmedService
import com.tuya.smart.homearmed.data.service.IArmedService
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.SosAlarmType
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean

class ArmedRepository : IRepository {

    /**
     * Lazy, so no service exists until the first fetch coroutine reads it; later calls reuse the
     * same instance.
     */
    private val mArmedService: IArmedService by lazy {
        ArmedService()
    }

    /**
     * gid is captured by the anonymous object and read only when the fetch coroutine runs.
     */
    fun getAllModeDelayRule(gid: Long): LiveData<Resource<ArrayList<DelayDateBean>>> {
        return object : NetworkResource<ArrayList<DelayDateBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<DelayDateBean>> {
                return mArmedService.getAllModeDelayRule(gid)
            }
        }.asLiveData()
    }

    /**
     * Returns a new LiveData per call, so observers of an earlier call do not see this result.
     */
    fun getDpAbnormalDevices(
        gid: Long
    ): LiveData<Resource<ArrayList<DpAbnormalBean>>> {
        return object : NetworkResource<ArrayList<DpAbnormalBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<DpAbnormalBean>> {
                return mArmedService.getDpAbnormalDevices(gid)
            }
        }.asLiveData()
    }

    fun getBypassDevices(gid: Long): LiveData<Resource<ArrayList<BypassDetailBean>>> {
        return object : NetworkResource<ArrayList<BypassDetailBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<BypassDetailBean>> {
                return mArmedService.getBypassDevices(gid)
            }
        }.asLiveData()
    }

    /**
     * A single HomeInfoBean, not a list; it is null-free only if the service's Resource carries
     * data.
     */
    fun getHomeAlarmState(gid: Long): LiveData<Resource<HomeInfoBean>> {
        return object : NetworkResource<HomeInfoBean>() {
            override suspend fun fetchNetwork(): Resource<HomeInfoBean> {
                return mArmedService.getHomeAlarmState(gid)
            }
        }.asLiveData()
    }

    /**
     * The list holds Strings exactly as the service returns them.
     */
    fun getHomeGatewayDevices(
        gid: Long
    ): LiveData<Resource<ArrayList<String>>> {
        return object : NetworkResource<ArrayList<String>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<String>> {
                return mArmedService.getHomeGatewayDevices(gid)
            }
        }.asLiveData()
    }

    fun getHomeModeInfo(gid: Long): LiveData<Resource<HomeModeGetBean>> {
        return object : NetworkResource<HomeModeGetBean>() {
            override suspend fun fetchNetwork(): Resource<HomeModeGetBean> {
                return mArmedService.getHomeModeInfo(gid)
            }
        }.asLiveData()
    }

    /**
     * mode is passed through as given; no validation happens here.
     */
    fun checkGatewaySelected(
        gid: Long,
        mode: String
    ): LiveData<Resource<ArrayList<ModeSettingDeviceBean>>> {
        return object : NetworkResource<ArrayList<ModeSettingDeviceBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<ModeSettingDeviceBean>> {
                return mArmedService.checkGatewaySelected(gid, mode)
            }
        }.asLiveData()
    }

    /**
     * Starting the alarm is a side effect of calling this method, whether or not the LiveData is
     * observed.
     */
    fun startSOSAlarmWithHomeId(gid: Long, type: SosAlarmType): LiveData<Resource<Boolean>> {
        return object : NetworkResource<Boolean>() {
            override suspend fun fetchNetwork(): Resource<Boolean> {
                return mArmedService.startSOSAlarmWithHomeId(gid, type)
            }
        }.asLiveData()
    }

    /**
     * Yields a String Resource from the service; a throw turns it into the fixed error Resource.
     */
    fun switchHomeMode(gid: Long, mode: String): LiveData<Resource<String>> {
        return object : NetworkResource<String>() {
            override suspend fun fetchNetwork(): Resource<String> {
                return mArmedService.switchHomeMode(gid, mode)
            }
        }.asLiveData()
    }

    /**
     * Call this after the last request; it forwards to the service only.
     */
    override fun onDestroy() {
        mArmedService.onDestroy()
    }

}
