/*
 * Runs one suspend fetch per instance in a main-dispatcher coroutine scope and exposes its
 * progress as LiveData. The value starts at loading; later it holds the fetched Resource or, if
 * fetchNetwork throws, a fixed error Resource.
 */
package com.tuya.smart.homearmed.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.homearmed.data.bean.Status
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class NetworkResource<ResultType> : CoroutineScope by MainScope() {
    private val result: MutableLiveData<Resource<ResultType>> = MutableLiveData()
    abstract suspend fun fetchNetwork(): Resource<ResultType>

    open fun onFetchFailed() {

    }

    open fun onFetchSuccess() {

    }

    /**
     * Constructing an instance starts the fetch. Setting value directly means the constructor must
     * run on the main thread.
     */
    init {
        result.value = Resource.loading(null)
        createCall()
    }

    /**
     * A throw from fetchNetwork skips both hooks and posts the fixed error message instead.
     */
    private fun createCall() = launch(
        CoroutineExceptionHandler { _, _ ->
            result.postValue(
                Resource.error(
                    "the server is buzy, please try again",
                    "the server is buzy, please try again"
                )
            )
        }) {
        val resource = fetchNetwork()
        if (resource.status == Status.SUCCESS) {
            onFetchSuccess()
        }
        if (resource.status == Status.ERROR) {
            onFetchFailed()
        }
        // The hooks run before the result is posted, so observers see the value only after
        // onFetchSuccess or onFetchFailed returns.
        result.postValue(resource)
    }

    fun asLiveData() = result as LiveData<Resource<ResultType>>

    /**
     * Cancelling the scope stops an unfinished fetch, so nothing more is posted.
     */
    fun onDestroy() {
        this.cancel()
    }
}
