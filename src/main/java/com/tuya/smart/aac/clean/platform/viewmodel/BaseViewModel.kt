/*
 * Base view model that takes failures through handleFailure and exposes them read-only through the
 * failure LiveData.
 */
package com.tuya.smart.aac.clean.platform.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.aac.clean.core.exception.Failure

abstract class BaseViewModel : ViewModel() {

    private val _failure = MutableLiveData<Failure>()

    val failure: LiveData<Failure> = _failure

    fun handleFailure(failure: Failure) {
        // LiveData requires setValue to be called on the main thread.
        this._failure.setValue(failure)
    }
}
