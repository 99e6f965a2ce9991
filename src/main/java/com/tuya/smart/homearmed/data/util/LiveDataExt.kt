/*
 * Lambda-friendly wrappers over Transformations.switchMap. Each time the source emits, the
 * transform builds a new LiveData, and the result follows only the latest one.
 */
package com.tuya.smart.homearmed.data.util

import androidx.lifecycle.LiveData

import com.tuya.smart.homearmed.data.bean.Resource

import androidx.lifecycle.Transformations

fun <X, Y> LiveData<X>.switchMap(transform: (X) -> LiveData<Y>): LiveData<Y> {
    return Transformations.switchMap(this) {
        transform(it)
    }
}

/**
 * Same as switchMap, but typed for sources that emit Resource wrappers.
 */
fun <X, Y> LiveData<Resource<X>>.switchMapWithResource(transform: (Resource<X>) -> LiveData<Y>): LiveData<Y> {
    return Transformations.switchMap(this) {
        transform(it)
    }
}
