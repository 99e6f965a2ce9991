/*
 * Declares the emergency contact requests for one home as suspend functions returning Resource.
 */
package com.tuya.smart.homearmed.data.service

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean

/**
 * The home security emergency calls, one home (gid) at a time.
 */
interface IEmergencyService : IService {
    /**
     * Answers with an EmergencyContactBean rather than a Boolean.
     */
    suspend fun addEmergencyContacts(gid: Long, phone: String, firstName: String, lastName: String, areaCode: String, order: Int): Resource<EmergencyContactBean>

    /**
     * Contacts are deleted by Int ids, several in one call.
     */
    suspend fun deleteConnectWithHomeId(gid: Long, ids: ArrayList<Int>): Resource<Boolean>

    suspend fun editConnectWithHomeId(gid: Long, contactBeans: ArrayList<EmergencyContactBean>): Resource<Boolean>

    suspend fun getLocationEmergencyConnect(gid: Long): Resource<ArrayList<EmergencyContactBean>>

}
