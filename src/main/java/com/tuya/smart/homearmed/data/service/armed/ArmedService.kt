/*
 * Turns the security SDK's callback-based queries and commands into suspend functions that each
 * return a Resource. Every method follows one path: it gets a handle for the given gid from the
 * shared SDK singleton, starts one SDK request with an ITuyaResultCallback, and suspends the
 * caller until that callback fires. onError passes the SDK's error code and message to
 * Resource.error, and onSuccess wraps the result, which may be null, in Resource.success. Between
 * calls the class keeps no state except the lazily obtained SDK reference.
 */
package com.tuya.smart.homearmed.data.service.armed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.service.IArmedService
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.SosAlarmType
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.optimus.security.base.sdk.TuyaSecurityBaseSdk
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Delegating CoroutineScope to MainScope() gives this object a context made of a SupervisorJob and
 * Dispatchers.Main. The suspend functions below still run in whatever coroutine calls them.
 */
class ArmedService : IArmedService, CoroutineScope by MainScope() {

    /**
     * The default lazy mode is synchronized, so concurrent first calls still fetch the singleton
     * only once, and every method then shares that same SDK object.
     */
    private val mTuyaSecurityBaseSdk: TuyaSecurityBaseSdk by lazy {
        TuyaSecurityBaseSdk.getInstance()
    }

