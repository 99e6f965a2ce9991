/*
 * Reads and changes a home's emergency contacts through one lazily created service. Each method
 * returns fresh LiveData from a NetworkResource that fetches at once and moves from loading to the
 * service's Resource, or to the fixed error Resource if the call throws.
 */
package com.tuya.smart.homearmed.data.repository

import androidx.lifecycle.LiveData
import com.tuya.smart.homearmed.data.NetworkResource
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.EmergencyService
import com.tuya.smart.homearmed.data.service.IEmergencyService
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean

class EmergencyRepository : IRepository {

    /**
     * Built on first access, which happens in the first fetch coroutine; every later request
     * shares it.
     */
    private val mEmergencyService: IEmergencyService by lazy {
        EmergencyService()
    }

    fun getLocationEmergencyConnect(gid: Long): LiveData<Resource<ArrayList<EmergencyContactBean>>> {
        return object : NetworkResource<ArrayList<EmergencyContactBean>>() {
            override suspend fun fetchNetwork(): Resource<ArrayList<EmergencyContactBean>> {
                return mEmergencyService.getLocationEmergencyConnect(gid)
            }
        }.asLiveData()
    }

    /**
     * All six values go to the service unchanged; order is not range-checked here.
     */
    fun addEmergencyContacts(
        gid: Long,
        phone: String,
        firstName: String,
        lastName: String,
        areaCode: String,
        order: Int
    ):LiveData<Resource<EmergencyContactBean>>{
        return object : NetworkResource<EmergencyContactBean>(){
            override suspend fun fetchNetwork(): Resource<EmergencyContactBean> {
                return mEmergencyService.addEmergencyContacts(gid, phone, firstName, lastName, areaCode, order)
            }
        }.asLiveData()
    }

    /**
     * ids is captured by reference; an empty list is forwarded as is.
     */
    fun deleteConnectWithHomeId(gid: Long, ids: ArrayList<Int>):LiveData<Resource<Boolean>>{
        return object : NetworkResource<Boolean>(){
            override suspend fun fetchNetwork(): Resource<Boolean> {
                return mEmergencyService.deleteConnectWithHomeId(gid, ids)
            }
        }.asLiveData()
    }

    /**
     * The bean list is sent as given; changes made to it before the fetch runs are included.
     */
    fun editConnectWithHomeId(gid: Long, emergencyContactBeans: ArrayList<EmergencyContactBean>):LiveData<Resource<Boolean>>{
        return object : NetworkResource<Boolean>(){
            override suspend fun fetchNetwork(): Resource<Boolean> {
                return mEmergencyService.editConnectWithHomeId(gid, emergencyContactBeans)
            }
        }.asLiveData()
    }

    /**
     * Releases the service only; fetches already started keep their own scopes.
     */
    override fun onDestroy() {
        mEmergencyService.onDestroy()
    }

}
