/*
 * Extension functions that let a LifecycleOwner subscribe to LiveData with a plain lambda, binding
 * each observer to that owner's lifecycle.
 */
package com.tuya.smart.aac.clean.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.tuya.smart.aac.clean.core.Event
import com.tuya.smart.aac.clean.core.EventObserver
import com.tuya.smart.aac.clean.core.exception.Failure

fun <L : LiveData<Failure>> LifecycleOwner.failure(liveData: L, body: (Failure) -> Unit) =
    liveData.observe(this, androidx.lifecycle.Observer(body))

fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) =
    liveData.observe(this, androidx.lifecycle.Observer(body))

/**
 * Event-wrapped values go through EventObserver instead of a plain Observer, and the lambda
 * receives a nullable payload.
 */
fun <T, L : LiveData<Event<T>>> LifecycleOwner.observeEvent(liveData: L, body: (T?) -> Unit) =
    liveData.observe(this, EventObserver(body))
