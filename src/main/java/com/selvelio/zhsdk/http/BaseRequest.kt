/*
 * Holds one shared HTTP setup: an OkHttpClient with 20-second timeouts and logging interceptors is
 * passed, with the configured host, to a builder that creates API interfaces, and those interfaces
 * are cached by class name. Callers build an Observable from such a service and pass it to
 * request. request runs the call on the IO scheduler, delivers the result on the Android main
 * thread and maps the BaseDTO response onto a BaseCallBack. The host is read once, when the
 * singleton is constructed.
 */
package com.selvelio.zhsdk.http

import android.text.TextUtils

import com.selvelio.zhsdk.ErrorCode
import com.selvelio.zhsdk.bean.BaseDTO
import com.selvelio.zhsdk.callback.BaseCallBack

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import unnamed.EncodeUtil
import unnamed.LogUtil
import unnamed.OkHttpLoggingInterceptor
import unnamed.ParamEncryptor
import unnamed.ServiceLocator
import unnamed.fa3
import unnamed.ga3
import unnamed.w93

class BaseRequest private constructor() {

    /**
     * Keyed by interface class name and only touched inside the synchronized getService, so
     * lookups and inserts don't race.
     */
    private val serviceCache = HashMap<String, Any>()

    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20,TimeUnit.SECONDS)
        .readTimeout(20,TimeUnit.SECONDS)
        .writeTimeout(20,TimeUnit.SECONDS)
        .addInterceptor(OkHttpLoggingInterceptor.getInstance())
        .addNetworkInterceptor(OkHttpLoggingInterceptor.getNetworkInstance())
        .build()

    /**
     * httpClient is declared above so it is already initialised here; getHost runs during
     * construction, so the host stays fixed for the singleton's lifetime.
     */
    private val retrofit: w93 = w93.b()
        .b(ga3.d()).a(fa3.d()).c(getHost()).g(httpClient).e()

    // Falls back to the test server when no host is configured
    fun getHost(): String {
        val httpHost = ServiceLocator.getConfig().httpHost
        val host: String = if (TextUtils.isEmpty(httpHost)) {
            "https://smarthome-api-test.example"
        } else {
            "https://" + httpHost
        }

        return host
    }

    /**
     * Null when there is no user manager or no current user.
     */
    fun getSid(): String? {
        return ServiceLocator.getUserManager()
            ?.getUser()?.sid
    }


    /**
     * Creates the service on the first request for a class and reuses it afterwards. A null result
     * is not cached, so creation is tried again on the next call. The return cast is unchecked.
     */
    @Synchronized
    fun <T> getService(clazz: Class<T>): T? {
        val service: Any?
        if (!serviceCache.containsKey(clazz.name)) {
            service = retrofit.d(clazz)
            if (service != null) serviceCache[clazz.name] = service
        } else {
            service = serviceCache[clazz.name]
        }
        return service as T?
    }

    /**
     * Encrypts the string with ParamEncryptor, then encodes the encrypted result with EncodeUtil.
     */
    fun encodeParam(param: String): String{
        return EncodeUtil.encode(ParamEncryptor().encrypt(param))
    }

    /**
     * The Disposable is not kept, so callers cannot cancel the request through this method.
     */
    fun <T> request(observable: Observable<BaseDTO<T>>, back: BaseCallBack<T>?){
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseObserver(back))
    }

    /**
     * Adapts a BaseDTO stream to the callback; when back is null, results are dropped.
     */
    internal class ResponseObserver<T>(val back: BaseCallBack<T>?) : Observer<BaseDTO<T>> {
        override fun onSubscribe(d: Disposable) {
            LogUtil.log("Zh_Business", "---------------- start request ----------------")
        }

        /**
         * Non-null data goes to onSuccess; otherwise the server's own code and message go to
         * onFailed.
         */
        override fun onNext(t: BaseDTO<T>) {
            var isShow = false
            if (t != null && back != null) {
                isShow = true
                if (t.data != null) {
                    back.onSuccess(t.data)
                } else {
                    back.onFailed(t.code, t.message)
                }
            }
            // Matters only when t is null, because a null back makes the call below a no-op.
            if (!isShow)
                back?.onFailed(
                    ErrorCode.JSON_DATA_EMPTY.code.toString() + "",
                    ErrorCode.JSON_DATA_EMPTY.error
                )
        }

        /**
         * Network or parsing failures are reported with code "-1" and the exception's text.
         */
        override fun onError(e: Throwable) {
            LogUtil.log("Zh_Business", "---------------- end request on error----------------")
            back?.onFailed("-1", e.toString())
        }

        override fun onComplete() {
            LogUtil.log("Zh_Business", "---------------- end request ----------------")
        }
    }


    companion object {
        /**
         * Built on first access under a lock, so every caller shares one client and one service
         * cache.
         */
        val instance: BaseRequest by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BaseRequest()
        }
    }
}
