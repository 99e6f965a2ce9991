/*
 * Turns the security SDK's callback-based alarm calls for a home into suspend functions that
 * return Resource values. Each method creates an alarm instance for the given home id and passes
 * it an anonymous ITuyaResultCallback. The coroutine stays suspended until onError or onSuccess
 * resumes it with Resource.error or Resource.success. The only shared state is the lazily fetched
 * SDK object, so the calls need no particular order.
 */
package com.tuya.smart.homearmed.data.service.alarm

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.IAlarmService
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.tuya.smart.optimus.security.base.sdk.TuyaSecurityBaseSdk
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AlarmService : IAlarmService {
    /**
     * Fetched through getInstance on first use rather than at construction; the default
     * synchronized lazy mode gives all threads the same value.
     */
    private val mTuyaSecurityBaseSdk by lazy {
        TuyaSecurityBaseSdk.getInstance()
    }

    override suspend fun getAlarmEmergencyConnectWithHomeId(gid: Long): Resource<ArrayList<AlarmContactBean>> =
        suspendCoroutine {
            // A new alarm instance is created on every request, so no instance is reused across
            // calls or home ids.
            mTuyaSecurityBaseSdk.newAlarmInstance(gid)
                .getAlarmEmergencyConnectWithHomeId(object :
                    ITuyaResultCallback<ArrayList<AlarmContactBean>> {
                    // The error code and message are passed on unchanged, and both may be null.
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // suspendCoroutine allows only one resume, so if both callbacks fire, or
                        // one fires twice, the second resume throws IllegalStateException.
                        it.resume(Resource.error(errorCode, errorMessage))
                    }

                    // A null result is not replaced with an empty list, so callers of
                    // Resource.success must handle null data.
                    override fun onSuccess(result: ArrayList<AlarmContactBean>?) {
                        it.resume(Resource.success(result))
                    }
                })
        }

    override suspend fun getAlarmMessageListWithHomeId(gid: Long): Resource<ArrayList<AlarmMessageBean>> =
        suspendCoroutine {
            mTuyaSecurityBaseSdk.newAlarmInstance(gid)
                .getAlarmMessageListWithHomeId(object :
                    ITuyaResultCallback<ArrayList<AlarmMessageBean>> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        it.resume(Resource.error(errorCode, errorMessage))
                    }

                    override fun onSuccess(result: ArrayList<AlarmMessageBean>?) {
                        it.resume(Resource.success(result))
                    }
                })
        }

    override suspend fun getAlarmOperationTitleWithHomeId(gid: Long): Resource<ArrayList<AlarmActionBean>> =
        suspendCoroutine {
            mTuyaSecurityBaseSdk.newAlarmInstance(gid)
                .getAlarmOperationTitleWithHomeId(object :
                    ITuyaResultCallback<ArrayList<AlarmActionBean>> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        it.resume(Resource.error(errorCode, errorMessage))
                    }

                    override fun onSuccess(result: ArrayList<AlarmActionBean>?) {
                        it.resume(Resource.success(result))
                    }
                })
        }

    /**
     * phoneNum is forwarded to the SDK without any checks, and the Boolean from the SDK is wrapped
     * as it is.
     */
    override suspend fun makeCallEmergencyPhoneMarkWithHomeId(
        gid: Long,
        phoneNum: String,
    ): Resource<Boolean> = suspendCoroutine {
        mTuyaSecurityBaseSdk.newAlarmInstance(gid)
            .makeCallEmergencyPhoneMarkWithHomeId(phoneNum,
                object : ITuyaResultCallback<Boolean> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        it.resume(Resource.error(errorCode, errorMessage))
                    }

                    override fun onSuccess(result: Boolean?) {
                        it.resume(Resource.success(result))
                    }
                })
    }

    /**
     * state is forwarded without validation, so any range rules for it are enforced by the SDK, if
     * at all.
     */
    override suspend fun updateLocationAlarmStatusWithHomeId(
        gid: Long,
        state: Int,
    ): Resource<Boolean> = suspendCoroutine {
        mTuyaSecurityBaseSdk.newAlarmInstance(gid)
            .updateLocationAlarmStatusWithHomeId(state,
                object : ITuyaResultCallback<Boolean> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        it.resume(Resource.error(errorCode, errorMessage))
                    }

                    override fun onSuccess(result: Boolean?) {
                        it.resume(Resource.success(result))
                    }
                })
    }

    /**
     * Nothing is released here, and suspended calls keep waiting for their callbacks, because
     * suspendCoroutine ignores cancellation.
     */
    override fun onDestroy() {

    }
}
