/*
 * Turns the security SDK's callback-based emergency contact operations for one home into
 * suspending calls that each return a Resource. Each call builds a fresh emergency instance for
 * the given gid from the lazily fetched SDK singleton and starts one request. It then suspends
 * until the callback resumes it, with Resource.success carrying the possibly null result or with
 * Resource.error carrying the SDK's code and message.
 */
package com.tuya.smart.homearmed.data.service.emergency

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.IEmergencyService
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.optimus.security.base.sdk.TuyaSecurityBaseSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 紧急联系人服务
 */
class EmergencyService: IEmergencyService, CoroutineScope by MainScope() {

    /**
     * Because of lazy, the SDK singleton is looked up on the first request and not when the
     * service is constructed.
     */
    private val mTuyaSecurityBaseSdk: TuyaSecurityBaseSdk by lazy {
        TuyaSecurityBaseSdk.getInstance()
    }

    /**
     * The arguments, including order, go to the SDK unchanged. On success the result is the
     * contact bean the SDK returns, which may be null.
     */
    override suspend fun addEmergencyContacts(gid: Long, phone: String, firstName: String, lastName: String, areaCode: String, order: Int)
    : Resource<EmergencyContactBean> = suspendCoroutine {
        mTuyaSecurityBaseSdk.newEmergencyInstance(gid)
            .addNewConnectWithHomeId(phone, firstName, lastName, areaCode, order, object : ITuyaResultCallback<EmergencyContactBean>{
                override fun onSuccess(result: EmergencyContactBean?) {
                    // The callback must fire only once, since suspendCoroutine throws if the
                    // continuation is resumed twice.
                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    it.resume(Resource.error(errorCode, errorMessage))
                }

            })
    }

    /**
     * The ids are handed over as one list, so one request deletes all of them and yields one
     * Boolean.
     */
    override suspend fun deleteConnectWithHomeId(gid: Long, ids: ArrayList<Int>) : Resource<Boolean> = suspendCoroutine {
        mTuyaSecurityBaseSdk.newEmergencyInstance(gid)
            .deleteConnectWithHomeId(ids, object : ITuyaResultCallback<Boolean>{
                override fun onSuccess(result: Boolean?) {
                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    it.resume(Resource.error(errorCode, errorMessage))
                }

            })
    }

    /**
     * All the beans are sent in one request, and one Boolean comes back for the whole batch.
     */
    override suspend fun editConnectWithHomeId(gid: Long, contactBeans: ArrayList<EmergencyContactBean>) : Resource<Boolean> = suspendCoroutine {
        mTuyaSecurityBaseSdk.newEmergencyInstance(gid)
            .editConnectWithHomeId(contactBeans, object : ITuyaResultCallback<Boolean>{
                override fun onSuccess(result: Boolean?) {
                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    it.resume(Resource.error(errorCode, errorMessage))
                }

            })
    }

    /**
     * The list the SDK returns for the home is passed on without filtering or sorting.
     */
    override suspend fun getLocationEmergencyConnect(gid: Long): Resource<ArrayList<EmergencyContactBean>> = suspendCoroutine{
        mTuyaSecurityBaseSdk.newEmergencyInstance(gid)
            .getLocationEmergencyConnectWithHomeId(object : ITuyaResultCallback<ArrayList<EmergencyContactBean>>{
                override fun onSuccess(result: ArrayList<EmergencyContactBean>?) {
                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    it.resume(Resource.error(errorCode, errorMessage))
                }

            })
    }

    /**
     * Emergency instances are created per call and never stored, so this service holds nothing of
     * its own to release.
     */
    override fun onDestroy() {

    }
}
