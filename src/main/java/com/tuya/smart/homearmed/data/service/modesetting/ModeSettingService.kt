/*
 * Turns the security SDK's callback-based mode-setting calls into suspend functions, so a caller
 * gets one Resource back without writing its own callback. Each suspend method builds a new
 * mode-setting instance for the given home id and passes it an anonymous ITuyaResultCallback. It
 * then suspends in suspendCoroutine until onSuccess or onError resumes it with Resource.success or
 * Resource.error. The only shared state is the SDK singleton, and onDestroy does nothing, so the
 * methods need no setup and no set order of calls.
 */
package com.tuya.smart.homearmed.data.service.modesetting

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.IModeSettingService
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean
import com.tuya.smart.optimus.security.base.sdk.TuyaSecurityBaseSdk
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ModeSettingService : IModeSettingService {

    /**
     * The SDK singleton is fetched lazily on first use rather than when the service is
     * constructed, and then reused by every call.
     */
    private val mTuyaSecurityBaseSdk: TuyaSecurityBaseSdk by lazy { TuyaSecurityBaseSdk.getInstance() }

    override fun onDestroy() {

    }

    override suspend fun getAllModeDelayRuleWithHomeId(gid: Long): Resource<ArrayList<DelayDateBean>> {

        // The coroutine stays suspended until one of the two callback methods calls resume; a
        // continuation may be resumed only once, so a second resume would throw
        // IllegalStateException.
        return suspendCoroutine {
            mTuyaSecurityBaseSdk.newModeSettingInstance(gid).getAllModeDelayRuleWithHomeId(object : ITuyaResultCallback<ArrayList<DelayDateBean>>{

                // A null result is wrapped unchanged, so callers of every method here must allow
                // Resource.success to carry null.
                override fun onSuccess(result: ArrayList<DelayDateBean>?) {

                    it.resume(Resource.success(result))
                }

                // Failures come back as a Resource rather than an exception; errorCode and
                // errorMessage may both be null and are forwarded as they are.
                override fun onError(errorCode: String?, errorMessage: String?) {

                    it.resume(Resource.error(errorCode, errorMessage))

                }
            })


        }
    }

    override suspend fun getDelayTimeWithMode(gid: Long, mode: String): Resource<DelayTimeBean> {

        return suspendCoroutine {
            // The mode string is handed to the SDK unchanged; this code does not check it.
            mTuyaSecurityBaseSdk.newModeSettingInstance(gid).getDelayTimeWithMode(mode, object : ITuyaResultCallback<DelayTimeBean>{

                override fun onSuccess(result: DelayTimeBean?) {

                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {

                    it.resume(Resource.error(errorCode, errorMessage))
                }

            })
        }

    }

    override suspend fun getDeviceListWithMode(
            gid: Long,
            mode: String
    ): Resource<ArrayList<ModeSettingDeviceBean>> {

        return suspendCoroutine {
            // A new instance is created per call here too, so no list is cached between calls.
            mTuyaSecurityBaseSdk.newModeSettingInstance(gid).getDeviceListWithMode(mode, object : ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>>{

                override fun onSuccess(result: ArrayList<ModeSettingDeviceBean>?) {

                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {

                    it.resume(Resource.error(errorCode, errorMessage))

                }

            })
        }

    }

    override suspend fun saveDelayTimeWithDelayRule(gid: Long, mode: String, enableDelayTime: Int, alarmDelayTime: Int): Resource<Boolean> {

        return suspendCoroutine {

            // enableDelayTime and alarmDelayTime go to the SDK without range checks; the Boolean
            // it reports is wrapped as the success value.
            mTuyaSecurityBaseSdk.newModeSettingInstance(gid).saveDelayTimeWithDelayRule(mode, enableDelayTime, alarmDelayTime, object : ITuyaResultCallback<Boolean>{

                override fun onSuccess(result: Boolean?) {

                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {

                    it.resume(Resource.error(errorCode, errorMessage))
                }

            })

        }

    }

    override suspend fun saveDeviceListWithMode(
            gid: Long,
            mode: String,
            data: ArrayList<SaveModeSettingBean>
    ): Resource<Boolean> {

        return suspendCoroutine {
            // The whole data list is passed in one call for the given mode; an empty list is
            // forwarded as is.
            mTuyaSecurityBaseSdk.newModeSettingInstance(gid).saveDeviceListWithMode(mode, data, object : ITuyaResultCallback<Boolean>{

                override fun onSuccess(result: Boolean?) {

                    it.resume(Resource.success(result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {

                    it.resume(Resource.error(errorCode, errorMessage))
                }

            })
        }

    }

}