    /**
     * Fetches the devices tied to the given mode for gid. The mode string goes straight to
     * getDeviceListWithMode with no check here.
     */
    override suspend fun checkGatewaySelected(
        gid: Long,
        mode: String
    ): Resource<ArrayList<ModeSettingDeviceBean>> {
        // suspendCoroutine cannot be cancelled. If the SDK never calls either callback method, the
        // caller stays suspended. If it calls back twice, the second resume throws
        // IllegalStateException. Every method in this class relies on the same one-callback rule.
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newModeSettingInstance(gid)
                .getDeviceListWithMode(mode, object :
                    ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>?> {
                    // Both the error code and the message may be null. They are forwarded
                    // unchanged, nulls included.
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resume(
                            Resource.error(
                                errorCode,
                                errorMessage
                            )
                        )
                    }

                    // A null list from the SDK is wrapped as it is, so a success that carries null
                    // differs from a success that carries an empty list.
                    override fun onSuccess(result: ArrayList<ModeSettingDeviceBean>?) {
                        continuation.resume(Resource.success(result))
                    }
                })
        }
    }

    /**
     * Reads the delay rules for all modes of the home in one request. It uses the mode-setting
     * handle rather than the armed handle that the alarm queries use.
     */
    override suspend fun getAllModeDelayRule(gid: Long): Resource<ArrayList<DelayDateBean>> {
        return suspendCoroutine { continuation ->

            mTuyaSecurityBaseSdk.newModeSettingInstance(gid).getAllModeDelayRuleWithHomeId(object :
                ITuyaResultCallback<ArrayList<DelayDateBean>?> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resume(
                        Resource.error(
                            errorCode,
                            errorMessage
                        )
                    )
                }

                override fun onSuccess(result: ArrayList<DelayDateBean>?) {
                    continuation.resume(Resource.success(result))
                }
            })
        }
    }

    /**
     * Lists the BypassDetailBean entries for gid through the armed handle. The SDK's list is
     * placed in the Resource without filtering.
     */
    override suspend fun getBypassDevices(gid: Long): Resource<ArrayList<BypassDetailBean>> {
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newArmedInstance(gid).queryLocationBypssDevicesWithHomeId(object :
                ITuyaResultCallback<ArrayList<BypassDetailBean>?> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resume(
                        Resource.error(
                            errorCode,
                            errorMessage
                        )
                    )
                }

                override fun onSuccess(result: ArrayList<BypassDetailBean>?) {
                    continuation.resume(Resource.success(result))
                }
            })
        }

    }

    /**
     * Lists the DpAbnormalBean entries for gid from the armed handle. As with the other list
     * queries, null and empty results are both reported as success.
     */
    override suspend fun getDpAbnormalDevices(gid: Long): Resource<ArrayList<DpAbnormalBean>> {
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newArmedInstance(gid)
                .queryLocationAbnormalDevicesWithHomeId(object :
                    ITuyaResultCallback<ArrayList<DpAbnormalBean>?> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resume(
                            Resource.error(
                                errorCode,
                                errorMessage
                            )
                        )
                    }

                    override fun onSuccess(result: ArrayList<DpAbnormalBean>?) {
                        continuation.resume(Resource.success(result))
                    }
                })
        }

    }

    /**
     * Returns the home's alarm state as a single HomeInfoBean rather than a list. A null bean on
     * success is passed through.
     */
    override suspend fun getHomeAlarmState(gid: Long): Resource<HomeInfoBean> {
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newArmedInstance(gid).getHomeAlarmStateWithHomeId(object :
                ITuyaResultCallback<HomeInfoBean?> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resume(
                        Resource.error(
                            errorCode,
                            errorMessage
                        )
                    )
                }

                override fun onSuccess(result: HomeInfoBean?) {
                    continuation.resume(Resource.success(result))
                }
            })
        }

    }

    /**
     * Uses the gateway handle, and only this method asks for it. It returns the gateway entries as
     * plain strings.
     */
    override suspend fun getHomeGatewayDevices(gid: Long): Resource<ArrayList<String>> {
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newGatewayInstance(gid).getLocationGateWayDeviceWithHomeId(object :
                ITuyaResultCallback<ArrayList<String>?> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resume(
                        Resource.error(
                            errorCode,
                            errorMessage
                        )
                    )
                }

                override fun onSuccess(result: ArrayList<String>?) {
                    continuation.resume(Resource.success(result))
                }
            })
        }

    }

    /**
     * Reads the home's current mode info. Nothing here caches it, so a read after switchHomeMode
     * goes back to the SDK and gets a fresh answer.
     */
    override suspend fun getHomeModeInfo(gid: Long): Resource<HomeModeGetBean> {
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newArmedInstance(gid).getHomeModeWithHomeId(object :
                ITuyaResultCallback<HomeModeGetBean?> {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resume(
                        Resource.error(
                            errorCode,
                            errorMessage
                        )
                    )
                }

                override fun onSuccess(result: HomeModeGetBean?) {
                    continuation.resume(Resource.success(result))
                }
            })
        }

    }

    /**
     * Starts an SOS alarm of the given type. The Boolean from onSuccess is wrapped without being
     * checked, so a false or null result still arrives as a success Resource.
     */
    override suspend fun startSOSAlarmWithHomeId(
        gid: Long,
        type: SosAlarmType
    ): Resource<Boolean> {
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newArmedInstance(gid).startSOSAlarmWithHomeId(
                type,
                object : ITuyaResultCallback<Boolean?> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resume(
                            Resource.error(
                                errorCode,
                                errorMessage
                            )
                        )
                    }

                    override fun onSuccess(result: Boolean?) {
                        continuation.resume(Resource.success(result))
                    }
                })
        }

    }

    /**
     * Asks the SDK to switch the home to mode and returns the SDK's String reply. Each call sends
     * its own request, so two quick calls send two switches; nothing here merges or drops
     * duplicates.
     */
    override suspend fun switchHomeMode(gid: Long, mode: String): Resource<String> {
        return suspendCoroutine { continuation ->
            mTuyaSecurityBaseSdk.newArmedInstance(gid).switchHomeModeWithHomeId(mode,
                object : ITuyaResultCallback<String?> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resume(
                            Resource.error(
                                errorCode,
                                errorMessage
                            )
                        )
                    }

                    override fun onSuccess(result: String?) {
                        continuation.resume(Resource.success(result))
                    }
                })
        }

    }

    override fun onDestroy() {

    }
}
