package com.tuya.smart.homearmed.data.util

import androidx.lifecycle.LiveData

/**
 * Desc: LiveData that has no associated LiveData instance
 */
class AbsentLiveData<T> : LiveData<T>() {
    init {
        // postValue lets this be built off the main thread; observers get null once the post runs.
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> {
            return AbsentLiveData()
        }
    }
}
