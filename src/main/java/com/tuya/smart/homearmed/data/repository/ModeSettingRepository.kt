/*
 * Exposes the home-armed mode settings (delay rules, per-mode delay times and per-mode device
 * lists) as LiveData of Resource results. Each method builds its own anonymous NetworkResource
 * whose fetchNetwork delegates to the shared IModeSettingService, and returns that object's
 * asLiveData(). A caller therefore gets a distinct LiveData on every call instead of a cached one.
 * The service is created lazily through modeSettingServiceInitializer on first use and then reused
 * by all five methods.
 */
package com.tuya.smart.homearmed.data.repository

import androidx.lifecycle.LiveData
import com.tuya.smart.homearmed.data.NetworkResource
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.IModeSettingService
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean

class ModeSettingRepository : IRepository {

    /**
     * Built once on first access by the lazy delegate, then shared by every request this
     * repository makes.
     */
    private val mModeSettingService: IModeSettingService by lazy(modeSettingServiceInitializer)

    fun getAllModeDelayRuleWithHomeId(gid: Long): LiveData<Resource<ArrayList<DelayDateBean>>> =
        object : NetworkResource<ArrayList<DelayDateBean>>() {
            // Runs inside the NetworkResource, so the service call's result becomes the value that
            // the returned LiveData reports.
            override suspend fun fetchNetwork() =
                mModeSettingService.getAllModeDelayRuleWithHomeId(gid)
        }.asLiveData()


    fun getDelayTimeWithMode(gid: Long, mode: String): LiveData<Resource<DelayTimeBean>> =
        object : NetworkResource<DelayTimeBean>() {
            override suspend fun fetchNetwork() =
                mModeSettingService.getDelayTimeWithMode(gid, mode)
        }.asLiveData()

    fun getDeviceListWithMode(gid: Long, mode: String): LiveData<Resource<ArrayList<ModeSettingDeviceBean>>> =
        object : NetworkResource<ArrayList<ModeSettingDeviceBean>>() {
            override suspend fun fetchNetwork() =
                mModeSettingService.getDeviceListWithMode(gid, mode)
        }.asLiveData()

    /**
     * Writes the delay settings for one mode of home gid; both Int values go to the service
     * unchanged, in the order enableDelayTime then alarmDelayTime.
     */
    fun saveDelayTimeWithDelayRule(
        gid: Long,
        mode: String,
        enableDelayTime: Int,
        alarmDelayTime: Int,
    ): LiveData<Resource<Boolean>> = object : NetworkResource<Boolean>() {
        override suspend fun fetchNetwork() =
            mModeSettingService.saveDelayTimeWithDelayRule(
                gid,
                mode,
                enableDelayTime,
                alarmDelayTime
            )
    }.asLiveData()

    /**
     * The data list is passed to the service as given, with no filtering or copying here.
     */
    fun saveDeviceListWithMode(
        gid: Long,
        mode: String,
        data: ArrayList<SaveModeSettingBean>
    ): LiveData<Resource<Boolean>> = object : NetworkResource<Boolean>() {
        override suspend fun fetchNetwork() =
            mModeSettingService.saveDeviceListWithMode(gid, mode, data)
    }.asLiveData()

    override fun onDestroy() {
    }

}
